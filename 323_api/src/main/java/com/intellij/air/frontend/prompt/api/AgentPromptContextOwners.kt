package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import java.awt.image.BufferedImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.annotations.ApiStatus

/**
 * Reports frontend context-item transitions to the owners of the items.
 */
interface AgentPromptContextOwners {
  /**
   * Launches in [scope] a subscription that collects owned items for each of [targets] and hands
   * them, grouped by context source, to [applyItemsBySource].
   */
  fun <T : AgentPromptOwnedContextTarget> launchOwnedItemUpdates(
    scope: CoroutineScope,
    targets: Flow<T?>,
    requestedSources: Set<String> = emptySet(),
    retries: Flow<Long> = flowOf(0L),
    applyItemsBySource: suspend (T, Map<String, List<AgentPromptContextItem>>) -> Unit,
  ): AgentPromptOwnedItemsSubscription

  fun reportItemsLeavingComposer(target: AgentPromptOwnedContextTarget?, items: List<AgentPromptContextItem>): List<AgentPromptContextItem>
  /**
   * Delivery accepts any context target, while the leaving and returning reports need an owned
   * target; all three take null.
   */
  fun reportItemsDelivered(target: AgentPromptContextTarget?, delivery: AgentPromptContextDelivery): List<AgentPromptContextItem>

  fun reportItemsReturningToComposer(target: AgentPromptOwnedContextTarget?, items: List<AgentPromptContextItem>): List<AgentPromptContextItem>

  fun takesMarkedImage(item: AgentPromptContextItem): Boolean

  /**
   * Delivers the marked-up [image] of [item] to its owner.
   */
  fun reportImageMarkedUp(project: Project, item: AgentPromptContextItem, image: BufferedImage)

  /** Returns the owner bridges for [target]. */
  @ApiStatus.Internal
  fun ownersFor(target: AgentPromptOwnedContextTarget): Map<String, AgentPromptContextOwnerBridge>

  fun createOwnedContextState(): AgentPromptOwnedContextState

  companion object {
    /**
     * Application-level service; calls that need a project, such as reportImageMarkedUp, take it
     * as an argument.
     */
    fun getInstance(): AgentPromptContextOwners = service()
  }
}

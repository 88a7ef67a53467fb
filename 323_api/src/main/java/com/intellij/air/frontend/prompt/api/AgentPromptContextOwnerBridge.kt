/*
 * Defines the hooks an owner of one context source implements so the prompt composer can observe
 * its items and report when they leave, are delivered or return. Draft support is opt-in:
 * supportsDrafts defaults to false, draft flows emit a single empty list and draft callbacks do
 * nothing. Only itemsLeavingComposer and itemsDelivered have no default and must be implemented.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.project.Project

import java.awt.image.BufferedImage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.annotations.ApiStatus

/**
 * Owner-side hooks for the context items of one [contextSource] shown in the prompt composer.
 */
interface AgentPromptContextOwnerBridge {
  val contextSource: String

  fun observeCurrentItems(target: AgentPromptContextTarget): Flow<List<AgentPromptContextItem>>

  @ApiStatus.Experimental
  val supportsDrafts: Boolean get() = false

  @ApiStatus.Experimental
  fun observeDraftItems(target: AgentPromptDraftContextTarget): Flow<List<AgentPromptContextItem>> = flowOf(emptyList())

  @ApiStatus.Experimental
  suspend fun draftItemsLeavingComposer(target: AgentPromptDraftContextTarget, items: List<AgentPromptContextItem>) = Unit

  @ApiStatus.Experimental
  suspend fun draftItemsReturningToComposer(target: AgentPromptDraftContextTarget, items: List<AgentPromptContextItem>) = Unit

  /**
   * Owners whose submitted drafts contain images must override this to retain them.
   */
  @ApiStatus.Experimental
  fun retainDraftSubmission(target: AgentPromptDraftContextTarget, items: List<AgentPromptContextItem>): AutoCloseable {
    // The default fails with IllegalStateException when any submitted item has a "screenshot"
    // payload type, so owners that accept images must override this.
    check(items.none { it.isImageAttachment }) { "A draft owner must retain its submitted images" }
    // With no images there is nothing to hold, so closing the returned handle does nothing.
    return AutoCloseable {}
  }

  @ApiStatus.Experimental
  suspend fun draftSubmitted(receipt: AgentPromptDraftSubmissionReceipt) = Unit

  suspend fun itemsLeavingComposer(target: AgentPromptContextTarget, items: List<AgentPromptContextItem>)
  suspend fun itemsDelivered(target: AgentPromptContextTarget, delivery: AgentPromptContextDelivery)

  suspend fun itemsReturningToComposer(target: AgentPromptContextTarget, items: List<AgentPromptContextItem>) = Unit

  /**
   * Stays false unless overridden, and the default imageMarkedUp ignores the image.
   */
  val takesMarkedImages: Boolean get() = false

  suspend fun imageMarkedUp(project: Project, item: AgentPromptContextItem, image: BufferedImage) = Unit
}

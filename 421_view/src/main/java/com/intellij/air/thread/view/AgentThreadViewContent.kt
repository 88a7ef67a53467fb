/*
 * Supplies data keys and extension helpers that turn a thread view's content file into
 * prompt-context targets. Both the one-shot and the flow-based target helpers pass a session
 * address through toPromptContextTarget. That function copies the project path and session id out
 * of the address and keeps the address itself. A missing top-level address gives a null target
 * instead.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.annotations.ApiStatus

private val NO_DEFERRED_START_STATES: StateFlow<AgentThreadViewDeferredStartState?> =
  MutableStateFlow<AgentThreadViewDeferredStartState?>(null).asStateFlow()

private val READY_PRESENTATION: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()

/**
 * Data key under which the context items waiting to be added to a thread view's prompt are
 * published.
 */
@ApiStatus.Internal
val AGENT_THREAD_VIEW_PENDING_CONTEXT_ITEMS: DataKey<List<AgentPromptContextItem>> =
  DataKey.create("Air.AgentThreadView.PendingContextItems")

/**
 * Data key for the prompt text of a thread view.
 */
@ApiStatus.Internal
val AGENT_THREAD_VIEW_PROMPT_TEXT: DataKey<String> = DataKey.create("Air.AgentThreadView.PromptText")

/**
 * A null launchProfile makes the left side null, so the result is false.
 */
@ApiStatus.Internal
internal fun AgentThreadViewContentFile.isNativeAgentThreadView(): Boolean {
  return launchProfile?.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE
}

/**
 * Gives null when the file has no top-level session address.
 */
@ApiStatus.Internal
internal fun AgentThreadViewContentFile.promptContextTargetOrNull(project: Project): AgentPromptContextTarget? = topLevelSessionAddress?.toPromptContextTarget(project)

/**
 * Keeps the target in step with the address flow; each null address maps to a null target.
 */
@ApiStatus.Internal
internal fun AgentThreadViewContentFile.promptContextTargets(project: Project): StateFlow<AgentPromptContextTarget?> =
  topLevelSessionAddresses.mapState { address -> address?.toPromptContextTarget(project) }

/**
 * The target carries both the address and the project path and session id read from it.
 */
@ApiStatus.Internal
internal fun AgentSessionAddress.toPromptContextTarget(project: Project): AgentPromptContextTarget = AgentPromptContextTarget(
  project = project,
  normalizedProjectPath = normalizedProjectPath,
  sessionId = sessionId,
  address = this,
)

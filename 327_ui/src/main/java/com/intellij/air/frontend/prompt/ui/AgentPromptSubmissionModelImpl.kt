/*
 * Adapts an AgentPromptSubmissionState into the model's read-only view. Each state emission is
 * mapped into an AgentPromptSubmissionSnapshot, and a completion only counts when it belongs to
 * the current request and revision.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.send.AgentPromptSubmissionState
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptSubmissionModelImpl(state: AgentPromptSubmissionState) : AgentPromptSubmissionModel {
  /**
   * Read once at construction and never refreshed from later state.
   */
  override val destination: AgentSessionViewDestination = state.destination

  /**
   * The snapshot is recomputed from every state emission; it holds no state of its own.
   */
  override val snapshot: StateFlow<AgentPromptSubmissionSnapshot> = state.snapshot.mapState { state ->
    val request = state.request
    // The check uses identity plus revision, so a leftover completion is ignored. For example, if
    // the completion has revision 3 and the state has revision 4, completed is null and so is
    // result.
    val completed = when (request) {
      null -> null
      is AgentPromptSubmittedRequest.NewThread,
      is AgentPromptSubmittedRequest.ExistingThread,
        -> state.completed?.takeIf { it.request === state.request && it.requestRevision == state.requestRevision }
      is AgentPromptSubmittedRequest.Extension -> null
    }
    // Extension requests report SUCCESS right away and never read a completion.
    val result = when (request) {
      null -> null
      is AgentPromptSubmittedRequest.NewThread,
      is AgentPromptSubmittedRequest.ExistingThread,
        -> completed?.result
      is AgentPromptSubmittedRequest.Extension -> AgentPromptLaunchResult.SUCCESS
    }
    // The draft is cleared on close only while no result exists or the launch succeeded, so a
    // failed launch keeps the draft. submitting mirrors launchAccepted.
    AgentPromptSubmissionSnapshot(
      request = request,
      result = result,
      waitingForReadiness = state.waitingForReadiness,
      clearDraftOnClose = state.clearDraftOnClose && (result == null || result.launched),
      detached = state.detached,
      requestRevision = state.requestRevision,
      submitting = state.launchAccepted,
      draftDeliveryStatus = completed?.draftDeliveryStatus,
      ownedSubmissions = state.ownedSubmissions,
    )
  }
}

/*
 * Completes a composer follow-up submission once the caller knows whether it was applied. Only an
 * applied follow-up clears the submitted input, history entry and context items.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpOperation

/**
 * Commits an applied follow-up and always clears the in-progress marker.
 */
internal suspend fun ThreadGuiPromptSubmissionService.finishFollowUp(
  applied: Boolean,
  submitted: ThreadGuiSubmittedPromptText,
  historyEntry: AgentPromptHistoryEntry?,
  explicitContextItems: List<AgentPromptContextItem>,
  requestData: ThreadGuiPromptSubmissionService.RequestData,
  operation: AirFollowUpOperation.Composer,
) {
  if (applied) {
    // Attachments are cleared only for AddToQueue; any other Composer operation passes false and
    // keeps them.
    clearAcceptedFollowUp(
      submitted = submitted,
      historyEntry = historyEntry,
      explicitContextItems = explicitContextItems,
      contextTarget = requestData.contextTarget,
      clearsAttachments = operation == AirFollowUpOperation.Composer.AddToQueue,
    )
  }
  // Runs for both applied and unapplied results, so the in-progress flag is reset either way.
  followUpSubmissionInProgressFlow.value = false
}

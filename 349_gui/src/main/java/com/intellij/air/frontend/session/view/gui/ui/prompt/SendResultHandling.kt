/*
 * Applies a send outcome to the prompt UI. Acceptance clears the prefix command, records history,
 * clears the input and consumes the sent context items. Refusal restores the typed text.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import kotlin.jvm.internal.Ref

private fun ThreadGuiPromptSubmissionService.RequestData.sendResultHandling(
  service: ThreadGuiPromptSubmissionService,
  accepted: Ref.ObjectRef<Boolean?>,
  historyEntry: AgentPromptHistoryEntry?,
  submitted: ThreadGuiSubmittedPromptText,
  explicitContextItems: List<AgentPromptContextItem>,
  submittedText: String,
) {
  when (accepted.element) {
    true -> {
      service.sessionPreferences.clearPrefixPromptCommand()
      historyEntry?.let(service.promptHistory::record)
      service.clearSubmittedInput(submitted)
      service.contextModel.consumeExplicitItemsAfterSend(explicitContextItems, contextTarget)
      // Only an edit of the latest message is closed here.
      if (service.messageEdit.isEditingLatestMessage()) {
        service.messageEdit.finishLatestMessageEdit()
      }
    }
    false -> service.restoreInput(submittedText)
    // With no outcome, input and history stay as they are, but the submission state still
    // finishes.
    null -> Unit
  }
  service.submissionState.finish()
  // The goal view is refreshed only while the project is alive.
  if (!service.project.isDisposed) {
    service.goalViewModel.update(service.metadata.value, explicitGoalListRefresh = false)
  }
}

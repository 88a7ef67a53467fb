package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.ui.AgentPromptHistoryEntry

/**
 * Unlike the current-input path, there is no result check, no restore and no edit finish: input is
 * always cleared and context consumed.
 */
private fun ThreadGuiThreadScreen.submitFollowUpCompletion(
  historyEntry: AgentPromptHistoryEntry?,
  submittedText: String,
  explicitContextItems: List<AgentPromptContextItem>,
  requestData: ThreadGuiSendPromptRequestData,
) {
  // After a follow-up submit, clear the prefix prompt command mode (same as an accepted current-input send).
  sessionPreferencesViewModel.clearPrefixPromptCommand()
  historyEntry?.let(promptHistory::record)
  clearSubmittedInput(submittedText)
  contextModel.consumeExplicitItemsAfterSend(explicitContextItems, requestData.contextTarget)
}

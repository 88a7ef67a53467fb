package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.ui.AgentPromptHistoryEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

private fun ThreadGuiThreadScreen.sendCurrentInputCompletion(
  result: ThreadGuiSendPromptResult?,
  historyEntry: AgentPromptHistoryEntry?,
  submittedText: String,
  explicitContextItems: List<AgentPromptContextItem>,
  requestData: ThreadGuiSendPromptRequestData,
) {
  // A null result counts as a rejected send, so only an accepted result clears input and consumes
  // context; any other result puts the submitted text back.
  if (result?.accepted == true) {
    // After an accepted send, clear the stored prefix prompt command so the next message is sent as plain text.
    sessionPreferencesViewModel.clearPrefixPromptCommand()
    historyEntry?.let(promptHistory::record)
    clearSubmittedInput(submittedText)
    contextModel.consumeExplicitItemsAfterSend(explicitContextItems, requestData.contextTarget)
    if (editingLatestMessage) {
      finishLatestMessageEdit()
    }
  }
  else {
    restoreInput(submittedText)
  }
}

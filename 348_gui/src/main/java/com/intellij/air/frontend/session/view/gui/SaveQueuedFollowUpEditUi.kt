/*
 * Completes an edit of a queued follow-up once its save result arrives. On success, the sent
 * explicit context items are consumed and the edit finishes. Otherwise, a warning is logged and
 * the edit is released back into the draft.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem

/**
 * Finishes the queued follow-up edit if it succeeded, otherwise releases it back into the draft.
 */
private class SaveQueuedFollowUpEditUi(
  private val screen: ThreadGuiThreadScreen,
  private val editing: ThreadGuiFollowUpQueueItem,
  private val success: Boolean,
  private val explicitContextItems: List<AgentPromptContextItem>,
  private val requestData: ThreadGuiSendPromptRequestData,
) {
  suspend fun run() {
    // Reference identity drops stale results once the screen has moved to another edit or none.
    if (screen.editingFollowUp !== editing) return
    if (success) {
      screen.contextModel.consumeExplicitItemsAfterSend(explicitContextItems, requestData.contextTarget)
      screen.finishQueuedFollowUpEdit()
    }
    else {
      ThreadGuiThreadScreen.LOG.warn("[" + screen.ref.threadId + "] Follow-up edit was refused for queue item " + editing.queueItemId)
      screen.releaseFollowUpEditIntoDraft()
    }
  }
}

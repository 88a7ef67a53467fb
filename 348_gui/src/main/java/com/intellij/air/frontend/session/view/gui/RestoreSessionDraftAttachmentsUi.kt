package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

/**
 * Applies the rebuilt session draft attachments to the screen.
 */
private class RestoreSessionDraftAttachmentsUi(
  private val screen: ThreadGuiThreadScreen,
  private val rebuilt: List<AgentPromptContextItem>,
) {
  /**
   * The rebuilt list goes to the screen unchanged, with no filtering or merging here.
   */
  suspend fun run() {
    screen.applyRestoredSessionDraftAttachments(rebuilt)
  }
}

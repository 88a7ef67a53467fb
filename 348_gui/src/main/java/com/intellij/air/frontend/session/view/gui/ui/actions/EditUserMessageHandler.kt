/*
 * Supplies the edit action with two flags that decide whether to confirm, and the call that
 * performs the edit.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem

interface EditUserMessageHandler {
  val isAgentRunning: Boolean

  val hasComposerDraft: Boolean

  fun editMessage(
    text: String,
    contextItems: List<ThreadGuiPromptContextItem>,
  )
}

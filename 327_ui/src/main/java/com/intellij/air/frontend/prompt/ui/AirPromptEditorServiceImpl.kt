/*
 * Recognises prompt editors by their document and reports which keystrokes they claim: those bound
 * to the send, add-to-queue, send-now and new-line prompt actions.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.editor.api.AirPromptEditorService
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.editor.Editor
import javax.swing.KeyStroke

internal class AirPromptEditorServiceImpl : AirPromptEditorService {
  override fun isPromptEditor(editor: Editor): Boolean = AirPromptDocuments.isPromptDocument(editor.document)

  override fun ownsKeyStroke(editor: Editor, keyStroke: KeyStroke): Boolean {
    if (!isPromptEditor(editor)) return false
    // The keystroke is compared as a single-stroke KeyboardShortcut, so it can only match bindings
    // that have no second keystroke.
    return AirPromptShortcutManager.getShortcutSet(*PROMPT_KEY_ACTIONS).shortcuts.contains(KeyboardShortcut(keyStroke, null))
  }

  /**
   * Returns null if no action is registered under the new-line id.
   */
  override fun getLineBreakAction(): AnAction? = ActionManager.getInstance().getAction(AirPromptActionIds.NEW_LINE)
}

private val PROMPT_KEY_ACTIONS = arrayOf(
  AirPromptActionIds.SEND,
  AirPromptActionIds.ADD_TO_QUEUE,
  AirPromptActionIds.SEND_NOW,
  AirPromptActionIds.NEW_LINE,
)

/*
 * Installs keyboard submit handling for the prompt input. Send and NewLine are bound on the
 * content component of each prompt editor, both the current one and any added later. SendNow and
 * SendInNewSession are bound on the input component. All bindings and the message-bus subscription
 * are tied to `disposable`. After an Enter or Shift+Enter editor action runs in this prompt's
 * editor, the listener finds the submit slot whose shortcut matches and runs that slot's action.
 * The hint helpers read keymap text and fall back when a shortcut is unbound.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.ui.AirPromptShortcutManager
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.editor.actions.EnterAction
import com.intellij.openapi.editor.actions.StartNewLineAction
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.util.EventDispatcher

import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.JComponent

/** Install shortcut handling for the AIR chat input. */
fun installAirPromptSubmitShortcuts(
  project: Project,
  editorListeners: EventDispatcher<AirPromptListener>,
  inputComponent: JComponent,
  editorTextField: AirPromptEditorTextField,
  disposable: Disposable,
) {
  val sendAction = ActionUtil.wrap("Air.Chat.Prompt.Send")
  val sendNowAction = ActionUtil.wrap("Air.Chat.Prompt.SendNow")
  val sendInNewSessionAction = ActionUtil.wrap("Air.Chat.Prompt.SendInNewSession")
  val newLineAction = ActionUtil.wrap("Air.Chat.Prompt.NewLine")

  (editorTextField.editor as? EditorEx)?.let {
    // The editor may be missing or not an `EditorEx` yet; in that case only the `editorAdded`
    // route below registers the bindings.
    registerEditorShortcuts(sendAction, disposable, newLineAction, it)
  }
  // Registers the same bindings on editors added later; the listener is removed with `disposable`.
  editorListeners.addListener(object : AirPromptListener {
    override fun editorAdded(editor: EditorEx) {
      registerEditorShortcuts(sendAction, disposable, newLineAction, editor)
    }
  }, disposable)

  AirPromptShortcutManager.registerShortcutSet(sendNowAction, "Air.Chat.Prompt.SendNow", inputComponent, disposable)
  AirPromptShortcutManager.registerShortcutSet(sendInNewSessionAction, "Air.Chat.Prompt.SendInNewSession", inputComponent,
                                               disposable)

  // The connection is tied to `disposable`, so the subscription ends together with the input.
  val connection = project.messageBus.connect(disposable)
  connection.subscribe(AnActionListener.TOPIC, object : AnActionListener {
    override fun afterActionPerformed(action: AnAction, event: AnActionEvent, result: AnActionResult) {
      // Only Enter and Shift+Enter editor actions qualify, and this runs after the editor action
      // has finished.
      if (action !is EnterAction && action !is StartNewLineAction) return
      // Skips actions performed in any other editor.
      if (!isInEditorOf(event, editorTextField)) return
      // Returns when no submit slot claims this keystroke, leaving just the editor action's
      // effect.
      val submitActionId = submitActionIdFor(action, event.inputEvent) ?: return
      val submitAction = ActionUtil.getAction(submitActionId) ?: return
      // `update` runs with the same event before `actionPerformed`, so the action computes its
      // state for this event first.
      submitAction.update(event)
      submitAction.actionPerformed(event)
    }
  })
}

/**
 * The input hint naming the send shortcut, or the no-send hint while the send shortcut is unbound.
 */
fun composerReadyHint(): String {
  val send = keyText("Air.Chat.Prompt.Send")
  // An empty key text means the send action has no keyboard shortcut.
  if (send.isEmpty()) return ThreadGuiBundle.message("thread.gui.input.hint.no.send")
  return ThreadGuiBundle.message("thread.gui.input.hint.send.only", send)
}

/** The "`NEW_LINE` adds a newline" tip, or null while `NEW_LINE` is unbound (nothing to say). */
fun composerNewLineHint(): String? {
  val newLine = keyText("Air.Chat.Prompt.NewLine")
  if (newLine.isEmpty()) return null
  return ThreadGuiBundle.message("thread.gui.input.tip.new.line", newLine)
}

/** The keymap text for [actionId], or empty when no shortcut is bound. */
private fun keyText(actionId: String): String = KeymapUtil.getFirstKeyboardShortcutText(actionId)

/**
 * Returns false while the text field has no editor, and otherwise matches on either the `EDITOR`
 * or the `HOST_EDITOR` data key.
 */
private fun isInEditorOf(event: AnActionEvent, editorTextField: AirPromptEditorTextField): Boolean {
  val editor = editorTextField.editor ?: return false
  return event.dataContext.getData(CommonDataKeys.EDITOR) == editor
         || event.dataContext.getData(CommonDataKeys.HOST_EDITOR) == editor
}

/**
 * Slots are checked in declaration order, PRIMARY before SECONDARY. If both are bound to Enter, an
 * Enter press yields `Air.Chat.Prompt.Send`.
 */
fun submitActionIdFor(action: AnAction, inputEvent: InputEvent?): String? {
  return AirPromptSubmitSlot.entries
    .map(AirPromptSubmitSlot::actionId)
    .firstOrNull { isEditorActionShortcut(action, inputEvent, it) }
}

private fun isEditorActionShortcut(action: AnAction, inputEvent: InputEvent?, submitActionId: String): Boolean {
  // For a real key event, the actual keystroke is compared against the submit action's shortcuts.
  if (inputEvent is KeyEvent) {
    return AirPromptShortcutManager.isInputEvent(submitActionId, inputEvent)
  }
  // Without a key event, the keystroke is inferred from the action type: `EnterAction` means Enter
  // and `StartNewLineAction` means Shift+Enter.
  val shortcut = when (action) {
    is EnterAction -> AirPromptShortcutManager.ENTER_SHORTCUT
    is StartNewLineAction -> AirPromptShortcutManager.SHIFT_ENTER_SHORTCUT
    else -> return false
  }
  // True only when that inferred shortcut is among the submit action's bound shortcuts.
  return AirPromptShortcutManager.getShortcutSet(submitActionId).shortcuts.contains(shortcut)
}

/**
 * Both bindings are attached to the given editor's content component and tied to `disposable`.
 */
private fun registerEditorShortcuts(sendAction: AnAction, disposable: Disposable, newLineAction: AnAction, editor: EditorEx) {
  AirPromptShortcutManager.registerShortcutSet(sendAction, "Air.Chat.Prompt.Send", editor.contentComponent, disposable)
  AirPromptShortcutManager.registerShortcutSet(newLineAction, "Air.Chat.Prompt.NewLine", editor.contentComponent, disposable)
}

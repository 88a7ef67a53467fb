package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actions.EnterAction
import com.intellij.openapi.editor.actions.StartNewLineAction
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.util.EventDispatcher

import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.util.Collections
import java.util.WeakHashMap

import javax.swing.JComponent

/**
 * Installs the prompt's submit shortcuts:
 *
 * - send and new-line shortcuts are attached on the content component of every prompt editor,
 *   not only on the input component
 * - after IntelliJ's Enter or StartNewLine action runs, delegate to the submit action that
 *   owns the keystroke instead of hard-coding the primary send action
 */
internal fun installAirPromptSubmitShortcuts(
  project: Project,
  editorListeners: EventDispatcher<AirPromptListener>,
  inputComponent: JComponent,
  editorTextField: AirPromptEditorTextField,
  disposable: Disposable,
) {
  val sendAction = ActionUtil.wrap("Air.Chat.Prompt.Send")
  val sendNowAction = ActionUtil.wrap("Air.Chat.Prompt.SendNow")
  val newLineAction = ActionUtil.wrap("Air.Chat.Prompt.NewLine")
  val promptEditors: MutableSet<Editor> = Collections.newSetFromMap(WeakHashMap())

  (editorTextField.editor as? EditorEx)?.let {
    // A non-EditorEx editor gets no shortcuts here. Editors added later are handled by the
    // listener below.
    promptEditors.add(it)
    registerEditorShortcuts(sendAction, disposable, newLineAction, it)
  }
  editorListeners.addListener(object : AirPromptListener {
    override fun editorAdded(editor: EditorEx) {
      promptEditors.add(editor)
      registerEditorShortcuts(sendAction, disposable, newLineAction, editor)
    }
  }, disposable)
  // SendNow is bound only on the input component, not on each editor's content component.
  AirPromptShortcutManager.registerShortcutSet(sendNowAction, "Air.Chat.Prompt.SendNow", inputComponent, disposable)

  // After an Enter-family editor action runs, invoke the prompt-slot action whose shortcut matches it.
  project.messageBus.connect(disposable).subscribe(AnActionListener.TOPIC, object : AnActionListener {
    override fun afterActionPerformed(action: AnAction, event: AnActionEvent, result: AnActionResult) {
      // Other actions are ignored, so only Enter and StartNewLine can trigger a submit.
      if (action !is EnterAction && action !is StartNewLineAction) return
      // The prompt editor may be the event's editor or the host of an injected one.
      if (event.getData(CommonDataKeys.EDITOR) !in promptEditors && event.getData(CommonDataKeys.HOST_EDITOR) !in promptEditors) return
      val submitActionId = submitActionIdFor(action, event.inputEvent) ?: return
      val submitAction = ActionUtil.getAction(submitActionId) ?: return
      // Update runs before actionPerformed so the submit action refreshes its presentation from
      // this event. Its enabled state is not consulted.
      submitAction.update(event)
      submitAction.actionPerformed(event)
    }
  })
}

/**
 * Slots are tried in declaration order, so if both bind the same keystroke, PRIMARY wins. Returns
 * null when no slot matches.
 */
internal fun submitActionIdFor(action: AnAction, inputEvent: InputEvent?): String? =
  AirPromptSubmitSlot.entries
          .map { it.actionId }
          .firstOrNull { isEditorActionShortcut(action, inputEvent, it) }

// A key dispatch is matched by its KeyStroke, while other calls are matched by the action
// class: EnterAction stands for Enter and StartNewLineAction for Shift+Enter.
private fun isEditorActionShortcut(action: AnAction, inputEvent: InputEvent?, submitActionId: String): Boolean {
  // A key event is judged only by its keystroke, and the action's class is not considered.
  if (inputEvent is KeyEvent) {
    return AirPromptShortcutManager.isInputEvent(submitActionId, inputEvent)
  }
  val shortcut = when (action) {
    is EnterAction -> AirPromptShortcutManager.ENTER_SHORTCUT
    is StartNewLineAction -> AirPromptShortcutManager.SHIFT_ENTER_SHORTCUT
    else -> return false
  }
  // This matches only when the slot's keymap binds exactly plain Enter or Shift+Enter.
  return AirPromptShortcutManager.getShortcutSet(submitActionId).shortcuts.contains(shortcut)
}

private fun registerEditorShortcuts(
  sendAction: AnAction,
  disposable: Disposable,
  newLineAction: AnAction,
  editor: EditorEx,
) {
  // Bound on the content component, where the editor receives its key events.
  AirPromptShortcutManager.registerShortcutSet(sendAction, "Air.Chat.Prompt.Send", editor.contentComponent, disposable)
  AirPromptShortcutManager.registerShortcutSet(newLineAction, "Air.Chat.Prompt.NewLine", editor.contentComponent, disposable)
}

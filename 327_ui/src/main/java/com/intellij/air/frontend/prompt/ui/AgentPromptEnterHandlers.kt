/*
 * Wires the prompt editor's keys to actions: submit, newline, Tab and Shift+Tab are each
 * registered as DumbAwareAction shortcuts on the editor's content component. Submit, newline and
 * Tab first offer the key to an active completion lookup through
 * AgentPromptCompletionLookupRouter. They fall back to submitting, inserting a line break or
 * moving focus only when no lookup handled the key. Handlers go on the current editor and on any
 * editor the text field creates later.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupAction
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupRouter
import com.intellij.air.frontend.prompt.insertAirPromptLineBreak
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.EditorTextField
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * Plain Tab with no modifiers; it either queues a submit or moves focus.
 */
internal val QUEUE_KEY_STROKE: KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)

/**
 * Cmd on macOS, Ctrl elsewhere.
 */
@JvmField
internal val MENU_SHORTCUT_MASK: Int = if (SystemInfo.isMac) InputEvent.META_DOWN_MASK else InputEvent.CTRL_DOWN_MASK

/**
 * Installs prompt-editor key handling. Focus traversal keys are disabled so Tab reaches the editor.
 */
internal fun installPromptEnterHandlers(
  promptArea: EditorTextField,
  keys: AgentPromptEnterKeys,
  isTabQueueEnabled: () -> Boolean = { false },
  onSubmit: () -> Unit,
  onTabFocusTransfer: () -> Unit = { promptArea.transferFocus() },
  onTabBackwardFocusTransfer: () -> Unit = { promptArea.transferFocusBackward() },
) {
  // Otherwise Swing would use Tab for focus traversal before the registered shortcuts see it.
  promptArea.setFocusTraversalKeysEnabled(false)
  // The settings provider covers editors created later; the let below handles an editor that
  // already exists.
  promptArea.addSettingsProvider { editor ->
    installOn(keys, onSubmit, isTabQueueEnabled, onTabFocusTransfer, onTabBackwardFocusTransfer, editor)
  }
  promptArea.editor?.let { editor ->
    installOn(keys, onSubmit, isTabQueueEnabled, onTabFocusTransfer, onTabBackwardFocusTransfer, editor)
  }
}

private fun isPlainEnter(event: AnActionEvent): Boolean {
  val keyEvent = event.inputEvent as? KeyEvent ?: return false
  // A modifiersEx of 0 means no modifier key is held, so Shift+Enter or Ctrl+Enter give false.
  return keyEvent.keyCode == KeyEvent.VK_ENTER && keyEvent.modifiersEx == 0
}

private fun executeLookupActionIfActive(
  component: JComponent,
  editor: Editor,
  action: AgentPromptCompletionLookupAction,
): Boolean {
  val dataContext = DataManager.getInstance().getDataContext(component)
  return AgentPromptCompletionLookupRouter.executeIfActive(editor, dataContext, action)
}

private fun installOn(
  keys: AgentPromptEnterKeys,
  onSubmit: () -> Unit,
  isTabQueueEnabled: () -> Boolean,
  onTabFocusTransfer: () -> Unit,
  onTabBackwardFocusTransfer: () -> Unit,
  editor: Editor,
) {
  DumbAwareAction.create {
    if (executeLookupActionIfActive(editor.contentComponent, editor, AgentPromptCompletionLookupAction.CHOOSE)) {
      return@create
    }
    onSubmit()
  }.registerCustomShortcutSet(keys.submit, editor.contentComponent)

  // Only a plain Enter may pick a lookup item here; a modified newline key always inserts a break.
  DumbAwareAction.create { e ->
    if (isPlainEnter(e) &&
        executeLookupActionIfActive(editor.contentComponent, editor, AgentPromptCompletionLookupAction.CHOOSE)) {
      return@create
    }
    // Runs the insertion as an undoable command inside a write action, then scrolls so the caret
    // stays visible.
    CommandProcessor.getInstance().executeCommand(editor.project, {
      WriteAction.run<RuntimeException> { insertAirPromptLineBreak(editor) }
    }, null, null)
    editor.scrollingModel.scrollToCaret(ScrollType.RELATIVE)
  }.registerCustomShortcutSet(keys.newLine, editor.contentComponent)

  DumbAwareAction.create {
    if (executeLookupActionIfActive(editor.contentComponent, editor, AgentPromptCompletionLookupAction.REPLACE)) {
      return@create
    }
    // With no active lookup, Tab submits when queueing is enabled and otherwise moves focus
    // forward.
    if (isTabQueueEnabled()) {
      onSubmit()
    }
    else {
      onTabFocusTransfer()
    }
  }.registerCustomShortcutSet(CustomShortcutSet(QUEUE_KEY_STROKE), editor.contentComponent)

  // Shift+Tab skips the lookup check and always moves focus backward.
  DumbAwareAction.create {
    onTabBackwardFocusTransfer()
  }.registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)), editor.contentComponent)
}

/*
 * Inserts a line break at the caret of the prompt editor. The insertion is wrapped in a write
 * command, so it runs with write access as one undoable command. The action is shown only when the
 * data context carries an editor or a host editor.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtilEx
import com.intellij.openapi.project.DumbAwareAction

internal class AirPromptNewLineAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val editor = getPromptEditor(e) ?: return
    // When the event has no project, the editor's own project is used for the write command.
    WriteCommandAction.writeCommandAction(e.project ?: editor.project).run<RuntimeException> {
      EditorModificationUtilEx.insertStringAtCaret(editor, "\n")
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = getPromptEditor(e) != null
  }

  private fun getPromptEditor(e: AnActionEvent): Editor? {
    // EDITOR takes precedence, and HOST_EDITOR is used only when EDITOR is absent.
    return e.getData(CommonDataKeys.EDITOR) ?: e.getData(CommonDataKeys.HOST_EDITOR)
  }
}

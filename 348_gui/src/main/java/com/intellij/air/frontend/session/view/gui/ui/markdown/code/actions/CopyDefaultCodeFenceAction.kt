/*
 * Offers a copy action that is shown and enabled only when the event's editor is marked as a
 * default code fence. It puts that editor's whole document text on the system clipboard.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection

/**
 * Copies the editor-backed content of a default code fence to the system clipboard.
 */
internal class CopyDefaultCodeFenceAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // The action is hidden entirely, not just disabled, when there is no editor or the editor is
    // not a marked code fence.
    e.presentation.isEnabledAndVisible = e.defaultCodeFenceEditor() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val editor = e.defaultCodeFenceEditor() ?: return
    CopyPasteManager.getInstance().setContents(StringSelection(editor.document.text))
  }
}

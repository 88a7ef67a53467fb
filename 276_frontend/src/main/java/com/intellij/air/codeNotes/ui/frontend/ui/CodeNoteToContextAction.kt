/*
 * Menu action that opens a note card's parent, offered only when the card model marks it visible.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class CodeNoteToContextAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Does nothing when the event carries no model.
    e.getData(CodeNoteCardDataKeys.MODEL)?.openParent()
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.getData(CodeNoteCardDataKeys.MODEL)?.isToContextVisible == true
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}

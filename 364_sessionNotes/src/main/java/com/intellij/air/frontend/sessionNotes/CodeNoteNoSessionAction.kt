/*
 * Provides a menu row, labelled with the codeNotes.tree.attach.none message, that update keeps
 * disabled, so it only signals that there is nothing to pick.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

private class CodeNoteNoSessionAction : DumbAwareAction(SessionNotesUiBundle.messagePointer("codeNotes.tree.attach.none")) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = false
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Disabled placeholder row; nothing to do.
  }
}

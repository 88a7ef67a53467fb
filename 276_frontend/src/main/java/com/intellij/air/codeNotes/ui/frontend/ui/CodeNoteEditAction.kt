/*
 * Menu action that starts editing a note card, enabled only when the card model allows editing.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction

internal class CodeNoteEditAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val interaction = e.getData(CodeNoteCardDataKeys.INTERACTION) ?: return
    // Deferred with invokeLater, so editing begins after this action call has returned.
    ApplicationManager.getApplication().invokeLater {
      interaction.startEditingAttachedFromMenu()
    }
  }

  override fun update(e: AnActionEvent) {
    // Hidden and disabled when the event carries no model, since null never equals true.
    e.presentation.isEnabledAndVisible = e.getData(CodeNoteCardDataKeys.MODEL)?.isEditVisible == true
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}

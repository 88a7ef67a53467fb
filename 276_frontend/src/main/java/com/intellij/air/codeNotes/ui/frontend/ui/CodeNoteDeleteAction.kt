/*
 * Card action that deletes the note of the model found in the event's data context.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class CodeNoteDeleteAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    e.getData(CodeNoteCardDataKeys.MODEL)?.deleteNote()
  }

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    // The action is shown and enabled only when a model is present and its isDeleteVisible is
    // true, so having no model hides it.
    presentation.isEnabledAndVisible = e.getData(CodeNoteCardDataKeys.MODEL)?.isDeleteVisible ?: false
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}

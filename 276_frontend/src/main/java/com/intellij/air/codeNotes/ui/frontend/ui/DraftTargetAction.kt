/*
 * Action for picking a draft parent: running it passes its fixed option to the card model's
 * selectDraftParent, and it shows the given text and icon with no description.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import javax.swing.Icon

private class DraftTargetAction(
  private val model: CodeNoteCardModel,
  private val option: CodeNoteDraftParentOption,
  text: String,
  icon: Icon,
) : DumbAwareAction(text, null, icon) {
  override fun actionPerformed(e: AnActionEvent) {
    model.selectDraftParent(option)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}

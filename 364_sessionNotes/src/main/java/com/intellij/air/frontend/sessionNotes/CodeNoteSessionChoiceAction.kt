/*
 * Wraps one CodeNoteSessionChoice as an action; its text is the compact form of the choice title,
 * its icon is the choice icon, and performing it calls choose.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

private class CodeNoteSessionChoiceAction(private val choice: CodeNoteSessionChoice) : DumbAwareAction() {
  init {
    // Passing false turns off mnemonic parsing, so the title's characters are shown as they are.
    templatePresentation.setText(formatCompactAgentThreadTitle(choice.title), false)
    templatePresentation.icon = choice.icon
  }

  override fun actionPerformed(e: AnActionEvent) {
    choice.choose()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}

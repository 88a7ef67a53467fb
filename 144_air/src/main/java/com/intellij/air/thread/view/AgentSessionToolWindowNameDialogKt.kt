/*
 * Asks the user for a session tool window name in an input dialog and returns the normalized
 * title, or null when the dialog is cancelled. The shared validator rejects any input that
 * normalizes to null and supplies the error text shown for it.
 */
@file:JvmName("AgentSessionToolWindowNameDialogKt")

package com.intellij.air.thread.view

import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.openapi.ui.Messages

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun showSessionToolWindowNameDialog(project: Project, defaultName: String): String? {
  val input = Messages.showInputDialog(
    project,
    AgentThreadsBundle.message("toolwindow.session.toolwindow.dialog.message"),
    AgentThreadsBundle.message("toolwindow.session.toolwindow.dialog.title"),
    Messages.getQuestionIcon(),
    defaultName,
    nonBlankAgentThreadTitleValidator("toolwindow.session.toolwindow.dialog.validation.empty"),
  ) ?: return null
  // The accepted text is normalized again so the caller receives the same form the validator
  // checked.
  return normalizeAgentThreadTitle(input)
}

@ApiStatus.Internal
fun nonBlankAgentThreadTitleValidator(emptyMessageKey: String): InputValidatorEx = object : InputValidatorEx {
  override fun checkInput(inputString: String?): Boolean = normalizeAgentThreadTitle(inputString) != null

  override fun canClose(inputString: String?): Boolean = checkInput(inputString)

  // The message key is resolved from the bundle only when the input is rejected.
  override fun getErrorText(inputString: String?): String? {
    return if (normalizeAgentThreadTitle(inputString) == null) {
      AgentThreadsBundle.message(emptyMessageKey)
    }
    else {
      null
    }
  }
}

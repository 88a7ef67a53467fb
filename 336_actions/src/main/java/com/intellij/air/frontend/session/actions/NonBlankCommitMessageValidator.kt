/*
 * Input validator that rejects null, empty or whitespace-only commit messages, which blocks the
 * dialog from closing and shows a bundle error until text is entered.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.ui.InputValidatorEx

internal object NonBlankCommitMessageValidator : InputValidatorEx {
  override fun checkInput(inputString: String?): Boolean = !inputString.isNullOrBlank()

  override fun canClose(inputString: String?): Boolean = checkInput(inputString)

  override fun getErrorText(inputString: String?): String? {
    val message = AgentThreadsBundle.message("agent.threads.workspace.commit.validation.empty")
    // Null is returned for valid input.
    return message.takeIf { !checkInput(inputString) }
  }
}

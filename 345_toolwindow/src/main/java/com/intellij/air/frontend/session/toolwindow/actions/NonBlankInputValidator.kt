/*
 * Dialog input check that accepts any text with at least one non-whitespace character. Null, empty
 * or blank text keeps the dialog from closing and shows a localized error.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.ui.InputValidatorEx

private class NonBlankInputValidator : InputValidatorEx {
  override fun checkInput(inputString: String?): Boolean = !inputString.isNullOrBlank()

  override fun canClose(inputString: String?): Boolean = checkInput(inputString)

  override fun getErrorText(inputString: String?): String? =
    if (checkInput(inputString)) null else AgentThreadsBundle.message("toolwindow.session.folder.dialog.validation.empty")
}

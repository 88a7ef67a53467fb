/*
 * Reuses the variable-introduction dialog to introduce a parameter, changing only the help topic
 * and the localized title, so layout and the embed option come from the parent.
 */
package com.jetbrains.php.refactoring.introduce.introduceParameter

import com.intellij.openapi.project.Project
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.refactoring.introduce.introduceVariable.PhpIntroduceVariableDialog

class PhpIntroduceParameterDialog(project: Project?) : PhpIntroduceVariableDialog(project), PhpIntroduceParameterDisplay {
  override fun getHelpId(): String {
    return "procedure.refactoring.introduce.parameter"
  }

  override fun getTitle(): String {
    return PhpBundle.message("refactoring.extract.parameter.name")
  }
}

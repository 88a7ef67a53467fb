/*
 * Builds the options panel shown while a file-level constant is introduced inplace: a combo box
 * choosing between const and define syntax, plus a "move to another class" check box. The
 * constructor lays out both rows with the shared compact spacing and border and preselects the
 * syntax from defineSyntax. Callers read the choices through isDefineSyntax and
 * moveToAnotherClass, and canBeShown lets them decide beforehand whether the panel fits a given
 * introduce context.
 */
package com.jetbrains.php.refactoring.introduce.introduceConstant

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.refactoring.introduce.inplace.KeyboardComboSwitcher
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_BORDER
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_SPACING
import com.jetbrains.php.refactoring.introduce.PhpIntroduceContext

import javax.swing.DefaultComboBoxModel
import javax.swing.JPanel

class PhpConstantInFileIntroducePanel(project: Project, defineSyntax: Boolean) {
  /**
   * Index 0 is "const" and index 1 is "define"; both the constructor and isDefineSyntax rely on
   * this order.
   */
  private val mySyntaxComboBox = ComboBox<String>(DefaultComboBoxModel(arrayOf("const", "define")))
  private lateinit var myMoveToAnotherClassJBCheckBox: JBCheckBox
  private val myRootPanel: JPanel

  fun getRootPanel(): JPanel = myRootPanel

  init {
    myRootPanel = panel {
      customizeSpacingConfiguration(PHP_INPLACE_INTRODUCE_SPACING) {
        row(PhpBundle.message("label.constant.syntax")) {
          cell(mySyntaxComboBox)
        }
        row {
          myMoveToAnotherClassJBCheckBox = checkBox(PhpBundle.message("checkbox.move.to.another.class")).component
        }
      }
    }
    myRootPanel.setBorder(PHP_INPLACE_INTRODUCE_BORDER)

    KeyboardComboSwitcher.setupActions(mySyntaxComboBox, project)
    mySyntaxComboBox.setSelectedIndex(if (defineSyntax) 1 else 0)
    myMoveToAnotherClassJBCheckBox.setFocusable(false)
  }

  fun isDefineSyntax(): Boolean {
    // Any index other than 0 counts as define, so a panel built with defineSyntax true (index 1)
    // reads back true until the user changes it.
    return mySyntaxComboBox.getSelectedIndex() != 0
  }

  fun moveToAnotherClass(): Boolean {
    return myMoveToAnotherClassJBCheckBox.isSelected()
  }

  companion object {
    @JvmStatic
    fun canBeShown(context: PhpIntroduceContext): Boolean {
      // The decision rests only on whether the context's logical element is an allowed constant
      // value.
      return PhpIntroduceConstantHandler.isAllowedConstantValue(context.getLogicalElement())
    }
  }
}

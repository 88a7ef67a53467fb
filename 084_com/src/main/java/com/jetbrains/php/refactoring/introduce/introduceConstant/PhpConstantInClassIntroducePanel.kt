/*
 * Builds the small options panel shown while a class constant is introduced inplace, holding a
 * visibility combo box and a "move to another class" check box. The constructor lays out both rows
 * with the shared compact spacing and border, then preselects the visibility from the given
 * access. It hides the visibility row when the project's PHP language level lacks class constant
 * visibility. Callers read the choices back through getAccess and moveToAnotherClass, while
 * getIndex and getAccess are inverse mappings over the same combo box item order.
 */
package com.jetbrains.php.refactoring.introduce.introduceConstant

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.refactoring.introduce.inplace.KeyboardComboSwitcher
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpLanguageFeature
import com.jetbrains.php.lang.psi.elements.PhpModifier.Access
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_BORDER
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_SPACING

import javax.swing.DefaultComboBoxModel
import javax.swing.JPanel

class PhpConstantInClassIntroducePanel(project: Project, access: Access?) {
  /**
   * Item order matters: indexes 0 to 3 are what getIndex and getAccess translate to and from
   * Access, and index 0 means no explicit modifier.
   */
  private val myVisibilityComboBox = ComboBox<String>(DefaultComboBoxModel(arrayOf("default", "public", "protected", "private")))
  private lateinit var myMoveToAnotherClassCheckBox: JBCheckBox

  // Hidden when the project's PHP language level doesn't support class constant visibility.
  private lateinit var myVisibilityRow: Row

  private val myRootPanel: JPanel

  fun getRootPanel(): JPanel = myRootPanel

  init {
    myRootPanel = panel {
      customizeSpacingConfiguration(PHP_INPLACE_INTRODUCE_SPACING) {
        myVisibilityRow = row(PhpBundle.message("label.visibility")) {
          cell(myVisibilityComboBox)
        }
        row {
          myMoveToAnotherClassCheckBox = checkBox(PhpBundle.message("checkbox.move.to.another.class")).component
        }
      }
    }
    myRootPanel.setBorder(PHP_INPLACE_INTRODUCE_BORDER)

    KeyboardComboSwitcher.setupActions(myVisibilityComboBox, project)
    // For example, Access.PROTECTED selects index 2, and a null access selects "default" at index
    // 0.
    myVisibilityComboBox.setSelectedIndex(getIndex(access))

    if (!PhpLanguageFeature.CLASS_CONSTANT_VISIBILITY.isSupported(project)) {
      myVisibilityRow.visible(false)
    }

    // Takes the check box out of keyboard focus traversal.
    myMoveToAnotherClassCheckBox.setFocusable(false)
  }

  fun getIndex(access: Access?): Int {
    return when (access) {
      Access.PUBLIC -> 1
      Access.PROTECTED -> 2
      Access.PRIVATE -> 3
      else -> 0
    }
  }

  fun getAccess(): Access? {
    // Hiding the visibility row does not change the selection set in init, so the initial access
    // is still returned in that case.
    return when (myVisibilityComboBox.getSelectedIndex()) {
      1 -> Access.PUBLIC
      2 -> Access.PROTECTED
      3 -> Access.PRIVATE
      else -> null
    }
  }

  fun moveToAnotherClass(): Boolean {
    return myMoveToAnotherClassCheckBox.isSelected()
  }
}

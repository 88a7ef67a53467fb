/*
 * Builds the dialog for introducing a variable by adding a panel of two grouped radio buttons,
 * embedding or concatenation, to the base dialog. The option panel starts hidden and sits in one
 * resizable row of the center panel. A caller passes data through setData, which shows the options
 * only when asked, preselects embedding and then calls init. isEmbedVariable later reports the
 * choice.
 */
package com.jetbrains.php.refactoring.introduce.introduceVariable

import com.intellij.openapi.project.Project
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBaseDialog
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBasePresenter
import javax.swing.JPanel
import javax.swing.JRadioButton

open class PhpIntroduceVariableDialog(project: Project?) : PhpIntroduceBaseDialog(project), PhpIntroduceVariableDisplay {
  private val myCenterPanel: JPanel
  private val myIntroduceMethodPanel: JPanel
  private lateinit var myEmbedingRadioButton: JRadioButton

  init {
    myIntroduceMethodPanel = panel {
      buttonsGroup {
        row {
          // Only the embedding button is kept in a field: both buttons share one group, so a false
          // isEmbedVariable means concatenation was chosen.
          myEmbedingRadioButton = radioButton(PhpBundle.message("radio.button.by.embeding")).component
        }
        row {
          radioButton(PhpBundle.message("radio.button.by.concatenation"))
        }
      }
    }.apply {
      border = IdeBorderFactory.createTitledBorder(PhpBundle.message("border.title.introduce.variable"))
      // Hidden until setData asks for the concatenation options, so by default only the base
      // controls show.
      isVisible = false
      isFocusable = false
    }

    myCenterPanel = panel {
      row {
        cell(myIntroduceMethodPanel).align(Align.FILL)
      }.resizableRow()
    }
  }

  override fun getHelpId(): String = "refactoring.introduceVariable"

  override fun getTitle(): String {
    return PhpBundle.message("refactoring.extract.variable.name")
  }

  /**
   * init is called here rather than in the constructor, so every caller must go through this
   * method before the dialog is shown.
   */
  override fun setData(expressionOccurrences: Int, suggestedNames: Array<String>, handler: PhpIntroduceBasePresenter.DisplayHandler<*>, showConcatenationOptionsPanel: Boolean) {
    setData(expressionOccurrences, suggestedNames, handler)
    if (showConcatenationOptionsPanel) {
      myEmbedingRadioButton.isSelected = true
      myIntroduceMethodPanel.isVisible = true
    }
    init()
  }

  override fun createCenterPanel(): JPanel {
    return myCenterPanel
  }

  override fun isReplaceAllOccurrencesByDefault(): Boolean {
    return false
  }

  override fun isEmbedVariable(): Boolean {
    return myEmbedingRadioButton.isSelected
  }
}

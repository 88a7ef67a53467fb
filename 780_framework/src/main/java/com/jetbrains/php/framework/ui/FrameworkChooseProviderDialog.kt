/*
 * Dialog that lets the user pick one command-line tool provider and decide whether it applies to
 * the project or globally. The form is built as a property initializer, and its builder lambda
 * also assigns the project radio button. The init block can therefore preselect the first provider
 * and the project option before init() shows the form. Callers read both choices through the two
 * getters.
 */
package com.jetbrains.php.framework.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JRadioButton

class FrameworkChooseProviderDialog(project: Project, providers: List<FrameworkDescriptionProvider<*>>) :
  DialogWrapper(project, true) {
  private val myProviderComboBox: ComboBox<FrameworkDescriptionProvider<*>> =
    ComboBox(DefaultComboBoxModel(providers.toTypedArray()))
  private lateinit var myProjectVisibilityRadioButton: JRadioButton
  private val myMainPanel: JComponent = panel {
    row(FrameworkBundle.message("label.choose.tool")) {
      cell(myProviderComboBox)
    }
    buttonsGroup {
      row(FrameworkBundle.message("label.visibility")) {
        myProjectVisibilityRadioButton = radioButton(FrameworkBundle.message("radio.button.project")).component
        radioButton(FrameworkBundle.message("radio.button.global2"))
      }
    }
  }

  init {
    title = FrameworkBundle.message("framework.commands.form.messages.title.command.line.tools")
    // Index 0 must exist, so the providers list must not be empty, because JComboBox rejects an
    // out-of-range index.
    myProviderComboBox.setSelectedIndex(0)
    myProviderComboBox.renderer =
      textListCellRenderer("") { it.getFrameworkName() }

    // Both radio buttons share one group, so isProjectVisibility being false means the global
    // option was chosen.
    myProjectVisibilityRadioButton.setSelected(true)

    init()
  }

  override fun createCenterPanel(): JComponent {
    return myMainPanel
  }

  val selectedProvider: FrameworkDescriptionProvider<*>?
    get() = myProviderComboBox.selectedItem as FrameworkDescriptionProvider<*>?

  val isProjectVisibility: Boolean
    get() = myProjectVisibilityRadioButton.isSelected()
}

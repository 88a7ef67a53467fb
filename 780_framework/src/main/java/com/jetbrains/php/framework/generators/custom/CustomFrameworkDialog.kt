/*
 * Collects a tool path and a command alias for a custom command-line tool, and keeps a warning
 * label in step with both fields. The form exists before the init block runs. That block hooks one
 * document listener to both fields and validates once, so an empty form opens with a warning
 * already shown, and only then calls init() and pack(). Each edit reruns validateData and then
 * notifyValidationResults, and callers read the values through getData.
 */
package com.jetbrains.php.framework.generators.custom

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.FrameworkBundle
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class CustomFrameworkDialog private constructor(project: Project?) :
    DialogWrapper(project, false) {
  private val myAliasField = JTextField()
  private val myInvokeField = JTextField()
  private val myErrorLabel = JLabel("")
  private var myErrorMessage: String? = null
  /**
   * Built during property initialization, before the init block, so it already exists when init()
   * calls createCenterPanel.
   */
  private val myMainPanel = panel {
    row(FrameworkBundle.message("framework.custom.framework.dialog.tool.path")) {
      cell(myInvokeField).align(AlignX.FILL)
    }
    row(FrameworkBundle.message("framework.custom.framework.dialog.command.alias")) {
      cell(myAliasField).align(AlignX.FILL)
    }
    row {
      cell(myErrorLabel).align(AlignX.FILL)
    }
  }

  init {
    initialize()
  }

  /**
   * The class name is the key under which the dialog's size and position are remembered.
   */
  override fun getDimensionServiceKey(): String {
    return CustomFrameworkDialog::class.java.getName()
  }

  private fun initialize() {
    myErrorLabel.setIcon(UIUtil.getBalloonWarningIcon())
    setTitle(FrameworkBundle.message("framework.custom.framework.dialog.title.framework.settings"))
    val validationListener: DocumentListener = ValidationDocumentListener()
    myAliasField.getDocument().addDocumentListener(validationListener)
    myInvokeField.getDocument().addDocumentListener(validationListener)
    validateData()
    notifyValidationResults()
    init()
    pack()
  }

  // Re-validates the input and refreshes the error label on every edit
  private inner class ValidationDocumentListener : DocumentAdapter() {
    override fun textChanged(e: DocumentEvent) {
      validateData()
      notifyValidationResults()
    }
  }

  override fun createCenterPanel(): JComponent {
    return myMainPanel
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return myAliasField
  }

  fun getData(): CustomUtils.CustomFrameworkData {
    return CustomUtils.CustomFrameworkData(myAliasField.getText(), myInvokeField.getText())
  }

  /**
   * Tests the tool path first and returns at the first gap, so at most one message is kept. With
   * both fields empty it names the tool path, and the alias message shows only once a path is
   * typed. Only length is checked, so spaces alone count as input.
   */
  private fun validateData() {
    myErrorMessage = null
    val invoke = myInvokeField.getText()
    if (invoke.length == 0) {
      myErrorMessage =
        FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.tool.path.header"))
      return
    }
    val alias = myAliasField.getText()
    if (alias.length == 0) {
      myErrorMessage =
        FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.alias.header"))
    }
  }

  private fun notifyValidationResults() {
    if (myErrorMessage != null) {
      myErrorLabel.setVisible(true)
      myErrorLabel.setText(myErrorMessage)
    }
    else {
      myErrorLabel.setVisible(false)
    }
  }

  override fun getHelpId(): String {
    return "reference.settings.custom.framework"
  }

  /**
   * The constructor is private, so this factory is the only way to create the dialog.
   */
  companion object {
    @JvmStatic
    fun getInstance(project: Project?): CustomFrameworkDialog {
      return CustomFrameworkDialog(project)
    }
  }
}

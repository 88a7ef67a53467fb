/*
 * Builds the settings panel for running Composer through a remote PHP interpreter, with an
 * interpreter chooser limited to remote interpreters above a Composer executable path field. reset
 * loads an existing execution into the panel, isModified compares the panel with an execution,
 * validate checks the input, and getExecution builds a new ComposerRemoteInterpreterExecution from
 * the stored interpreter name and the path text. The nested interpreter form is given this object
 * as its config, so both share myInterpreterName through getInterpreterName and
 * setInterpreterName. Whenever the interpreter selection changes, the path field's browse button
 * is shown only if the remote manager supports path browsing for that interpreter.
 */
package com.jetbrains.php.remote.composer

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.execution.ComposerExecution
import com.jetbrains.php.composer.execution.ComposerExecutionProvider
import com.jetbrains.php.config.PhpInterpreterBasedConfig
import com.jetbrains.php.config.PhpInterpreterConfigurationForm
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.remote.PhpRemoteSdkBundle
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData
import com.jetbrains.php.remote.interpreter.ui.PhpRemoteInterpreterConfigurationForm
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import javax.swing.JComponent
import javax.swing.JPanel

internal class ComposerRemoteInterpreterForm(
  private val myProject: Project, disposable: Disposable) : ComposerExecutionProvider.Form, PhpInterpreterBasedConfig {
  /**
   * Written by reset and setInterpreterName and read by getExecution. It can differ from the
   * combo's current selection, which validate and the browse logic read instead.
   */
  private var myInterpreterName: String? = null
  private val myComposerPathLabel = JBLabel(PhpRemoteSdkBundle.message("label.composer.executable"))
  private val myComposerPathTextField = TextFieldWithBrowseButton()
  /**
   * Receives this form as its PhpInterpreterBasedConfig, which is where the shared interpreter
   * name comes from.
   */
  private val myInterpreterConfigurationForm: PhpInterpreterConfigurationForm =
    ComposerPhpRemoteInterpreterConfigurationForm(myProject, this)

  private val myInterpreterPanel = JPanel(BorderLayout()).apply {
    add(myInterpreterConfigurationForm.mainComponent, BorderLayout.CENTER)
  }


  private val myMainPanel: DialogPanel = panel {
    row {
      cell(myInterpreterPanel)
        .align(AlignX.FILL)
    }
    row {
      cell(myComposerPathLabel)
      cell(myComposerPathTextField)
        .align(AlignX.FILL)
    }
  }

  init {
    // The browse action is built on each click, and only when the selected interpreter has remote
    // SDK data. It writes the picked remote path into the text field. If there is no manager, the
    // click does nothing, and an invalid SDK type is only logged.
    myComposerPathTextField.addActionListener { e: ActionEvent? ->
      val interpreterData = selectedRemoteInterpreterData(myProject)
      if (interpreterData != null) {
        val title = PhpBundle.message("php.test.framework.by.sdk.settings.remote.path.title")
        try {
          PhpRemoteInterpreterManager.getInstance()?.let {
            it.createRemoteBrowserAction(
              myProject, interpreterData, title, myComposerPathTextField.textField, false)
          }?.actionPerformed(e)

        }
        catch (exception: PhpInvalidSdkTypeException) {
          LOG.warn(exception)
        }
      }
    }
    // Uses the path label as the anchor for the interpreter form, so the labels of both rows line
    // up.
    myInterpreterConfigurationForm.setAnchor(myComposerPathLabel)
    myInterpreterConfigurationForm.addInterpreterListener { updateComposerPathBrowseButton(myProject) }
    // Sets the button's visibility for the initial selection, because the listener only fires on
    // later changes.
    updateComposerPathBrowseButton(myProject)
    // Ties the nested form's lifetime to the disposable passed in by the caller.
    Disposer.register(disposable, myInterpreterConfigurationForm)
  }

  override fun getComponent(): JComponent {
    return myMainPanel
  }

  override fun isModified(execution: ComposerExecution): Boolean {
    // Any execution that is not a remote-interpreter execution counts as changed, so the dialog
    // always offers to apply.
    if (execution !is ComposerRemoteInterpreterExecution) return true
    if (myInterpreterConfigurationForm.isModified) return true
    // nullize makes null and "" compare equal: a stored null path with an empty field is not a
    // change.
    return !StringUtil.equals(StringUtil.nullize(execution.getComposerPath()), StringUtil.nullize(myComposerPathTextField.text))
  }

  /**
   * Returns true only for a remote-interpreter execution. Any other kind clears the name and fills
   * the path with the "composer" default. The name is stored before the nested form resets,
   * because that form reads this object as its config.
   */
  override fun reset(execution: ComposerExecution): Boolean {
    return if (execution is ComposerRemoteInterpreterExecution) {
      myInterpreterName = execution.interpreterName
      myInterpreterConfigurationForm.reset()
      myComposerPathTextField.setText(StringUtil.notNullize(execution.getComposerPath()))
      updateComposerPathBrowseButton(myProject)
      true
    }
    else {
      myInterpreterName = null
      myInterpreterConfigurationForm.reset()
      myComposerPathTextField.setText(COMPOSER)
      updateComposerPathBrowseButton(myProject)
      false
    }
  }

  /**
   * Only the interpreter form applies anything. The path is not stored here; getExecution reads it
   * straight from the field.
   */
  override fun apply() {
    myInterpreterConfigurationForm.apply()
  }

  override fun getExecution(): ComposerExecution {
    return ComposerRemoteInterpreterExecution(myInterpreterName, myComposerPathTextField.text)
  }

  /**
   * Checks run in order, and the first failure wins: a selected interpreter, then a path that is
   * not blank (whitespace alone fails), then the execution's own interpreter check. A null result
   * means the input is valid.
   */
  override fun validate(): ValidationInfo? {
    val interpreter = myInterpreterConfigurationForm.interpreterName
    if (interpreter == null) {
      return ValidationInfo(PhpRemoteSdkBundle.message("dialog.message.no.interpreter.selected"), myInterpreterPanel)
    }
    val composerPath = myComposerPathTextField.text
    if (composerPath.isBlank()) {
      return ValidationInfo(PhpRemoteSdkBundle.message("dialog.message.no.composer.executable.provided"), myComposerPathTextField)
    }

    val message: @Nls String? = ComposerRemoteInterpreterExecution.getValidationMessage(myProject, interpreter)
    return if (message != null) ValidationInfo(message, myInterpreterPanel) else null
  }

  override fun getInterpreterName(): String? {
    return myInterpreterName
  }

  override fun setInterpreterName(interpreterName: String?) {
    myInterpreterName = interpreterName
  }

  private fun updateComposerPathBrowseButton(project: Project) {
    myComposerPathTextField.isButtonVisible = canBrowseSelectedInterpreter(project)
  }

  private fun canBrowseSelectedInterpreter(project: Project): Boolean {
    val data = selectedRemoteInterpreterData(project) ?: return false
    val manager = PhpRemoteInterpreterManager.getInstance()
    return manager != null && manager.supportsPathBrowsing(data)
  }

  private fun selectedRemoteInterpreterData(project: Project): PhpRemoteSdkAdditionalData? {
    val selectedInterpreter = myInterpreterConfigurationForm.interpreterName
    // A blank name counts as no selection, just like null.
    if (selectedInterpreter == null || selectedInterpreter.isBlank()) {
      return null
    }
    val interpreter: PhpInterpreter? = PhpInterpretersManagerImpl.getInstance(project).findInterpreter(selectedInterpreter)
    // A local interpreter, an unknown name or non-remote SDK data all give null. This hides the
    // browse button and makes a click on it do nothing.
    if (interpreter != null && interpreter.isRemote) {
      val data = interpreter.phpSdkAdditionalData
      return data as? PhpRemoteSdkAdditionalData
    }
    return null
  }

  // Offers only remote interpreters in the combo box
  private class ComposerPhpRemoteInterpreterConfigurationForm(
    project: Project,
    config: PhpInterpreterBasedConfig,
  ) : PhpRemoteInterpreterConfigurationForm(project, config) {
    /**
     * The remote SDK filter keeps local interpreters out of the combo box.
     */
    override fun createInterpreterComboBox(): PhpInterpreterComboBox {
      return PhpInterpreterComboBox(myProject, PhpRemoteSdkAdditionalData.getRemoteSdkFilter(), false)
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(ComposerRemoteInterpreterForm::class.java)

    /**
     * The default path used when resetting from an execution that is not a remote-interpreter
     * execution.
     */
    @NlsSafe
    private const val COMPOSER = "composer"
  }
}

/*
 * Supplies the phpcbf section of the PHP_CodeSniffer settings as a collapsible panel with a single
 * path field. The constructor wires the browse button to a local file chooser or a
 * remote-interpreter browser, depending on the configuration. reset, isModified and apply copy the
 * path between the field and PhpCSConfiguration. validate checks the file name and then runs the
 * tool with --version, passing its output to PhpCSConfigurableForm.doValidation.
 */
package com.jetbrains.php.tools.quality.phpcs

import com.intellij.execution.ExecutionException
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.remote.RemoteSdkAdditionalData
import com.intellij.ui.HideableDecorator
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.PathUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager
import com.jetbrains.php.tools.quality.QualityToolCustomSettings
import com.jetbrains.php.tools.quality.QualityToolProcessCreator

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpCSCustomOptionsForm(private val myProject: Project, private val myConfiguration: PhpCSConfiguration) : QualityToolCustomSettings() {
  private val myBeautifierPathField = TextFieldWithBrowseButton()
  private val myTopPanel = JPanel(BorderLayout(0, 0))
  private val myPhpcsbfPanel: JPanel

  init {
    myPhpcsbfPanel = panel {
      row(PhpBundle.message("quality.tool.phpcbf.path")) {
        cell(myBeautifierPathField).align(AlignX.FILL)
      }
    } as JPanel
    myTopPanel.add(myPhpcsbfPanel, BorderLayout.CENTER)
    // The chooser only shows files named exactly phpcbf or phpcbf.bat, the same check that
    // validate applies to typed text.
    val descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
      .withFileFilter { file: VirtualFile -> isValidBeautifierTool(file.path) }
      .withTitle(PhpBundle.message("quality.tool.phpcbf.location"))
      .withDescription(PhpBundle.message("quality.tool.phpcbf.location.descr"))
    if (myConfiguration.isLocal) {
      myBeautifierPathField.addBrowseFolderListener(null, descriptor)
    }
    else {
      // For a non-local configuration, the browser depends on what the interpreter id resolves to.
      // Remote SDK data gets a remote path browser that writes into the text field, and any other
      // result falls back to the local chooser.
      val remoteManager = PhpRemoteInterpreterManager.getInstance()
      assert(remoteManager != null)
      try {
        val sdkData = PhpInterpretersManagerImpl.getInstance(myProject)
          .findInterpreterDataById(myConfiguration.getInterpreterId())
        if (sdkData is RemoteSdkAdditionalData<*>) {
          myBeautifierPathField.addActionListener(remoteManager!!.createRemoteBrowserAction(myProject, sdkData, "Select path",
                                                                                            myBeautifierPathField.getTextField(), false))
        }
        else {
          myBeautifierPathField.addBrowseFolderListener(null, descriptor)
        }
      }
      catch (e: PhpInvalidSdkTypeException) {
        // If the interpreter type is rejected, the browse button is hidden and the path can only
        // be typed.
        myBeautifierPathField.setButtonVisible(false)
      }
    }
    val decorator = HideableDecorator(myTopPanel, PhpBundle.message("quality.tool.phpcbf.settings"), false)
    decorator.setContentComponent(myPhpcsbfPanel)
    // The section starts expanded only when a beautifier path is already stored, so an empty
    // stored path leaves it collapsed.
    decorator.setOn(!myConfiguration.getPhpCodeBeautifierPath().isEmpty())
  }

  override fun getDisplayName(): String {
    return PhpBundle.message("quality.tool.phpcbf.settings")
  }

  public override fun createComponent(): JComponent {
    return myTopPanel
  }

  override fun isModified(): Boolean {
    // This is an exact string comparison, so a path differing only by trailing spaces still counts
    // as modified.
    return myConfiguration.getPhpCodeBeautifierPath() != myBeautifierPathField.getText()
  }

  public override fun reset() {
    myBeautifierPathField.setText(myConfiguration.getPhpCodeBeautifierPath())
  }

  override fun apply() {
    myConfiguration.setPhpCodeBeautifierPath(myBeautifierPathField.getText())
  }

  public override fun validate(): Pair<Boolean, String> {
    val testCommand = myBeautifierPathField.getText()
    // A blank or whitespace-only path is reported as valid without running anything.
    if (testCommand.isBlank()) {
      return Pair.create(true, "")
    }
    if (!isValidBeautifierTool(testCommand)) {
      return Pair.create(false, PhpBundle.message("quality.tool.selected.file.is.not.phpcbf"))
    }
    try {
      // Runs the entered path with --version under the configuration's interpreter and timeout.
      // Stdout is checked unless it is empty, in which case stderr is used instead.
      val output = QualityToolProcessCreator.getToolOutput(myProject, myConfiguration.getInterpreterId(), testCommand, myConfiguration.getTimeout(),
                                                           PhpBundle.message("validating1"), myTopPanel,
                                                           "--version")
      return PhpCSConfigurableForm.doValidation(if (output!!.getStdout().isEmpty()) output.stderr else output.stdout)
    }
    catch (e: ExecutionException) {
      // An execution failure becomes an invalid result carrying the exception message, or an empty
      // message if there is none.
      return Pair.create(false, e.message ?: "")
    }
  }

  /**
   * Only the last path segment is compared, case-sensitively, so /usr/bin/phpcbf passes while
   * phpcbf.phar or PHPCBF do not.
   */
  private fun isValidBeautifierTool(value: String): Boolean {
    val name = PathUtil.getFileName(value)
    return "phpcbf" == name || "phpcbf.bat" == name
  }
}

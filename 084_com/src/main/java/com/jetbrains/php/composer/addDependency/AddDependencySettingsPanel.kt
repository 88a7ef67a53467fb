/*
 * Builds the settings panel for adding a Composer dependency, with a Composer execution form
 * stacked above a command-line parameters editor. The optional listener is handed to the execution
 * form and is also run on every edit of the parameters text, so the host can re-validate.
 * resetOrGuessDefaults fills both parts. The getters then read back the execution, the parameters
 * text and the phar-download flag. Validation is delegated entirely to the execution form.
 */
package com.jetbrains.php.composer.addDependency

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.ComposerExecutionForm
import com.jetbrains.php.composer.actions.ComposerOptionsManager
import com.jetbrains.php.composer.execution.ComposerExecution

import javax.swing.JPanel
import javax.swing.event.DocumentEvent

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AddDependencySettingsPanel(
  private val myValidationChangesListener: Runnable?,
  private val myProject: Project,
  disposable: Disposable,
) {
  /**
   * The form must be created before myMainPanel, because the panel builder below embeds its
   * mainPanel and property initializers run in declaration order.
   */
  private val myExecutionForm: ComposerExecutionForm = ComposerExecutionForm(myProject,
                                                                             myValidationChangesListener,
                                                                             true,
                                                                             true,
                                                                             true,
                                                                             disposable)

  private val myCommandLineParametersEditor: RawCommandLineEditor = RawCommandLineEditor()

  private val myMainPanel: JPanel = panel {
    row {
      cell(myExecutionForm.mainPanel).align(AlignX.FILL)
    }
    row(PhpBundle.message("framework.composer.add.dependency.settings.cl.label")) {
      cell(myCommandLineParametersEditor).align(AlignX.FILL)
    }
  }

  /**
   * Runs after all property initializers, so the editor already sits inside the built panel. The
   * document listener is attached only when a listener was supplied; with null, edits trigger
   * nothing.
   */
  init {
    myCommandLineParametersEditor.setDialogCaption(PhpBundle.message("framework.composer.add.dependency.settings.cl.dialog.title"))
    if (myValidationChangesListener != null) {
      myCommandLineParametersEditor.getDocument().addDocumentListener(object : DocumentAdapter() {
        override fun textChanged(e: DocumentEvent) {
          myValidationChangesListener.run()
        }
      })
    }
  }

  fun getMainPanel(): JPanel {
    return myMainPanel
  }

  fun resetOrGuessDefaults() {
    // Any text already typed is overwritten with the stored options for the CREATE_PROJECT
    // command, which is queried with both other arguments null.
    val commandLineOptions = ComposerOptionsManager.getCommandLineOptions(null, ComposerOptionsManager.Command.CREATE_PROJECT, null)
    myCommandLineParametersEditor.setText(commandLineOptions)

    val dataService: ComposerDataService = ComposerDataService.getInstance(myProject)
    myExecutionForm.resetOrGuessDefaults(dataService)
  }

  fun getCommandLineParameters(): String? {
    return myCommandLineParametersEditor.getText()
  }

  fun getExecution(): ComposerExecution {
    return myExecutionForm.getExecution()
  }

  /**
   * Only the execution form is checked; the command-line parameters text is never validated here.
   */
  fun validate(): ValidationInfo? {
    return myExecutionForm.validate()
  }

  val isDownloadPhar: Boolean
    get() = myExecutionForm.isDownloadPhar
}

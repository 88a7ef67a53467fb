/*
 * Lets the user pick a Composer executable path and turns it into an ExecutableComposerExecution.
 * The path lives only in the browse text field inside a one-row panel. reset fills that field from
 * a given execution, isModified compares the field with an execution, getExecution builds a new
 * execution from its text, and validate passes the check to ComposerPathForm. apply does nothing,
 * so the caller reads the result through getExecution.
 */
package com.jetbrains.php.composer.execution.executable

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.system.OS
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerPathForm
import com.jetbrains.php.composer.execution.ComposerExecution
import com.jetbrains.php.composer.execution.ComposerExecutionProvider
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent
import javax.swing.JTextField

@ApiStatus.Internal
class ComposerExecutableForm : ComposerExecutionProvider.Form {
    private val myExecutableTextField = TextFieldWithBrowseButton()
    private val myMainPanel = panel {
        row(PhpBundle.message("composer.label.executable")) {
            cell(myExecutableTextField).align(AlignX.FILL)
        }
    }

    init {
        val executableFileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
            .withTitle(PhpBundle.message("framework.composer.path.dialog.path.to.composer"))
            .withDescription(PhpBundle.message("framework.composer.path.dialog.specify.composer.executable"))
        // The browse button opens a chooser for one file, with JAR files excluded, and the chosen
        // path replaces the whole text of the field.
        myExecutableTextField.addActionListener(object :
            ComponentWithBrowseButton.BrowseFolderActionListener<JTextField?>(
                myExecutableTextField, null,
                executableFileChooserDescriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT
            ) {
            // Outside Windows, an empty path starts the chooser at the usual composer location
            override fun getInitialFile(): VirtualFile? {
                val path = myExecutableTextField.getText()
                if (OS.CURRENT != OS.Windows &&
                    StringUtil.isEmpty(path)
                ) {
                    // If that file does not exist, if the OS is Windows, or if the field already
                    // holds text, the listener's default initial file is used instead.
                    val file = StandardFileSystems.local().findFileByPath("/usr/local/bin/composer")
                    if (file != null) return file
                }
                return super.getInitialFile()
            }
        })
    }

    override fun getComponent(): JComponent = myMainPanel
    /**
     * nullize turns an empty string into null, so an empty field and an empty or null stored path
     * count as equal. An execution of any other kind always counts as modified.
     */
    override fun isModified(execution: ComposerExecution): Boolean {
        return when (execution) {
            is ExecutableComposerExecution -> !StringUtil.equals(
                StringUtil.nullize(execution.executablePath),
                StringUtil.nullize(myExecutableTextField.getText())
            )

            else -> true
        }
    }

    /**
     * Returns true only for an ExecutableComposerExecution. For any other kind of execution, the
     * field is preset to the plain name composer and false is returned.
     */
    override fun reset(execution: ComposerExecution): Boolean {
        val isEnabled: Boolean = when (execution) {
            is ExecutableComposerExecution -> {
                myExecutableTextField.setText(execution.executablePath)
                true
            }

            else -> {
                myExecutableTextField.setText(COMPOSER_NAME)
                false
            }
        }
        return isEnabled
    }

    override fun apply() {}
    override fun getExecution(): ComposerExecution {
        // The text is passed as typed, so an empty field gives an empty path here.
        return ExecutableComposerExecution(myExecutableTextField.getText())
    }

    override fun validate(): ValidationInfo? {
        return ComposerPathForm.validateComposerExecutablePath(myExecutableTextField)
    }

    companion object {
        @NlsSafe
        private const val COMPOSER_NAME = "composer"
    }
}

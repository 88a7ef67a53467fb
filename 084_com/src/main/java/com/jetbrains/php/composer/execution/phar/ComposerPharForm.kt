/*
 * Lets the user set up Composer to run from a phar file. The form has a path field, a checkbox to
 * download the phar instead, and a PHP interpreter combo, and getExecution reads all three back as
 * a PharComposerExecution. Clicking the checkbox disables and clears the path field, and validate
 * skips the path check while the box is ticked. reset records the interpreter name the combo
 * shows, and isModified later compares the combo against that name. hideDownload and
 * selectDownload let the owner limit or preset the download choice.
 */
package com.jetbrains.php.composer.execution.phar

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerPathForm
import com.jetbrains.php.composer.ComposerUtils
import com.jetbrains.php.composer.execution.ComposerExecution
import com.jetbrains.php.composer.execution.ComposerExecutionProvider
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Internal
class ComposerPharForm(project: Project) : ComposerExecutionProvider.Form {

    private val myPhpInterpreterComboBox = ComposerPhpInterpretersCombo(project)
    private val myDownloadCheckBox = JBCheckBox(PhpBundle.message("composer.checkbox.download.composer.phar.from.getcomposer.org")).apply {
        isSelected = false
    }

    private val myPathTextField = TextFieldWithBrowseButton().apply {
        text = ""
    }
    /**
     * Name the combo showed right after the last reset, or null after a reset with another kind of
     * execution. isModified uses it as the baseline for the interpreter.
     */
    private var myInterpreterName: String? = null

    private val myMainPanel = panel {
        row(PhpBundle.message("composer.label.phar")) {
            cell(myPathTextField).align(AlignX.FILL)
        }
        row {
            cell(myDownloadCheckBox)
        }
        row(PhpBundle.message("framework.composer.add.dependency.settings.interpreter.label")) {
            cell(myPhpInterpreterComboBox).align(AlignX.FILL)
        }
    }

    init {
        myPathTextField.addActionListener(ComposerUtils.createPharBrowserListener(myPathTextField, myMainPanel))
        // Ticking the box disables the path field and empties it, because a downloaded phar needs
        // no local path. Unticking enables the field again but leaves it empty.
        myDownloadCheckBox.addActionListener {
            val isEnabled = !myDownloadCheckBox.isSelected
            myPathTextField.setEnabled(isEnabled)
            if (!isEnabled) {
                myPathTextField.text = ""
            }
        }
    }

    override fun getComponent(): JComponent = myMainPanel
    /**
     * Checks run in this order: wrong execution kind, changed interpreter, different phar path
     * (empty and null count as equal), different download flag.
     */
    override fun isModified(execution: ComposerExecution): Boolean {
        if (execution !is PharComposerExecution) return true
        if (myPhpInterpreterComboBox.isModified(myInterpreterName)) return true

        if (!StringUtil.equals(StringUtil.nullize(execution.pharPath), StringUtil.nullize(myPathTextField.getText())))
            return true
        if (myDownloadCheckBox.isSelected != execution.isShouldDownload) return true
        return false
    }

    override fun reset(execution: ComposerExecution): Boolean {
        val isEnabled: Boolean
        // The checkbox is cleared on every reset, and the execution's download flag is not read
        // back here.
        myDownloadCheckBox.isSelected = false
        if (execution is PharComposerExecution) {
            myPhpInterpreterComboBox.interpreterId = execution.interpreterId
            // The name is read after the id is set, so the baseline matches what the combo
            // actually shows.
            myInterpreterName = myPhpInterpreterComboBox.selectedItemName
            val pharPath = execution.pharPath
            myPathTextField.text = pharPath
            isEnabled = true
        }
        else {
            myPhpInterpreterComboBox.interpreterId = null
            myInterpreterName = null
            myPathTextField.text = ""
            isEnabled = false
        }
        return isEnabled
    }

    override fun apply() {}
    override fun getExecution(): ComposerExecution {
        return PharComposerExecution(myPhpInterpreterComboBox.interpreterId, myPathTextField.text, myDownloadCheckBox.isSelected)
    }

    override fun validate(): ValidationInfo? {
        var info: ValidationInfo? = myPhpInterpreterComboBox.validateInterpreter()
        if (info != null) return info
        // The interpreter is checked first. The phar path is checked only when the phar will not
        // be downloaded.
        if (!myDownloadCheckBox.isSelected) {
            info = ComposerPathForm.validateComposerPharPath(myPathTextField)
            if (info != null) return info
        }
        return null
    }

    /**
     * Deselects the box as well as hiding it, so getExecution and isDownloadPhar cannot report a
     * download the user can no longer see.
     */
    fun hideDownload() {
        myDownloadCheckBox.isVisible = false
        myDownloadCheckBox.isSelected = false
    }

    fun selectDownload() {
        myDownloadCheckBox.isSelected = true
    }

    val isDownloadPhar: Boolean
        get() = myDownloadCheckBox.isSelected
}

/*
 * Lets the user edit one framework command-line tool entry: tool path, alias, enabled flag,
 * visibility and the interpreter that runs the tool. The constructor splits the stored invoke
 * text, of the form interpreter-then-path, into the path field and an interpreter widget. That
 * widget is either a combo box or a plain text field, and the constructor calls init only after
 * choosing it. doValidate keeps OK disabled while the path or alias is empty. doOKAction then
 * rebuilds the invoke text from the same widgets and writes it, with the alias, enabled flag and
 * visibility, back into the shared FrameworkFileData.
 */
package com.jetbrains.php.framework.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.framework.FrameworkUtils
import com.jetbrains.php.framework.data.FrameworkDataService

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionEvent
import java.util.UUID

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField

class FrameworkEditDialog(parent: Component, private val myFileData: FrameworkDataService.FrameworkFileData) : DialogWrapper(parent, true) {
    private val myEnabledCheckBox = JBCheckBox(FrameworkBundle.message("checkbox.enabled"))
    private val myInvokeField = TextFieldWithBrowseButton()
    private val myAliasField = JTextField()
    private val myProjectVisibilityRadioButton = JRadioButton(FrameworkBundle.message("radio.button.current.project"))
    private val myGlobalVisibilityRadioButton = JRadioButton(FrameworkBundle.message("radio.button.global"))
    private val myInterpreterPlaceHolder = JPanel(BorderLayout())
    private val myInterpreterLabel = JBLabel(FrameworkBundle.message("php.interpreter"))
    private val myToolPathLabel = JBLabel(FrameworkBundle.message("framework.custom.framework.dialog.tool.path"))
    private val myAliasLabel = JBLabel(FrameworkBundle.message("framework.custom.framework.dialog.command.alias"))
    private val myVisibilityLabel = JBLabel(FrameworkBundle.message("label.visibility"))
    private val myProject: Project? = FrameworkUtils.getProject(parent)
    /**
     * Non-null only when the interpreter is shown as a text field instead of the combo; doOKAction
     * checks this first to decide where the interpreter value comes from.
     */
    private var myInterpreterTextField: JTextField? = null
    private val myInterpreterComboBox = CommandLineToolsInterpreterCombo(myProject)
    /**
     * Interpreter token parsed from the stored invoke text, kept so an unrecognised id can be
     * written back unchanged on OK.
     */
    private var myInterpreterName: String? = null

    /**
     * Built during property initialization, before the init block runs, so
     * myInterpreterPlaceHolder is placed here empty and receives its widget later.
     */
    private val myMainPanel: JPanel = panel {
        row {
            cell(myEnabledCheckBox)
        }

        row {
            cell(myInterpreterLabel)
            cell(myInterpreterPlaceHolder).align(AlignX.FILL)
        }.layout(RowLayout.PARENT_GRID)

        row {
            cell(myToolPathLabel)
            cell(myInvokeField).align(AlignX.FILL)
        }.layout(RowLayout.PARENT_GRID)

        row {
            cell(myAliasLabel)
            cell(myAliasField).align(AlignX.FILL)
        }.layout(RowLayout.PARENT_GRID)

        // Groups the two radio buttons so that selecting one clears the other; the init block
        // selects exactly one of them.
        buttonsGroup {
            row {
                cell(myVisibilityLabel)
                cell(myProjectVisibilityRadioButton)
                cell(myGlobalVisibilityRadioButton)
            }.layout(RowLayout.PARENT_GRID)
        }
    }

    init {
        myToolPathLabel.labelFor = myInvokeField
        myAliasLabel.labelFor = myAliasField

        setTitle(FrameworkBundle.message("framework.edit.dialog.title.edit.tool"))

        val framework = myFileData.framework
        val invokeText = framework.invokeText
        // Text containing quotes is split on quotes, otherwise on spaces; for example, EXECUTABLE
        // /usr/bin/tool gives [EXECUTABLE, /usr/bin/tool], and null invoke text gives a single
        // empty token.
        var split = if (invokeText != null) StringUtil.split(invokeText, if (!invokeText.contains("\"")) " " else "\"") else listOf("")
        // Quote splitting leaves the single space between the two quoted parts as its own token,
        // which would otherwise shift the path index.
        split = split.filterNot { it == " " }
        // With two or more tokens the first is the interpreter and the second the path; a single
        // token is taken as the path alone.
        val path = StringUtil.trim(if (1 < split.size) split[1] else split[0])
        myInvokeField.setText(path)
        val descriptor = FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor()
                .withTitle(FrameworkBundle.message("framework.settings.table.tool.path.header"))
                .withDescription(FrameworkBundle.message("framework.choose.path.to.executable"))
        val accessor = TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT

        myInvokeField.addActionListener(object : ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(myInvokeField, myProject, descriptor, accessor) {
            override fun actionPerformed(e: ActionEvent) {
                // With no interpreter selected in the combo, the ordinary file chooser opens.
                val interpreterName = myInterpreterComboBox.selectedItemName
                if (interpreterName == null) {
                    super.actionPerformed(e)
                    return
                }
                // The local file chooser is only offered for known local interpreters
                val manager = PhpInterpretersManagerImpl.getInstance(myProject)
                val interpreter = manager.findInterpreter(interpreterName)
                // An interpreter name that cannot be found, or a remote interpreter, makes the
                // browse button do nothing.
                if (interpreter == null || interpreter.isRemote) {
                    return
                }
                super.actionPerformed(e)
            }
        })

        myAliasField.setText(framework.alias)
        myEnabledCheckBox.setSelected(framework.isEnabled)
        if (myFileData.isProjectVisibility) {
            myProjectVisibilityRadioButton.setSelected(true)
        } else {
            myGlobalVisibilityRadioButton.setSelected(true)
        }
        val interpreters = PhpInterpretersManagerImpl.getInstance(this.myProject).interpreters
        // A lone token means no interpreter part, which is treated like EXECUTABLE below.
        myInterpreterName = if (1 < split.size) StringUtil.trim(split[0]) else ""
        if (StringUtil.isEmpty(myInterpreterName) || myInterpreterName == "EXECUTABLE") {
            // The text field exists but is hidden, and so is its label; on OK its empty text turns
            // back into EXECUTABLE.
            myInterpreterTextField = JTextField().let {
                it.setVisible(false)
                myInterpreterLabel.isVisible = false
                it
            }
        } else if ("PROJECT_DEFAULT_INTERPRETER" == myInterpreterName) {
            // A null selection is what doOKAction reads back as PROJECT_DEFAULT_INTERPRETER.
            myInterpreterComboBox.setModel(interpreters, null)
        } else {
            val interpreter = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreterById(myInterpreterName!!)
            if (interpreter != null) {
                myInterpreterComboBox.setModel(interpreters, interpreter)
            } else {
                try {
                    // Throws for anything that is not UUID-shaped, which sends non-id values to
                    // the text-field branch.
                    UUID.fromString(myInterpreterName)
                    // Placeholder entry carrying only the localized unknown name; doOKAction
                    // recognises that name and restores the original id.
                    val unknownInterpreter = PhpInterpreter()
                    unknownInterpreter.setName(FrameworkBundle.message("framework.settings.table.interpreter.unknown"))
                    myInterpreterComboBox.setModel(interpreters, unknownInterpreter)
                } catch (iae: IllegalArgumentException) {
                    // Shown visibly with the stored value so the user can edit it as free text.
                    myInterpreterTextField = JTextField().also {
                        it.setText(myInterpreterName)
                    }
                }
            }
        }
        // Exactly one widget goes into the placeholder: the text field if any branch created one,
        // otherwise the combo.
        myInterpreterPlaceHolder.add(myInterpreterTextField ?: myInterpreterComboBox)
        // Must come last: DialogWrapper.init builds the dialog from createCenterPanel, which needs
        // the fields filled above.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return myMainPanel
    }

    override fun doValidate(): ValidationInfo? {
        // The tool path is checked before the alias, so only the path error shows while both are
        // empty.
        if (StringUtil.isEmpty(myInvokeField.getText())) {
            return ValidationInfo(FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.tool.path.header")), myInvokeField)
        }
        if (StringUtil.isEmpty(myAliasField.getText())) {
            return ValidationInfo(FrameworkBundle.message("framework.0.not.provided", FrameworkBundle.message("framework.settings.table.alias.header")), myAliasField)
        }
        return null
    }

    /**
     * Returning false reports validation errors as the fields change instead of waiting for the
     * first OK press.
     */
    override fun postponeValidation(): Boolean {
        return false
    }

    override fun doOKAction() {
        val framework = myFileData.framework
        framework.alias = myAliasField.getText()
        // Fallback used when no other case below yields a name.
        var interpreterName = "EXECUTABLE"
        val interpreterTextField = myInterpreterTextField
        if (interpreterTextField != null) {
            val interpreterText = interpreterTextField.text
            interpreterName = if (StringUtil.isEmpty(interpreterText)) "EXECUTABLE" else interpreterText
        } else {
            val selectedItemName = myInterpreterComboBox.selectedItemName
            if (selectedItemName == null) {
                interpreterName = "PROJECT_DEFAULT_INTERPRETER"
            } else if (selectedItemName == FrameworkBundle.message("framework.settings.table.interpreter.unknown")) {
                // The unknown placeholder was selected, so the original id from the invoke text is
                // written back unchanged.
                interpreterName = myInterpreterName ?: "EXECUTABLE"
            } else {
                // Maps the selected display name to its stored id, falling back to the parsed
                // token and then EXECUTABLE.
                interpreterName = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreterId(selectedItemName)
                        ?: myInterpreterName ?: "EXECUTABLE"
            }
        }
        // Values with spaces are quoted so the constructor's quote split can separate them again.
        if (interpreterName.contains(" ")) {
            interpreterName = "\"$interpreterName\""
        }
        var text: String = myInvokeField.getText()
        if (text.contains(" ")) {
            text = "\"$text\""
        }
        // For example, interpreter My PHP and path /opt/tool give "My PHP" /opt/tool, which parses
        // back to the same two tokens.
        framework.setInvokeText(interpreterName + " " + text)
        framework.setEnabled(myEnabledCheckBox.isSelected)
        // The radio buttons are grouped, so an unselected project button means global visibility.
        myFileData.isProjectVisibility = myProjectVisibilityRadioButton.isSelected
        super.doOKAction()
    }

    override fun getDimensionServiceKey(): String {
        // DialogWrapper stores and restores the dialog's size and position under this key.
        return "FrameworkEditDialogDimensionKey"
    }
}

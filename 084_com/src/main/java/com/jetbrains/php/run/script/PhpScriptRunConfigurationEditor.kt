package com.jetbrains.php.run.script

import com.intellij.execution.ui.CommonProgramParametersPanel
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl
import com.jetbrains.php.run.PhpCommandLineConfigurationEditor
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpScriptRunConfigurationEditor(private val myProject: Project) : SettingsEditor<PhpScriptRunConfiguration>(), ChangeListener {

    private val myPathField = TextFieldWithBrowseButton()
    private val myScriptParametersField = RawCommandLineEditor()
    private val myCommandLineConfigurationEditor = PhpCommandLineConfigurationEditor()
    private val myMainPanel: JPanel = panel {
        group(PhpBundle.message("php.run.http.border.title.configuration")) {
            row(PhpBundle.message("PhpScripRunConfigurationEditor.file")) {
                cell(myPathField).align(AlignX.FILL)
            }
            row(PhpBundle.message("PhpScripRunConfigurationEditor.arguments")) {
                cell(myScriptParametersField).align(AlignX.FILL)
            }
        }
        row {
            cell(myCommandLineConfigurationEditor.`$$$getRootComponent$$$`()).align(AlignX.FILL)
        }
    }

    init {
        myPathField.addBrowseFolderListener(
            myProject, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
        )
        CommonProgramParametersPanel.addMacroSupport(myScriptParametersField.editorField as ExtendableTextField)

        myScriptParametersField.dialogCaption = PhpBundle.message("PhpScripRunConfigurationEditor.arguments.caption")
        myCommandLineConfigurationEditor.init(myProject, true)
        myCommandLineConfigurationEditor.phpInterpreterComboBox.comboBox.addItemListener { _ -> fireEditorStateChanged() }
    }

    override fun resetEditorFrom(configuration: PhpScriptRunConfiguration) {
        val params = configuration.settings
        myPathField.text = params.path ?: ""
        myScriptParametersField.text = params.scriptParameters ?: ""
        myCommandLineConfigurationEditor.resetEditorFrom(params.commandLineSettings)
    }

    override fun applyEditorTo(configuration: PhpScriptRunConfiguration) {
        val params = configuration.settings
        params.path = myPathField.text
        params.scriptParameters = myScriptParametersField.text
        myCommandLineConfigurationEditor.applyEditorTo(params.commandLineSettings)
    }

    override fun createEditor(): JComponent = myMainPanel

    override fun stateChanged(e: ChangeEvent) {
        fireEditorStateChanged()
    }

    val interpreter: PhpInterpreter?
        get() = PhpInterpretersManagerImpl.getInstance(myProject).findInterpreter(myCommandLineConfigurationEditor.interpreterName.get() as String)
}

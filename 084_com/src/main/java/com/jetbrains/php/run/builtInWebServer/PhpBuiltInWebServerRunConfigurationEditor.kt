package com.jetbrains.php.run.builtInWebServer

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.PortField
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.run.PhpCommandLineConfigurationEditor
import javax.swing.JComponent
import javax.swing.JTextField

class PhpBuiltInWebServerRunConfigurationEditor(project: Project) : SettingsEditor<PhpBuiltInWebServerConfiguration>() {
  private val myHostTextField = JTextField()
  private val myPortSpinner = PortField()
  private val myDocumentRootTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  private val myRouterScriptTextField: TextFieldWithBrowseButton = TextFieldWithBrowseButton()
  private val myCommandLineConfigurationEditor = PhpCommandLineConfigurationEditor()
  private lateinit var myUseRouterScriptJBCheckBox: JBCheckBox
  private val myMainPanel = panel {
    group(PhpBundle.message("PhpBuiltInWebServerRunConfigurationEditor.title")) {
      row(PhpBundle.message("PhpBuiltInWebServerRunConfigurationEditor.host")) {
        cell(myHostTextField).columns(25)

        label(PhpBundle.message("PhpBuiltInWebServerRunConfigurationEditor.port"))
        cell(myPortSpinner)
      }.layout(RowLayout.PARENT_GRID)

      row(PhpBundle.message("PhpBuiltInWebServerRunConfigurationEditor.document.root")) {
        cell(myDocumentRootTextField).align(AlignX.FILL)
      }.layout(RowLayout.PARENT_GRID)

      row {
        myUseRouterScriptJBCheckBox = checkBox(PhpBundle.message("PhpBuiltInWebServerRunConfigurationEditor.use.router.script")).component
        cell(myRouterScriptTextField).align(AlignX.FILL)
      }.layout(RowLayout.PARENT_GRID)
    }
    row {
      cell(myCommandLineConfigurationEditor.`$$$getRootComponent$$$`()).align(AlignX.FILL)
    }
  }

  init {
    myDocumentRootTextField.addBrowseFolderListener(project, FileChooserDescriptorFactory.createSingleFolderDescriptor())
    myRouterScriptTextField.addBrowseFolderListener(project, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor())
    myUseRouterScriptJBCheckBox.addActionListener { updateEnabledFields() }
    myCommandLineConfigurationEditor.init(project)
  }

  private fun updateEnabledFields() {
    myRouterScriptTextField.isEnabled = myUseRouterScriptJBCheckBox.isSelected
  }

  override fun resetEditorFrom(configuration: PhpBuiltInWebServerConfiguration) {
    val settings = configuration.settings
    myHostTextField.text = settings.host ?: ""
    myPortSpinner.number = settings.port
    myDocumentRootTextField.text = settings.documentRoot ?: ""
    myUseRouterScriptJBCheckBox.isSelected = settings.isUseRouterScript
    myRouterScriptTextField.text = settings.routerScript ?: ""
    myCommandLineConfigurationEditor.resetEditorFrom(settings.commandLineSettings)
    updateEnabledFields()
  }

  override fun applyEditorTo(configuration: PhpBuiltInWebServerConfiguration) {
    val settings = configuration.settings
    settings.host = myHostTextField.text
    settings.port = myPortSpinner.number
    settings.documentRoot = myDocumentRootTextField.text
    settings.isUseRouterScript = myUseRouterScriptJBCheckBox.isSelected
    settings.routerScript = myRouterScriptTextField.text
    myCommandLineConfigurationEditor.applyEditorTo(settings.commandLineSettings)
  }

  override fun createEditor(): JComponent = myMainPanel
}

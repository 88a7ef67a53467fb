/*
 * Edits a Composer script run configuration with three rows: the path to a composer.json, a combo
 * box of scripts, and raw command-line parameters. The combo box is refilled from the scripts the
 * chosen composer.json declares, both whenever the path text changes and when the form is reset
 * from stored settings. resetEditorFrom copies settings into the fields and applyEditorTo copies
 * them back, so whatever the combo box has selected at apply time is stored as the script.
 */
package com.jetbrains.php.composer.run

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerConfigUtils
import com.jetbrains.php.composer.ComposerUtils
import java.nio.file.InvalidPathException
import java.nio.file.Path
import javax.swing.JComponent
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

class ComposerScriptRunConfigurationEditor(project: Project) : SettingsEditor<ComposerScriptRunConfiguration>() {
  private val myComposerJsonPathField = TextFieldWithBrowseButton()

  private val myCommandLineParametersEditor: RawCommandLineEditor = RawCommandLineEditor()
  private val myScriptComboBox: ComboBox<String> = ComboBox<String>()

  private val myMainPanel: DialogPanel = panel {
    row(PhpBundle.message("framework.composer.run.path.to.composer.json")) {
      cell(myComposerJsonPathField).align(AlignX.FILL)
    }
    row(PhpBundle.message("framework.composer.run.script")) {
      cell(myScriptComboBox).align(AlignX.FILL)
    }
    row(PhpBundle.message("framework.composer.add.dependency.settings.cl.label")) {
      cell(myCommandLineParametersEditor).align(AlignX.FILL)
    }
  }

  init {
    val descriptor = FileChooserDescriptorFactory
      .createSingleFileNoJarsDescriptor()
      .withTitle(PhpBundle.message("framework.composer.path.dialog.path.to.composer.json"))
      .withDescription(PhpBundle.message("framework.composer.path.dialog.specify.composer.json"))
    val accessor = TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT
    myComposerJsonPathField.addActionListener(
      object : ComponentWithBrowseButton.BrowseFolderActionListener<JTextField
        >(myComposerJsonPathField, project, descriptor, accessor) {
        // When the path field is empty, the browse dialog starts at the file that
        // ComposerUtils.findFileInProject returns for composer.json; if that is null or the field
        // has text, the listener's default starting file is used.
        override fun getInitialFile(): VirtualFile? {
          val text = myComposerJsonPathField.text
          if (StringUtil.isEmpty(text)) {
            val composerJson = ComposerUtils.findFileInProject(project, "composer.json")
            if (composerJson != null) {
              return composerJson
            }
          }
          return super.getInitialFile()
        }
      })
    // Every change to the path text rebuilds the script list, whether the user typed it or
    // resetEditorFrom set it; no item is requested for selection here.
    myComposerJsonPathField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        updateScriptsComboBox(myComposerJsonPathField.text, null)
      }
    })
  }

  /**
   * Clears the combo box first, so it stays empty for a blank, malformed or unresolvable path.
   * When itemToSelect is given, it is selected only if the file declares it; otherwise the
   * selection is set to null, so a stored script that no longer exists is not shown.
   */
  private fun updateScriptsComboBox(pathToComposerJson: String?, itemToSelect: String?) {
    myScriptComboBox.removeAllItems()
    if (pathToComposerJson.isNullOrBlank()) return

    val configFile = try {
      // The true argument lets the virtual file system refresh, so a file created outside the IDE
      // can still be found. Path.of throws InvalidPathException for text that is not a valid path,
      // and that case simply leaves the list empty.
      VfsUtil.findFile(Path.of(pathToComposerJson), true)
    } catch (_: InvalidPathException) {
      return
    } ?: return

    val scripts = ComposerConfigUtils.getScripts(configFile)
    for (script in scripts) {
      myScriptComboBox.addItem(script)
    }
    if (itemToSelect != null) {
      myScriptComboBox.setSelectedItem(if (scripts.contains(itemToSelect)) itemToSelect else null)
    }
  }

  override fun resetEditorFrom(s: ComposerScriptRunConfiguration) {
    val settings = s.getSettings() as ComposerScriptRunConfigurationSettings
    val pathToComposerJson = settings.getPathToComposerJson()
    // With no stored path, the path field and the combo box keep their current content and only
    // the parameters are reset.
    if (pathToComposerJson != null) {
      myComposerJsonPathField.setText(pathToComposerJson)

      // setText above already rebuilt the list through the document listener, without a selection;
      // this second rebuild exists to select the stored script.
      updateScriptsComboBox(pathToComposerJson, settings.getScript())
    }
    myCommandLineParametersEditor.setText(settings.getCommandLineParameters())
  }

  override fun applyEditorTo(s: ComposerScriptRunConfiguration) {
    val settings = s.getSettings() as ComposerScriptRunConfigurationSettings
    settings.setPathToComposerJson(myComposerJsonPathField.getText())
    // If the list is empty or nothing is selected, this yields null, and null becomes the stored
    // script.
    settings.setScript(myScriptComboBox.getSelectedItem() as String?)
    settings.setCommandLineParameters(myCommandLineParametersEditor.getText())
  }

  override fun createEditor(): JComponent {
    return myMainPanel
  }
}

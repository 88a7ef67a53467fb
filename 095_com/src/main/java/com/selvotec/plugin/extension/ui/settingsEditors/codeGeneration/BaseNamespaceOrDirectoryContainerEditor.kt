/*
 * Lets the user store a code-generation location either as a namespace or as a directory, using
 * one combo box to pick the kind and one shared text field for the value. Subclasses supply the
 * two stored strings, and a non-empty directoryValue is what marks directory mode when loading.
 * reset picks the mode and fills the field, the combo box listener refills it whenever the mode
 * changes, and save writes back only the selected kind.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.isOptionalCorrectFqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.strings.isOptionalCorrectDirectory
import com.lorlalin.plugin_pack.ui.ComboBoxItem
import com.lorlalin.plugin_pack.ui.ComboBoxItems
import javax.swing.JComponent

abstract class BaseNamespaceOrDirectoryContainerEditor(
  private val errorMessagePrefix: String = ""
) : ContainerEditor {

  companion object {
    private const val NAMESPACE = "namespace"
    private const val DIRECTORY = "directory"
  }

  protected abstract var namespaceValue: String
  protected abstract var directoryValue: String

  private val locationTypeChoice by lazy {
    ComboBoxItems(
      NAMESPACE to LaravelBundle["common.namespace"],
      DIRECTORY to LaravelBundle["common.directory"]
    )
  }
  private val textField by lazy { JBTextField("") }

  override fun registerFields(container: FormContainer) {
    // Switching the mode replaces the field text with the stored value for the new mode, so
    // unsaved typing is lost; each registerFields call adds one more listener.
    locationTypeChoice.comboBox.addActionListener { changeLocationTypeField() }
    container.addField(
      locationTypeChoice.comboBox,
      textField,
      LaravelBundle["ui.baseNamespaceOrDirectoryContainerEditor.tooltip"]
    )
  }

  override val components: List<JComponent>
    get() = listOf(locationTypeChoice.comboBox, textField)

  override val componentToFocus: ComboBox<ComboBoxItem<String>>
    get() = locationTypeChoice.comboBox

  /**
   * Modified when the selected mode differs from the stored one or the text differs from the
   * stored value of that mode; e.g. stored directory "app/Models" with namespace selected gives
   * true != false, so modified.
   */
  override fun isModified() = directoryValue.isNotEmpty() != isDirectory() ||
                              textField.text != (if (isDirectory()) directoryValue else namespaceValue)

  override fun reset() {
    locationTypeChoice.reset(if (directoryValue.isNotEmpty()) DIRECTORY else NAMESPACE)
    changeLocationTypeField()
  }

  override fun validate() =
    if (isDirectory()) {
      if (!textField.text.isOptionalCorrectDirectory())
        ValidationInfo(errorMessagePrefix + LaravelBundle["validation.invalidDirectory"], textField)
      else null
    } else {
      if (!textField.text.isOptionalCorrectFqn())
        ValidationInfo(errorMessagePrefix + LaravelBundle["validation.invalidNamespace"], textField)
      else null
    }

  /**
   * Only the value of the selected type is written. In namespace mode the directory is cleared,
   * since a non-empty directory is what marks directory mode.
   */
  override fun save() {
    if (isDirectory()) {
      directoryValue = textField.text
    } else {
      namespaceValue = textField.text
      directoryValue = ""
    }
  }

  private fun changeLocationTypeField() {
    textField.text = if (isDirectory()) directoryValue else namespaceValue
  }

  private fun isDirectory() = locationTypeChoice.selected(NAMESPACE) == DIRECTORY
}

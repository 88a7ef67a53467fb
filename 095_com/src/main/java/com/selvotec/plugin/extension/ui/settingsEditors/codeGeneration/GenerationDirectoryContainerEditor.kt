/*
 * Edits the directory of one code-generation path: the value is read from and written to
 * path.directory for the given settings object, while generationSettings is only used for the
 * title in the validation message.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.CodeGenerationPath
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.strings.isOptionalCorrectDirectory
import javax.swing.JComponent

class GenerationDirectoryContainerEditor(
  private val settings: LaravelIdeaSettings,
  private val generationSettings: CodeGenerationSettings,
  private val path: CodeGenerationPath
) : ContainerEditor {

  private val label by lazy { JBLabel(LaravelBundle["common.directory"] + ":") }
  /**
   * Starts empty; reset loads the stored directory into it.
   */
  private val textField by lazy { JBTextField("") }

  override fun registerFields(container: FormContainer) {
    container.addField(label, textField)
  }

  override val components: List<JComponent>
    get() = listOf(label, textField)

  override val componentToFocus: JBTextField
    get() = textField

  /**
   * Compares the raw text, so added surrounding spaces count as a change.
   */
  override fun isModified() = textField.text != path.directory.get(settings)

  override fun reset() {
    textField.text = path.directory.get(settings)
  }

  override fun validate() =
    if (!textField.text.isOptionalCorrectDirectory())
      ValidationInfo(generationSettings.title + LaravelBundle["validation.invalidDirectory"], textField)
    else null

  override fun save() {
    // Saves the text exactly as typed, including an empty string.
    path.directory.set(settings, textField.text)
  }
}

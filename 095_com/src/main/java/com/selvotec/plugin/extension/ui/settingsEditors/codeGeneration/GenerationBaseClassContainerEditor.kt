/*
 * Edits the base class used by one code-generation setting: the text field is loaded from and
 * saved to generationSettings.baseClass for the given settings object, and is checked as a fully
 * qualified name before saving.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.isOptionalCorrectFqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import javax.swing.JComponent

class GenerationBaseClassContainerEditor(
  private val settings: LaravelIdeaSettings,
  private val generationSettings: CodeGenerationSettings,
) : ContainerEditor {

  private val label by lazy { JBLabel(LaravelBundle["ui.generationBaseClassContainerEditor.baseClass"] + ":") }
  /**
   * Starts empty and shows the stored base class only after reset has run.
   */
  private val textField by lazy { JBTextField() }

  override fun registerFields(container: FormContainer) {
    container.addField(label, textField)
  }

  override val components: List<JComponent>
    get() = listOf(label, textField)

  override val componentToFocus: JBTextField
    get() = textField

  override fun isModified() = textField.text != generationSettings.baseClass.get(settings)

  override fun reset() {
    textField.text = generationSettings.baseClass.get(settings)
  }

  override fun validate() =
    if (!textField.text.isOptionalCorrectFqn())
      /**
       * The generation title is prepended so the message tells which generation setting the bad
       * value belongs to.
       */
      ValidationInfo(generationSettings.title + LaravelBundle["validation.invalidBaseClass"], textField)
    else null

  override fun save() {
    generationSettings.baseClass.set(settings, textField.text)
  }
}

/*
 * Edits the class postfix of one class-generation setting, reading it with getClassPostfix and
 * writing it with changeClassPostfix for the given settings object, and checks it as a class name
 * before saving.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.common.isOptionalCorrectClassName
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.classGeneration.ClassCodeGenerationSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import javax.swing.JComponent

class GenerationClassPostfixContainerEditor(
  private val settings: LaravelIdeaSettings,
  private val generationSettings: ClassCodeGenerationSettings
) : ContainerEditor {

  private val label by lazy { JBLabel(LaravelBundle["ui.generationClassPostfixContainerEditor.classPostfix"] + ":") }
  /**
   * Unlike the other editors here, the field is filled with the stored postfix when it is first
   * created, so it shows a value even before reset runs.
   */
  private val textField by lazy { JBTextField(generationSettings.getClassPostfix(settings)) }

  override fun registerFields(container: FormContainer) {
    container.addField(label, textField)
  }

  override val components: List<JComponent>
    get() = listOf(label, textField)

  override val componentToFocus: JBTextField
    get() = textField

  override fun isModified() = textField.text != generationSettings.getClassPostfix(settings)

  override fun reset() {
    textField.text = generationSettings.getClassPostfix(settings)
  }

  override fun validate() =
    if (!textField.text.isOptionalCorrectClassName())
      /**
       * Prefixed with the generation title so the message tells which setting holds the bad
       * suffix.
       */
      ValidationInfo(generationSettings.title + LaravelBundle["validation.invalidClassSuffix"], textField)
    else null

  override fun save() {
    generationSettings.changeClassPostfix(settings, textField.text)
  }
}

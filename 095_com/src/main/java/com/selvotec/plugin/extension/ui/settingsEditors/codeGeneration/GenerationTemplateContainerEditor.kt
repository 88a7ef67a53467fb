/*
 * Shows the template name of a code-generation setting as a read-only label pair, or nothing at
 * all when nullize yields null for that name.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ReadOnlyContainerEditor
import com.lorlalin.plugin_pack.nullize
import javax.swing.JComponent

class GenerationTemplateContainerEditor(private val generationSettings: CodeGenerationSettings) : ReadOnlyContainerEditor() {

  private val label by lazy {
    // Read once on first access, so later changes to templateName are not reflected; label and
    // textField are either both null or both set.
    nullize(generationSettings.templateName)?.let { JBLabel(LaravelBundle["common.template"] + ":") }
  }
  private val textField by lazy {
    nullize(generationSettings.templateName)?.let { templateName ->
      JBLabel(templateName).apply { border = JBUI.Borders.empty(4) }
    }
  }

  override fun registerFields(container: FormContainer) {
    if (label != null && textField != null) {
      container.addField(label!!, textField!!, LaravelBundle["ui.generationTemplateContainerEditor.tooltip"])
    }
  }

  override val components: List<JComponent>
    get() = listOfNotNull(label, textField)

  /**
   * Null when no template is shown, so callers get no focus target.
   */
  override val componentToFocus: JBLabel?
    get() = textField
}

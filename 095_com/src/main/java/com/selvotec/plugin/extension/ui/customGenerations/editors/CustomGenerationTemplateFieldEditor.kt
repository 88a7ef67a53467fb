/*
 * Lets the user choose which IDE file or code template a CustomGeneration uses, through a labelled
 * combo box. The box lists the names of all file templates followed by all code templates from the
 * project's FileTemplateManager. reset copies the generation's templateName into the box,
 * isModified compares the two, and save writes the selection back.
 */
package com.selvotec.plugin.extension.ui.customGenerations.editors

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.generation.models.settings.customGenerations.CustomGeneration
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import javax.swing.JComboBox
import javax.swing.JComponent

class CustomGenerationTemplateFieldEditor(project: Project, private val generation: CustomGeneration) : ContainerEditor {

    private val label: JBLabel by lazy {
        JBLabel("Template:")
    }

    /**
     * Built lazily on first access, so the template names are read once and templates added later
     * do not appear in this editor instance.
     */
    private val field: JComboBox<String> by lazy {
        val templateManager = FileTemplateManager.getInstance(project)

        JComboBox(templateManager.allTemplates.toList().plus(templateManager.allCodeTemplates.toList())
            .map { it.name }
            .toTypedArray()
        ).apply {
            // In a non-editable JComboBox, an item that is not in the list is not selected, so the
            // default selection stays on the first name when no template has this name.
            selectedItem = "Laravel Ideal Class"
        }
    }

    override fun getComponents(): List<JComponent> {
        return listOf(label, field)
    }

    override fun getComponentToFocus(): JComboBox<String> {
        return field
    }

    override fun registerFields(container: FormContainer) {
        container.addField(label, field, "You can find and edit these templates in the Settings > Editor > File And Code Templates. Generations stored in IDE settings should use templates from the Default scheme — Project-scheme templates are not available in other projects.")
    }

    override fun isModified(): Boolean {
        // as? String gives null when nothing is selected, so any non-null templateName then counts
        // as modified.
        return generation.templateName != field.selectedItem as? String
    }

    override fun reset() {
        field.selectedItem = generation.templateName
    }

    override fun validate(): ValidationInfo? {
        // Always null, so every selection, including none, passes validation.
        return null
    }

    override fun save() {
        // With no selection, the elvis returns early and the stored templateName is left
        // unchanged.
        generation.templateName = field.selectedItem as? String ?: return
    }

    override fun setIsEnabled(enabled: Boolean) {
        super.setIsEnabled(enabled)
    }
}

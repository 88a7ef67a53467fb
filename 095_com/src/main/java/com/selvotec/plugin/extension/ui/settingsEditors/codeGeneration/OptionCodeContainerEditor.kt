/*
 * Binds one code-generation option to a labelled text field in a settings form. reset copies the
 * option's current value from the settings into the field, isModified compares the two strings,
 * and save writes the text back through the option.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.codeGeneration

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import javax.swing.JComponent

class OptionCodeContainerEditor(
    private val settings: LaravelIdeaSettings,
    private val option: CodeGenerationOption,
    labelCaption: String
) : ContainerEditor {

    private val label: JBLabel by lazy { JBLabel(labelCaption) }
    private val field: JBTextField by lazy { JBTextField("") }

    override fun registerFields(container: FormContainer) {
        container.addField(label, field)
    }

    override fun getComponents(): List<JComponent> = listOf(label, field)

    override fun getComponentToFocus(): JBTextField = field

    override fun validate(): ValidationInfo? = null

    /**
     * A plain string comparison, so whitespace-only edits count as changes. validate always
     * returns null, so any text the user types reaches save.
     */
    override fun isModified(): Boolean = option.getCurrentValue(settings) != field.text

    override fun reset() {
        field.text = option.getCurrentValue(settings)
    }

    override fun save() {
        option.saveValue(settings, field.text)
    }
}

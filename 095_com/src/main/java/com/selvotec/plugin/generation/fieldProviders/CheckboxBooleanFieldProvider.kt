/*
 * Shows a boolean generation option as one checkbox, initially checked according to the option's
 * current value. getFieldText only reads the state. getStringValue returns the same string and
 * also saves it to the settings.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.models.options.toOptionValue
import com.selvotec.plugin.generation.nameFields.NameField

import javax.swing.JCheckBox

class CheckboxBooleanFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
) : FieldProvider {
    /**
     * Lazy, so the checkbox is built on first use, and every createComponent call returns this
     * same instance.
     */
    private val checkbox by lazy { JCheckBox(option.title, option.getCurrentBooleanValue(settings)) }

    override fun createComponent(nameField: NameField): JCheckBox {
        return checkbox
    }

    override fun getStringValue(): String {
        // apply saves the value as a side effect and then returns the unchanged string.
        return getFieldText().apply { option.saveValue(settings, this) }
    }

    override fun getFieldText(): String {
        return checkbox.isSelected.toOptionValue()
    }

    override fun addChangeListener(listener: () -> Unit) {
        checkbox.addItemListener { listener() }
    }

    /**
     * A checkbox can't hold an invalid state, so this always reports valid.
     */
    override fun validate(): ValidationInfo? {
        return null
    }
}

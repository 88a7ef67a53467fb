/*
 * Offers a checkbox beside a two-entry combo box that chooses between model classes and id fields.
 * It reports the chosen key, or an empty string when the box is unchecked. Components are built
 * lazily and seeded from the stored option value, and reading the value saves it back.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.ComboBoxItems
import java.awt.FlowLayout
import javax.swing.JCheckBox
import javax.swing.JPanel

class JobGuessConstructorFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings
) : FieldProvider {

    /**
     * Starts checked when a non-empty value was stored.
     */
    private val checkbox by lazy {
        JCheckBox(option.title, option.getCurrentValue(settings) != "")
    }
    private val comboBoxItems: ComboBoxItems<String> by lazy {
        ComboBoxItems(
            arrayOf(
                "classes" to "Use model classes",
                "id_fields" to "Use *Id fields"
            )
        ).apply {
            val currentValue = option.getCurrentValue(settings)
            // An empty stored value means the feature was off, so the combo keeps its default
            // selection.
            if (currentValue.isNotEmpty()) {
                reset(currentValue)
            }
        }
    }

    private val panel by lazy {
        JPanel().apply {
            layout = FlowLayout(FlowLayout.LEFT)
            add(checkbox)
            add(comboBoxItems.comboBox)
        }
    }

    override fun createComponent(nameField: NameField): JPanel {
        return panel
    }

    override fun getStringValue(): String {
        // Each read persists the current choice to the option, so calling this updates settings as
        // a side effect.
        return getValue().also {
            option.saveValue(settings, it)
        }
    }

    private fun getValue(): String {
        if (!checkbox.isSelected) {
            return ""
        }

        return comboBoxItems.selected("")
    }

    override fun validate(): ValidationInfo? {
        return null
    }
}

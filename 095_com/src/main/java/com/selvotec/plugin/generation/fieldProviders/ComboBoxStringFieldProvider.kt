/*
 * Shows a string generation option as a combo box of items built from string pairs. The box is
 * preselected with an explicit value or the option's current value. The optional onChange callback
 * receives the selected string on each new selection. getStringValue saves the selection to
 * settings, while getFieldText only reads it and throws when nothing is selected.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.ComboBoxItem
import com.lorlalin.plugin_pack.ui.ComboBoxItems

import java.awt.event.ItemEvent

class ComboBoxStringFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
    options: List<Pair<String, String>>,
    selectedValue: String? = null,
    private val onChange: ((String) -> Unit)? = null
) : FieldProvider {
    /**
     * Declared lazy, but the init block reads it, so it is always created during construction.
     */
    private val field by lazy { ComboBoxItems(options) }

    /**
     * Convenience form that uses each string for both halves of its pair and leaves the
     * preselection to the option's current value.
     */
    constructor(
        option: CodeGenerationOption,
        settings: LaravelIdeaSettings,
        options: Collection<String>,
        onChange: ((String) -> Unit)? = null
    ) : this(option, settings, options.map { Pair(it, it) }, null, onChange)

    init {
        // An explicit selectedValue wins over the value stored for the option.
        field.reset(selectedValue ?: option.getCurrentValue(settings))
        // The callback is wrapped so it runs only when a non-null value is selected.
        if (onChange != null) {
            addChangeListener {
                field.selected()?.let {
                    onChange.invoke(it)
                }
            }
        }
    }

    override fun createComponent(nameField: NameField): ComboBox<ComboBoxItem<String>> {
        return field.getComboBox()
    }

    override fun getStringValue(): String {
        return getFieldText().apply { option.saveValue(settings, this) }
    }

    override fun getFieldText(): String {
        // Throws rather than returning an empty string, so callers must expect an error when the
        // box has no selection.
        return field.selected() ?: throw NoSuchFieldError("No string field")
    }

    override fun addChangeListener(listener: () -> Unit) {
        // Item listeners fire for both deselection and selection; filtering on SELECTED makes the
        // listener run once per change.
        field.getComboBox().addItemListener { event -> if (event.stateChange == ItemEvent.SELECTED) listener() }
    }

    override fun validate(): ValidationInfo? {
        // Every choice comes from the fixed list, so this always reports valid.
        return null
    }
}

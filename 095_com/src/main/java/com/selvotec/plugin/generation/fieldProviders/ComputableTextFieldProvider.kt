/*
 * A text field whose value is recomputed from a template as other fields change, until the user
 * edits it. It keeps the last value it set itself. Any difference between that value and the
 * current text is treated as a manual edit and freezes the field.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.selvotec.plugin.common.templates.Template
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption

class ComputableTextFieldProvider(
    option: CodeGenerationOption,
    settings: LaravelIdeaSettings,
    defaultValue: String?,
    private val template: Template,
    tooltip: String? = null,
    optional: Boolean = true,
) : TextStringFieldProvider(option, settings, defaultValue, tooltip, optional, false) {
    /**
     * Snapshot of the initial text, with null treated as empty, so the first update recognises an
     * untouched field.
     */
    private var lastAutoValue = field.text ?: ""

    override fun isComputedValue(): Boolean {
        return true
    }

    override fun updateComputedValue(variables: Map<String, String>) {
        // Stop recomputing once the user has edited the value by hand
        if (field.text != lastAutoValue) {
            return
        }
        val value = template.getText(variables)
        // Skips the write when the text is already equal, which avoids firing change events for
        // nothing.
        if (value != field.text) {
            field.text = value
        }
        // For example, after setting "Foo" a later call sees "Foo" and recomputes, but if the user
        // typed "Bar" every later call returns early.
        lastAutoValue = value
    }
}

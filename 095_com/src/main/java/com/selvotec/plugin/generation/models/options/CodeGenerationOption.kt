/*
 * Base type for one code-generation setting. It holds an id, a title, a template variable name and
 * a default value. Its value is read from and written to the personal settings under that id. Each
 * subclass chooses the field provider that edits the value.
 */
package com.selvotec.plugin.generation.models.options

import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.fieldProviders.FieldProvider

import javax.swing.JComponent

abstract class CodeGenerationOption(
    var id: String = "",
    var title: String = "",
    var templateVariableName: String = "",
    var defaultValue: String = "",
    var allowEmptyValuesInTemplate: Boolean = false
) {

    abstract fun getStringFieldProvider(
        settings: LaravelIdeaSettings,
        defaultValue: String?,
        currentModuleName: String
    ): FieldProvider

    open fun getCurrentValue(settings: LaravelIdeaSettings): String {
        return settings.personalSettings().getGenerationOption(id, defaultValue)
    }

    fun getCurrentBooleanValue(settings: LaravelIdeaSettings): Boolean {
        // Only the exact string "1" counts as true, so "0", "true" and an empty value all give
        // false.
        return getCurrentValue(settings) == "1"
    }

    open fun saveValue(settings: LaravelIdeaSettings, value: String) {
        settings.personalSettings().setGenerationOption(id, value, defaultValue)
    }

    /**
     * Declared nullable so that an override may return no label at all.
     */
    open fun createLabel(): JComponent? {
        return JBLabel("$title:")
    }
}

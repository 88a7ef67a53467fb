/*
 * Plain text option that gives its field provider a tooltip, an optional flag and a saveUserValues
 * flag, which is true unless set otherwise. It has no template.
 */
package com.selvotec.plugin.generation.models.options

import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.fieldProviders.FieldProvider
import com.selvotec.plugin.generation.fieldProviders.TextStringFieldProvider

class TextOption(
    id: String,
    title: String,
    templateVariableName: String = "",
    private val tooltip: String? = null,
    private val optional: Boolean = false,
    allowEmptyValuesInTemplate: Boolean = false,
    private val saveUserValues: Boolean = true,
    defaultValue: String = ""
) : CodeGenerationOption(id, title, templateVariableName, defaultValue, allowEmptyValuesInTemplate) {

    override fun getStringFieldProvider(
        settings: LaravelIdeaSettings,
        defaultValue: String?,
        currentModuleName: String
    ): FieldProvider {
        // The defaultValue here is the nullable method parameter, not the stored property, so a
        // null from the caller reaches the provider unchanged.
        return TextStringFieldProvider(
            this,
            settings,
            defaultValue,
            tooltip,
            optional,
            saveUserValues
        )
    }
}

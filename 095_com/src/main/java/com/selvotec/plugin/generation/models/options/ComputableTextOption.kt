/*
 * Text option whose field is built from a template. The computedTemplate string is wrapped in a
 * Template and passed to the field provider along with the tooltip and optional flag. Reading and
 * saving the value are inherited from CodeGenerationOption.
 */
package com.selvotec.plugin.generation.models.options

import com.selvotec.plugin.common.templates.Template
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.fieldProviders.ComputableTextFieldProvider
import com.selvotec.plugin.generation.fieldProviders.FieldProvider

class ComputableTextOption(
    id: String,
    title: String,
    templateVariableName: String = "",
    private val tooltip: String? = null,
    private val optional: Boolean = false,
    allowEmptyValuesInTemplate: Boolean = false,
    defaultValue: String = "",
    private val computedTemplate: String
) : CodeGenerationOption(id, title, templateVariableName, defaultValue, allowEmptyValuesInTemplate) {

    override fun getStringFieldProvider(
        settings: LaravelIdeaSettings,
        defaultValue: String?,
        currentModuleName: String
    ): FieldProvider {

        // The defaultValue passed here is the method parameter, which shadows the inherited
        // property, so the caller decides the provider's default.
        return ComputableTextFieldProvider(
            this,
            settings,
            defaultValue,
            Template(computedTemplate),
            tooltip,
            optional
        )
    }
}

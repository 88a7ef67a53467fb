/*
 * Holds one user-defined generation parameter as mutable fields with defaults, and turns it into a
 * generation option by passing every field to createParameterOption.
 */
package com.selvotec.plugin.extension.customConfig.models.codeGeneration

import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.models.settings.customGenerations.createParameterOption

class CodeGenerationParameterModel {
    var id = ""
    var name = ""
    var type = "string"
    var variable = ""
    var optional = true
    var defaultValue = ""
    var template = ""
    var hidden = false
    var options: Map<String,String> = mapOf()

    /**
     * Type is passed first; the result is nullable, so callers must handle a parameter that yields
     * no option.
     */
    fun createOption(): CodeGenerationOption? {
        return createParameterOption(
            type,
            id,
            name,
            variable,
            optional,
            defaultValue,
            template,
            hidden,
            options
        )
    }
}

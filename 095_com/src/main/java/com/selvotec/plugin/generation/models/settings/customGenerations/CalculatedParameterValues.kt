/*
 * Evaluates the derived templates in list order against a copy of the base values, so later
 * templates can use earlier results, and returns only the derived names.
 */
package com.selvotec.plugin.generation.models.settings.customGenerations

import com.selvotec.plugin.common.templates.Template

object CalculatedParameterValues {
    fun evaluate(
        derived: List<Pair<String, String>>,
        base: Map<String, String>
    ): Map<String, String> {
        val variables = base.toMutableMap()
        return derived.associate { (variableName, template) ->
            val value = Template(template).getText(variables)
            variables[variableName] = value
            variableName to value
        }
    }
}

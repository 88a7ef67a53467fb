/*
 * Holds a custom class generation definition and turns it into code generation settings.
 * createGeneration builds anonymous ClassCodeGenerationSettings from these fields and from the
 * options the parameters produce. Its code generator gathers INPUT_CLASS plus the values chosen
 * for visible parameters, then evaluates the hidden calculated parameters from them and hands
 * those results to FileTemplateCodeGenerator. A postfix change made through the settings is also
 * written back here, and createCopy copies the parameter list rather than sharing it.
 */
package com.selvotec.plugin.generation.models.settings.customGenerations

import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.codeGenerators.FileTemplateCodeGenerator
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.models.settings.classGeneration.ClassCodeGenerationSettings
import com.lorlalin.plugin_pack.Copyable
import java.util.UUID

@FixedClass
data class CustomGeneration(
    var id: String = UUID.randomUUID().toString(),
    var title: String = "",
    var namespace: String = "",
    var baseClass: String = "",
    var templateName: String = "",
    var directory: String = "",
    var inModules: Boolean = true,
    var global: Boolean = false,
    var classSuffix: String = "",
    var parameters: MutableList<CustomParameter> = mutableListOf()
) : Copyable<CustomGeneration> {

    fun createGeneration(): CodeGenerationSettings {
        // Parameters for which createOption returns null add no option.
        val options = parameters.mapNotNull { it.createOption() }

        return object : ClassCodeGenerationSettings(
            id, title, namespace, baseClass, classSuffix,
            templateName, directory, options,
            true, inModules
        ) {
            override fun getCodeGenerator(
                generationClassName: GenerationClassName,
                settings: LaravelIdeaSettings
            ): FileTemplateCodeGenerator {
                // Keys are template variable names, and parameters with no chosen value are
                // skipped; for example, a param with id p1, name MODEL and options {p1: User} adds
                // MODEL=User.
                val rawVariables = mapOf("INPUT_CLASS" to generationClassName.className) +
                        parameters
                            .filter { !it.hidden && it.templateVariableName.isNotEmpty() }
                            .mapNotNull { param ->
                                generationClassName.options[param.id]
                                    ?.let { param.templateVariableName to it }
                            }

                // Evaluate hidden calculated parameters from the visible values.
                val hiddenCalculated = CalculatedParameterValues.evaluate(
                    parameters
                        .filter { it.type == "calculated" && it.hidden && it.templateVariableName.isNotEmpty() }
                        .map { it.templateVariableName to it.template },
                    rawVariables
                )
                // Only the hidden calculated values are passed here; rawVariables themselves are
                // not.
                return FileTemplateCodeGenerator(generationClassName, this, settings, hiddenCalculated)
            }

            override fun changeClassPostfix(settings: LaravelIdeaSettings, newSuffix: String) {
                // createGeneration reads classSuffix, so later settings built from this object
                // keep the new suffix.
                this@CustomGeneration.classSuffix = newSuffix
                super.changeClassPostfix(settings, newSuffix)
            }
        }
    }

    /**
     * Global generations are marked with an [IDE] suffix in their display text.
     */
    override fun toString(): String = if (global) "$title [IDE]" else title

    override fun createCopy(): CustomGeneration {
        val copy = copy()
        // The data class copy() reuses the same parameter list, so it is replaced with a new list
        // of per-parameter copies.
        copy.parameters = parameters.map { it.copy() }.toMutableList()
        return copy
    }
}

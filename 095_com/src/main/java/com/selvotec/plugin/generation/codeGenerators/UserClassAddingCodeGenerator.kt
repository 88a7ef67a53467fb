/*
 * Generates a class from its template after importing a user class whose FQN comes from the
 * generation options. The option is looked up under userClassParameterId, and a missing value
 * stops generation with an error.
 */
package com.selvotec.plugin.generation.codeGenerators

import com.selvotec.plugin.common.getNormalizedNamespaceWithoutFirstSlash
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.ClassFileTemplate
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings

class UserClassAddingCodeGenerator(
    private val userClassParameterId: String,
    private val generationClassName: GenerationClassName,
    generationSettings: CodeGenerationSettings,
    settings: LaravelIdeaSettings
): CodeGenerator {

    private val fileTemplate = ClassFileTemplate(generationClassName, generationSettings, settings)

    override fun generateCode() {
        // Stays empty; it is passed to the template as is.
        val templateParameters = mutableMapOf<String, Any>()
        // A null or absent option throws here, before any import is added or code is generated.
        val userClassFqn = generationClassName.options[userClassParameterId] as String?
            ?: throw CodeGenerationFailed(LaravelBundle["error.userClassDoesNotExist"])

        // The FQN is normalized without its leading slash and registered with the "Model" suffix,
        // so the import is in place when the template renders.
        fileTemplate.usages.addWithSuffix(userClassFqn.getNormalizedNamespaceWithoutFirstSlash(), "Model")

        fileTemplate.generateClassCode(templateParameters)
    }

}

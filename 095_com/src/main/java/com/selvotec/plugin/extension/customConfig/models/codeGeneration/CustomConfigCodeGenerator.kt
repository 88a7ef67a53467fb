/*
 * Generates the files described by a custom code-generation model for one requested class.
 * generateCode first maps the user's parameter values to their template variables, then calls
 * processFile for each file. processFile builds placeholder values for the input class, its
 * namespace, the base class and the use lines, and adds user and calculated values on top. It then
 * renders the file name and content from templates and creates and opens the file. getBaseFqn
 * resolves the base class through the PHP index, using the configured class first and the fallback
 * second.
 */
package com.selvotec.plugin.extension.customConfig.models.codeGeneration

import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.getClassNameFromFqn
import com.selvotec.plugin.common.getNormalizedNamespaceWithoutFirstSlash
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.templates.Template
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.ClassFileTemplate
import com.selvotec.plugin.generation.classFactories.FileNameGenerator
import com.selvotec.plugin.generation.codeGenerators.CodeGenerator
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.models.settings.customGenerations.CalculatedParameterValues
import com.lorlalin.plugin_pack.strings.decorateIfNotEmpty

class CustomConfigCodeGenerator(
    private val model: CodeGenerationModel,
    private val generationClassName: GenerationClassName,
    private val codeGenerationSettings: CodeGenerationSettings,
    private val settings: LaravelIdeaSettings
) : CodeGenerator {

    override fun generateCode() {
        val parameterVariables = mutableMapOf<String,String>()

        // Values are keyed by parameter id. Parameters with no entered value or an empty variable
        // are skipped, and if two parameters share a variable, the later one wins.
        model.parameters.forEach { p ->
            generationClassName.options[p.id]?.let {
                if (p.variable.isNotEmpty()) {
                    parameterVariables[p.variable] = it
                }
            }
        }

        // Files are handled in reverse of their listed order. A missing template aborts only that
        // file, so the remaining files are still processed.
        model.files.reversed().forEach { f ->
            processFile(f, parameterVariables)
        }
    }

    private fun processFile(f: CodeGenerationFileModel, parameterVariables: MutableMap<String,String>) {
        val generationSettings = f.createCodeGenerationSettings(model)
        val uses = mutableSetOf<String>()

        // The base entries default to empty strings, so templates still render when no base class
        // is found.
        val parameters = mutableMapOf(
            "INPUT_CLASS" to generationClassName.className,
            "INPUT_FQN" to generationClassName.getFullClassFqn(settings, generationSettings),
            "BASE_FQN" to "",
            "BASE_EXTENDS_STRING" to ""
        )

        getBaseFqn()?.let { (baseFqn, baseClass) ->
            uses.add(getNormalizedNamespaceWithoutFirstSlash(baseFqn))

            val baseClassName = getClassNameFromFqn(baseFqn)
            parameters["BASE_FQN"] = baseClassName
            // The leading space lets a template put this string straight after the class name. An
            // interface gives " implements X", anything else gives " extends X".
            parameters["BASE_EXTENDS_STRING"] = if (baseClass.isInterface) {
                " implements $baseClassName"
            } else {
                " extends $baseClassName"
            }
        }

        // At most one use line is ever added here.
        parameters["USES"] = uses.sorted().joinToString("\n") {
            "use $it;"
        }.decorateIfNotEmpty("\n", "\n")

        // In Kotlin map addition the right side wins, so a user variable named like a built-in
        // key, such as INPUT_CLASS, overrides it.
        val baseParameters = parameters + parameterVariables

        // Only hidden calculated parameters with a variable are evaluated. Their templates see
        // baseParameters only, not each other's results.
        val calculatedParameters = model.parameters
            .filter { it.type == "calculated" && it.hidden && it.variable.isNotEmpty() }
            .map { Pair(it.variable, it.template) }
        // Calculated values override same-named base or user entries.
        val allParameters = baseParameters + CalculatedParameterValues.evaluate(calculatedParameters, baseParameters)


        val classFileTemplate = ClassFileTemplate(generationClassName, generationSettings, settings,
            object : FileNameGenerator {
                override fun getFileName(className: String): String {
                    // The file model's name is itself a template. The className argument is
                    // ignored.
                    val template = Template(f.name)
                    return template.getText(allParameters)
                }
            }
        )

        // With no template found, the error notification lists the path, plus the fallback path in
        // parentheses when one exists, and no file is created.
        val code = f.template.getCode(settings, allParameters) ?: run {
            showNotificationError(
                settings.project,
                LaravelBundle.get("notification.customConfig.templateNotFound.title"),
                LaravelBundle.get("notification.customConfig.templateNotFound.content", f.template.path + f.template.fallbackPath.decorateIfNotEmpty(" (", ")"))
            )
            return
        }
        classFileTemplate.createFileAndOpenInEditor(code)
    }

    private fun getBaseFqn(): Pair<String, PhpClass>? {
        // The configured base class counts only if the PHP index resolves it, and then the first
        // match is taken.
        val baseClassFqn = codeGenerationSettings.baseClass.get(settings)

        if (baseClassFqn.isNotEmpty()) {
            settings.phpIndex.getAnyByFQN(baseClassFqn).firstOrNull()?.let {
                return Pair(baseClassFqn, it)
            }
        }
        // A null or unresolvable fallback returns null, meaning no base class.
        codeGenerationSettings.fallbackBaseClass?.let {
            settings.phpIndex.getAnyByFQN(it).firstOrNull()?.let { phpClass ->
                return Pair(it, phpClass)
            } ?: return null
        }
        return null
    }
}

/*
 * Builds a policy class file from a template and can register it in the policies array of the auth
 * service provider. generateCode reads its inputs from the options of generationClassName. The
 * user class is required and the model class is optional. It fills the template parameters and
 * creates and opens the file. It then calls registerPolicy only when a model was given and the
 * register option is set. registerPolicy finds the policies array and adds use imports for the
 * model and the policy. It then inserts a `Model::class => Policy::class` entry, and the check
 * passed with it throws if the model is already a key. canGenerate only asks the shared template
 * whether the file can be created.
 */
package com.selvotec.plugin.generation.codeGenerators

import com.intellij.psi.tree.TokenSet
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.classNameFromFqn
import com.selvotec.plugin.common.helpers.findOneBaseClassFieldArrayCreation
import com.selvotec.plugin.common.helpers.getStringValue
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.normalizedNamespace
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.ClassFileTemplate
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper
import com.selvotec.plugin.generation.helpers.UseClassInserter
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.exceptions.ExceptionWithTitleAndUserMessage

class PolicyCodeGenerator(
    private val generationClassName: GenerationClassName,
    private val generationSettings: CodeGenerationSettings,
    private val settings: LaravelIdeaSettings,
) : CodeGenerator {
    /**
     * Shared template: its usages collect the imports, and its templateParameters must be set
     * before the file is created.
     */
    private val fileTemplate = ClassFileTemplate(generationClassName, generationSettings, settings)

    private val errorTitle = LaravelBundle["error.registerPolicy.title"]

    override fun generateCode() {
        val templateParameters = mutableMapOf<String, String>()

        // A missing user class option yields null and aborts before any file is created.
        val userClassFqn = generationClassName.options["createPolicy.userClass"] as String?
            ?: throw CodeGenerationFailed(LaravelBundle["error.userClassDoesNotExist"])
        fileTemplate.usages.add(userClassFqn)

        val modelClassFqnRaw = generationClassName.options["createPolicy.class"] as String?
        val modelClassFqn = Fqn(modelClassFqnRaw.orEmpty().replace('/', '\\').normalizedNamespace)
        if (modelClassFqn.isNotEmpty()) {
            // The name returned by addWithSuffix, possibly carrying the Model suffix, is what the
            // template prints for the model.
            templateParameters["POLICY_CLASS_NAME"] = fileTemplate.usages.addWithSuffix(modelClassFqn, "Model")
            // For model Post and class PostPolicy the short names differ, so the model is imported
            // and the model parameters are derived together with the user class name. If the class
            // name equals the model's short name, only the model name is passed.
            if (modelClassFqn.className != generationClassName.className.classNameFromFqn) {
                fileTemplate.usages.add(modelClassFqn)
                fileTemplate.processSingularPluralParam(
                    templateParameters,
                    modelClassFqn.className,
                    userClassFqn.classNameFromFqn,
                    "model"
                )
            } else {
                fileTemplate.processSingularPluralParam(templateParameters, modelClassFqn.className)
            }
        }

        fileTemplate.templateParameters = templateParameters

        fileTemplate.createFileAndOpenInEditor(fileTemplate.getTemplateCode(templateParameters))

        // Registration runs after the file exists, so a registration failure leaves the generated
        // policy in place.
        if (modelClassFqn.isNotEmpty() && generationClassName.getOptionValue("createPolicy.register")) {
            registerPolicy(settings, generationSettings, generationClassName, modelClassFqn)
        }
    }

    fun canGenerate(): Boolean {
        return fileTemplate.canCreateFile()
    }

    private fun registerPolicy(
        settings: LaravelIdeaSettings,
        generationSettings: CodeGenerationSettings,
        generationClassName: GenerationClassName,
        model: Fqn
    ) {
        // Lumen projects are rejected before any lookup, under the shared error title.
        if (settings.isLumen) {
            throw CodeGenerationFailed(LaravelBundle["error.policy.lumenNotSupported"], errorTitle)
        }

        val policyClassName = generationClassName.getFullClassFqn(settings, generationSettings)
        val arrayInsert = ArrayValueInsertHelper(errorTitle, settings.project)

        val array: ArrayCreationExpression
        try {
            // This finds the array in the "policies" field of the class that extends the framework
            // AuthServiceProvider.
            array = findOneBaseClassFieldArrayCreation(
                settings,
                "Auth Service Provider",
                "\\Illuminate\\Foundation\\Support\\Providers\\AuthServiceProvider",
                "policies",
                errorTitle
            )
        } catch (e: ExceptionWithTitleAndUserMessage) {
            // If the lookup fails, a warning appears only for framework versions that ship an
            // AuthServiceProvider by default. Either way the method returns without inserting.
            if (settings.frameworkVersion().hasAuthServiceProviderByDefault()) {
                settings.project.showNotificationWarning(
                    e.title.ifEmpty { LaravelBundle.get("notification.policy.noAuthServiceProvider.title") },
                    e.userMessage
                )
            }
            return
        }
        // The first lambda edits the array. The second throws "already registered" when the model
        // is already a key, and otherwise returns true.
        arrayInsert.insertArrayValue(array, {
            val useClassInserter = UseClassInserter(it)
            val modelClassName = useClassInserter.insertFqn(model)
            val policyClassNameAlias = useClassInserter.insertFqnWithSuffix(policyClassName, "Policy")
            val newElement = PhpPsiElementFactory.createPhpPsiFromText(
                settings.project,
                TokenSet.create(PhpElementTypes.HASH_ARRAY_ELEMENT),
                "[$modelClassName::class => $policyClassNameAlias::class]"
            ) ?: throw CodeGenerationFailed.somethingWentWrong(errorTitle)
            // Adding the element before the last child places it as the final entry inside the
            // array.
            it.addBefore(newElement, it.lastChild)
        }) {
            // The leading backslash is removed from each key string before it is compared with the
            // model's presentableFqn.
            it.hashElements.firstOrNull { it.key?.getStringValue()?.value?.removePrefix("\\") == model.presentableFqn }
                ?.let { throw CodeGenerationFailed(LaravelBundle["error.policy.alreadyRegistered"], errorTitle) }
            true
        }
    }
}

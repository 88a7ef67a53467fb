/*
 * Generates a service provider class and can then register it by inserting `Fqn::class` into the
 * project's providers array. generateCode always writes the class first. Registration runs only
 * when the option is set: it resolves the target array through getNeededArrayExpression, then
 * passes ArrayValueInsertHelper two lambdas. One adds the new element and the other rejects an FQN
 * that is already listed. Any missing file, key or array surfaces as CodeGenerationFailed, titled
 * with errorTitle in most cases.
 */
package com.selvotec.plugin.generation.codeGenerators

import com.intellij.psi.PsiManager
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.ArrayHashElement
import com.selvotec.plugin.common.helpers.getFirstReturningArrayExpression
import com.selvotec.plugin.common.helpers.getStringValues
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.psi.visitors.arrayKeyCollectors.SimpleKeyCollector
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.ClassFileTemplate
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings

class ServiceProviderCodeGenerator(
    private val generationClassName: GenerationClassName,
    private val generationSettings: CodeGenerationSettings,
    private val settings: LaravelIdeaSettings
): CodeGenerator {

    private val fileTemplate = ClassFileTemplate(generationClassName, generationSettings, settings)
    /**
     * Shared title for every registration error, so all failures in this class are reported under
     * one heading.
     */
    private val errorTitle = LaravelBundle["error.registerServiceProvider.title"]

    override fun generateCode() {
        fileTemplate.generateClassCode()
        // The class file is already written at this point, so a disabled option skips only the
        // registration.
        if (!generationClassName.getOptionValue("createServiceProviderRegister")) return

        val fqn = generationClassName.getFullClassFqn(settings, generationSettings).presentableFqn
        val array = getNeededArrayExpression()

        ArrayValueInsertHelper(errorTitle, settings.project).insertArrayValue(array, {
            // The value is parsed from "[Fqn::class]" with the ARRAY_VALUE token set, which yields
            // just the element rather than the whole array literal.
            val newArrayValue = PhpPsiElementFactory.createPhpPsiFromText(
                settings.project, TokenSet.create(PhpElementTypes.ARRAY_VALUE), "[$fqn::class]"
            ) ?: throw CodeGenerationFailed.somethingWentWrong(errorTitle)
            // Adding before the last child places the value after the existing entries, just ahead
            // of the array's closing bracket.
            it.addBefore(newArrayValue, it.lastChild)
        }, {
            // One leading backslash is stripped before comparing, so an existing entry
            // "\App\Providers\Foo" matches the FQN "App\Providers\Foo".
            val anyAlreadyAdded = it.getStringValues().any { it.value.removePrefix("\\") == fqn }
            if (anyAlreadyAdded) {
                // A duplicate aborts the whole insert with an error rather than silently skipping
                // it.
                throw CodeGenerationFailed(LaravelBundle["error.serviceProvider.alreadyRegistered"], errorTitle)
            } else true
        })
    }

    private fun getNeededArrayExpression(): ArrayCreationExpression {
        // Frameworks with the Laravel 11 layout use bootstrap/providers.php; older ones use
        // app.php in the configured config directory.
        val fileName = when (settings.frameworkVersion().hasLaravel11ProvidersLocation()) {
            true -> "bootstrap/providers.php"
            false -> "${settings.state.configDirectory}/app.php"
        }

        val mainFile = settings.getProjectFile(fileName)
            ?: throw CodeGenerationFailed(LaravelBundle["error.noFileInProject", fileName], errorTitle)

        // A file that exists but does not parse as PHP gets the same "no file" error as a missing
        // one.
        val mainPsiFile = PsiManager.getInstance(settings.project).findFile(mainFile) as? PhpFile
            ?: throw CodeGenerationFailed(LaravelBundle["error.noFileInProject", fileName], errorTitle)
        val array = mainPsiFile.getFirstReturningArrayExpression()
            ?: throw CodeGenerationFailed(LaravelBundle["error.invalidFileStructure", fileName], errorTitle)

        // Since Laravel 11 the providers file returns the providers list itself
        if (settings.frameworkVersion().hasLaravel11ProvidersLocation()) return array

        val arrayKey = "providers"
        // Keys are collected with an empty prefix and matched exactly against "providers". The
        // first matching hash element with a non-null value wins.
        val element = SimpleKeyCollector()
            .getKeys("", array).filter { it.first == arrayKey }
            .mapNotNull { (it.second as ArrayHashElement).value }
            .firstOrNull() ?: throw CodeGenerationFailed(
                LaravelBundle["error.serviceProvider.noProvidersKey", fileName],
                errorTitle)

        // If the value is not itself an array literal, the first array found anywhere inside it is
        // used instead.
        return when {
            element is ArrayCreationExpression -> element
            else -> PsiTreeUtil.findChildOfType(element, ArrayCreationExpression::class.java)
                ?: throw CodeGenerationFailed(LaravelBundle["error.serviceProvider.noProvidersArray", settings.state.configDirectory])
        }
    }

}

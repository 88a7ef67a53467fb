/*
 * Collects macro calls and turns them into a PHP helper file of class stubs. `generate` runs
 * `MacroCallsSearch` and groups the calls by class name, and its result is what `write` takes.
 * `write` fills one `NamespacesMap` with each class's macro code, Redis mixins, Faker provider
 * mixins and configured mixins. It then writes `_ide_helper_macro.php` with the mixin comment
 * block appended and saves the calls and mixins in settings.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.classNames.toFqn
import com.selvotec.plugin.common.customMethods.CustomMethods
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.ProgressTextReporter
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.HelperCodeWriter
import com.selvotec.plugin.helperCodeGeneration.hash.Hash
import com.selvotec.plugin.helperCodeGeneration.methods.ClassMixin
import com.selvotec.plugin.helperCodeGeneration.methods.NamespacesMap
import com.selvotec.plugin.packages.faker.FakerPackage

class MacroHelperCodeGenerator(
    private val settings: LaravelIdeaSettings
) {
    companion object {
        const val FILES_PREFIX = "_ide_helper_macro"
    }

    fun generate(reporter: ProgressTextReporter): GenerationResult
    {
        reporter.updateText(LaravelBundle.get("job.fetchingMacroCalls"))
        val result = MacroCallsSearch.get(settings)
        // The key is the raw FQN string, so each class gets exactly one stub whatever the number
        // of its macros.
        val calls = result.calls.groupBy {
            it.classFqn
        }
        val mixins = result.mixins
        return GenerationResult(calls, mixins)
    }

    fun write(
        generationResult: GenerationResult,
        hash: Hash? = Hash.createDefaultHash()
    ) {
        val namespaces = NamespacesMap()

        generationResult.calls.forEach {
            addClassCode(namespaces, it.key, it.value)
        }

        // Redis mixins are added on every write, even when no macro calls were found.
        addRedisMixins(namespaces)

        // Faker mixins need three things: the service exists, it is enabled, and at least one
        // provider class was found.
        settings.project.getService(FakerPackage::class.java)?.let {
            if (it.enabled()) {
                val providerClasses = CustomMethods.fakerAddProviderCalls.getAllValues(settings.project)
                if (providerClasses.isNotEmpty()) {
                    val fakerGeneratorClass = namespaces.addClass(FakerPackage.generatorClass)
                    providerClasses.forEach { providerClass ->
                        ClassMixin(fakerGeneratorClass, providerClass.toFqn())
                    }
                }
            }
        }
        settings.dynamicConfig.helperCode.classMixins.forEach { (extendedClassFqn, mixinClasses) ->
            val classCode = namespaces.addClass(extendedClassFqn)
            mixinClasses.forEach {
                ClassMixin(classCode, it)
            }
        }

        val writer = HelperCodeWriter(settings, hash)
        // The appended block uses the `Mixins` / `A => B` layout that
        // `MixinClasses.fromPhpDocComment` parses.
        writer.write("$FILES_PREFIX.php", namespaces.getCode(settings.codeGeneration) + generationResult.mixinClasses.mixinsCommentCode)
        // The static-file variant is removed so that only the combined file remains.
        writer.deleteIfExists("${FILES_PREFIX}_static.php")

        settings.macroCalls.setCalls(generationResult.calls, generationResult.mixinClasses)
    }

    private fun addClassCode(
        namespaces: NamespacesMap,
        classFqn: String,
        calls: List<CachedMacroCall>,
    ) {
        val classCode = namespaces.addClass(classFqn.toFqn())

        // Sorting by name keeps the generated output in the same order between runs.
        calls.sortedBy { it.name }.forEach {
            it.addCode(classCode)
        }
    }

    private fun addRedisMixins(namespaces: NamespacesMap) {
        val redis = namespaces.addClass(Fqn("\\Illuminate\\Redis\\RedisManager"))
        // When the config value is missing, the client defaults to `phpredis`. Any other client,
        // for example "sentinel", adds no connection mixin, but the `\Redis` mixin below is still
        // added.
        when (settings.config.getConfigValue("database.redis.client")?.value ?: "phpredis") {
            "phpredis" -> "\\Illuminate\\Redis\\Connections\\PhpRedisConnection"
            "predis" -> "\\Illuminate\\Redis\\Connections\\PredisConnection"
            else -> null
        }?.let { conectionClass ->
            ClassMixin(redis, conectionClass.toFqn())
        }
        ClassMixin(redis, Fqn("\\Redis"))
    }

    data class GenerationResult(
        val calls: Map<String, List<CachedMacroCall>>,
        val mixinClasses: MixinClasses
    )
}

/*
 * Builds the dispatch helper file by collecting traits and their dispatch methods, letting each
 * trait add code to a shared namespace map, and then writing the rendered code. generate must run
 * first. Its result, which may be null, is passed to write, and a null result deletes the old
 * file. Traits come from two built-in Dispatchable traits, from enabled packages that provide
 * them, and from the dynamic config.
 */
package com.selvotec.plugin.helperCodeGeneration.dispatch

import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.ProgressTextReporter
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.HelperCodeWriter
import com.selvotec.plugin.helperCodeGeneration.hash.Hash
import com.selvotec.plugin.helperCodeGeneration.methods.DefaultValueInfo
import com.selvotec.plugin.helperCodeGeneration.methods.MethodParameter
import com.selvotec.plugin.helperCodeGeneration.methods.NamespacesMap

class DispatchHelperCodeGenerator(private val settings: LaravelIdeaSettings) {
    companion object {
        const val FILE_NAME = "_ide_helper_dispatches.php"

        /**
         * Built anew on each read. dispatchIf and dispatchUnless share one bool parameter and list
         * two possible return types.
         */
        val typicalDispatchMethods: List<DispatchMethod>
            get() {
                val ifParameters = listOf(
                    MethodParameter(
                        "bool", false, listOf("boolean"),
                        DefaultValueInfo.EMPTY
                    )
                )
                val dispatchIfReturnTypes = listOf(
                    "\\Illuminate\\Foundation\\Bus\\PendingDispatch",
                    "\\Illuminate\\Support\\Fluent"
                )
                return listOf(
                    DispatchMethod("dispatch", "\\Illuminate\\Foundation\\Bus\\PendingDispatch"),
                    DispatchMethod("dispatchIf", dispatchIfReturnTypes, ifParameters),
                    DispatchMethod("dispatchUnless", dispatchIfReturnTypes, ifParameters),
                    DispatchMethod("dispatchNow", "mixed"),
                    DispatchMethod("dispatchSync", "mixed"),
                    DispatchMethod("dispatchAfterResponse", "void")
                )
            }
    }

    data class GenerationResult(val code: String)

    /**
     * Recomputed on every access, so changes to packages or the dynamic config are picked up on
     * the next run.
     */
    private val dispatchMethods: List<DispatchTrait>
        get() {
            val traits: List<DispatchTrait> = listOf(
                DispatchTrait(
                    Fqn("\\Illuminate\\Foundation\\Bus\\Dispatchable"),
                    typicalDispatchMethods
                ),
                DispatchTrait(
                    Fqn("\\Illuminate\\Foundation\\Events\\Dispatchable"), listOf(
                        DispatchMethod("dispatch", "void"),
                        DispatchMethod("broadcast", "\\Illuminate\\Broadcasting\\PendingBroadcast")
                    )
                )
            )
            val supportedPackages = settings.packages
            /**
             * Both enabled packages and additional support entries are checked, but only those
             * implementing DispatchTraitsProvider contribute traits.
             */
            val packagesProviders = (supportedPackages.enabledPackages() + supportedPackages.enabledAdditionalSupport()).filterIsInstance<DispatchTraitsProvider>()
            return traits + packagesProviders.flatMap { it.dispatchMethods } + settings.dynamicConfig.helperCode.dispatchTraits
        }

    fun generate(reporter: ProgressTextReporter): GenerationResult? {
        reporter.updateText(LaravelBundle["job.fetchingDispatchClasses"])
        val namespaces = NamespacesMap()
        val usedFqn = mutableSetOf<String>()
        // The same map and set are passed to every trait, so all traits end up in one code block.
        dispatchMethods.forEach { it.process(settings.project, namespaces, usedFqn) }
        // Having no collected code or no root directory gives null, which makes write delete any
        // existing file.
        if (namespaces.isEmpty()) return null
        settings.rootPsiDirectory ?: return null
        return GenerationResult(namespaces.getCode(settings.codeGeneration))
    }

    /**
     * Whichever hash arrives, including null, is handed unchanged to the writer.
     */
    fun write(generationResult: GenerationResult?, hash: Hash? = Hash.createDefaultHash()) {
        val writer = HelperCodeWriter(settings, hash)
        if (generationResult != null) {
            writer.write(FILE_NAME, generationResult.code)
        } else {
            writer.deleteIfExists(FILE_NAME)
        }
    }
}

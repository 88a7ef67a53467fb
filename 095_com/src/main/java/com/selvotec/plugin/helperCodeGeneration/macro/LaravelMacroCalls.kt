/*
 * Holds macro methods and mixin relations read back from the generated `_ide_helper_macro.php`
 * file, keyed by class FQN. `updateFromHelperCode` parses that file's classes into
 * `CachedMacroCall` lists and its doc comments into `MixinClasses` inside a background read job.
 * It then replaces both fields together in a synchronized block, and `setCalls` replaces them
 * directly the same way. The lookup methods read the current fields without locking.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runReadInBackground
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.methods.MethodParameter
import com.lorlalin.plugin_pack.strings.clearFileName

class LaravelMacroCalls(
    private val settings: LaravelIdeaSettings,
) {
    /**
     * This map is swapped wholesale on each update and never mutated in place.
     */
    private var calls: Map<String, List<CachedMacroCall>> = mapOf()
    private var mixinClasses: MixinClasses = MixinClasses()

    fun setCalls(newCalls: Map<String, List<CachedMacroCall>>, newMixinClasses: MixinClasses) {
        // Both fields are assigned in one block so readers see a matching pair.
        synchronized(this) {
            calls = newCalls
            mixinClasses = newMixinClasses
        }
    }

    /**
     * Returns null when the helper file is missing or is not a PHP file.
     */
    fun getMacroHelperClasses(): Collection<PhpClass>? {
        val macroHelperFile = getMacroHelperFile() ?: return null

        return PhpPsiUtil.findAllClasses(macroHelperFile)
    }

    fun updateFromHelperCode() {
        settings.runReadInBackground(LaravelBundle.get("job.updatingMacroCalls")) {
            // If the file is missing, the previous calls and mixins stay unchanged.
            val macroHelperFile = getMacroHelperFile() ?: return@runReadInBackground

            val newCalls = PhpPsiUtil.findAllClasses(macroHelperFile)
                .mapNotNull { phpClass ->
                    val calls = phpClass.fqn.let { classFqn ->
                        phpClass.ownMethods
                            .map {
                                // Each own method becomes one call holding its class FQN, name and
                                // converted parameters, with an empty list and null for the
                                // remaining arguments.
                                CachedMacroCall(
                                    classFqn,
                                    it.name,
                                    it.parameters.map {
                                        MethodParameter.createFromPsiParameter(it)
                                    },
                                    listOf(),
                                    null
                                )
                            }
                    }

                    // Classes with no own methods are dropped, so `getMethods` returns null for
                    // them.
                    if (calls.isEmpty())
                        return@mapNotNull null

                    phpClass.fqn to calls
                }
                .toMap()

            // Only the file's direct doc-comment children are checked. The first one that parses
            // into `MixinClasses` wins, otherwise an empty set is used.
            val newMixinClasses = macroHelperFile.children
                .filter { it is PhpDocComment }
                .firstNotNullOfOrNull {
                    MixinClasses.fromPhpDocComment((it as PhpDocComment).text)
                } ?: MixinClasses()

            synchronized(this) {
                calls = newCalls
                mixinClasses = newMixinClasses
            }
        }
    }

    private fun getMacroHelperFile(): PhpFile? {
        // The path is the personal helper directory, cleaned by `clearFileName`, joined with the
        // fixed file name.
        return settings.getProjectPsiFile("${settings.personalSettings().helperCode.directory.clearFileName()}/_ide_helper_macro.php")
                as? PhpFile
    }

    /**
     * Returns null for any class with no recorded macro methods.
     */
    fun getMethods(classFqn: String) = calls[classFqn]

    fun isMixinClass(classFqn: String) = mixinClasses.isMixin(classFqn)

    fun getMixedClasses(classFqn: String) = mixinClasses.getMixedClasses(classFqn)
}

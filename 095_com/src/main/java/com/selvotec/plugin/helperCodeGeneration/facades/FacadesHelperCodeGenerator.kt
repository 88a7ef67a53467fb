/*
 * Builds and writes the PHP helper file that registers facade aliases for the IDE. `generate`
 * checks the settings, refreshes facade metadata and renders a `class_alias` block. `write` then
 * takes that result and either writes the code or deletes the file when the result is null, so
 * callers pass `generate`'s result straight to `write`.
 */
package com.selvotec.plugin.helperCodeGeneration.facades

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.ProgressTextReporter
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.helperCodeGeneration.HelperCodeWriter
import com.selvotec.plugin.helperCodeGeneration.hash.Hash

class FacadesHelperCodeGenerator(private val settings: LaravelIdeaSettings) {
    fun generate(
        reporter: ProgressTextReporter,
    ): GenerationResult? {
        // A null result here makes `write` delete the helper file rather than leave stale aliases.
        if (!settings.helperCode.addFacadeAliases)
            return null

        if (settings.getRootPsiDirectory() == null)
            return null

        reporter.updateText(LaravelBundle.get("job.fetchingFacadesAndAliases"))

        // This must run before `getAliasesCode`, which reads the refreshed aliases.
        settings.facades.updateMetadata()

        return GenerationResult(code = getAliasesCode())
    }

    fun write(
        generationResult: GenerationResult?,
        hash: Hash? = Hash.createDefaultHash(),
    ) {
        val writer = HelperCodeWriter(settings, hash)

        if (generationResult != null)
            writer.write("_ide_helper_facades.php", generationResult.code)
        else
            writer.deleteIfExists("_ide_helper_facades.php")
    }

    private fun getAliasesCode(): String {
        val aliases = settings.facades.getAliases()
        // No aliases yields an empty string, which `write` still writes instead of deleting the
        // file.
        if (aliases.isEmpty()) return ""

        return buildString {
            appendLine("")
            appendLine("namespace {")
            // Sorting by alias keeps the output stable. For example, Cache ->
            // Illuminate\Support\Facades\Cache renders
            // `class_alias(Illuminate\Support\Facades\Cache::class, Cache::class);`.
            aliases.entries.sortedBy(Map.Entry<String, String>::key).joinTo(this, "\n") { (alias, facade) ->
                """    class_alias($facade::class, $alias::class);"""
            }
            // `joinTo` adds no trailing newline, so this ends the last alias line.
            appendLine("")
            append('}')
            appendLine("")
        }
    }

    data class GenerationResult(
        val code: String,
    )
}

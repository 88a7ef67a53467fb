/*
 * Offers file paths under project directories as completion strings and resolves a typed path back
 * to PSI elements for navigation. Directory names come from a function of the settings, are
 * normalized into prefixes, then resolved against the project.
 */
package com.selvotec.plugin.files.path

import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiElement
import com.selvotec.plugin.common.completion.CommonStringCompletion
import com.selvotec.plugin.common.completion.CompletionContext
import com.selvotec.plugin.common.completion.CompletionData
import com.selvotec.plugin.common.completion.CompletionString
import com.selvotec.plugin.common.psi.method.completions.StringCompletion
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.nullize
import com.lorlalin.plugin_pack.strings.addIfNotEmpty

class LaravelPathCompletionData(private val getDirectories: (LaravelIdeaSettings) -> List<String>, private val fileTraverser: FileTraverser = RecursiveFileTraverser.INSTANCE) :
    CompletionData
{
    companion object
    {
        fun createCompletion(directory: String): StringCompletion
        {
            return CommonStringCompletion(LaravelPathCompletionData(directory))
        }

        fun createCompletion(getDirectories: (LaravelIdeaSettings) -> List<String>): StringCompletion
        {
            return CommonStringCompletion(LaravelPathCompletionData(getDirectories))
        }
    }

    constructor(directory: String) : this({ listOf(directory) })

    override val name = "Laravel path"

    // Strips leading and trailing slashes and backslashes before addIfNotEmpty, so "/resources\\"
    // becomes "resources" before the separator is handled.
    private fun getPrefixes(context: CompletionContext) = getDirectories(context.settings).map { addIfNotEmpty(it.trim('/', '\\'), "/") }

    override fun getStrings(
        context: CompletionContext
    ): List<CompletionString>
    {
        // Prefixes that do not resolve to a project file are dropped, and each remaining
        // directory's files are listed relative to it with '/' separators.
        return getPrefixes(context).mapNotNull { context.settings.getProjectFile(it) }.flatMap { directory ->
            fileTraverser.getFiles(directory, context.settings)
                .mapNotNull { nullize(VfsUtil.getRelativePath(it, directory, '/')) }
                .map { CompletionString(it) }
        }
    }

    override fun getGotoTargets(
        s: String,
        context: CompletionContext
    ): List<PsiElement>?
    {
        // Navigation joins each prefix directly to the typed string, so it relies on getPrefixes
        // supplying the separator; each configured directory can contribute a target.
        return getPrefixes(context)
            .mapNotNull { context.settings.getProjectPsiFileOrDirectory(it + s) }
            .nullize()
    }
}

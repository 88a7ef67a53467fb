/*
 * Extends Find Usages for PHP classes that define console commands, reporting string literals that
 * name the command as usages. Inside one read action it checks that Laravel support is on and the
 * class is real, derives the command name, then asks the index for files whose literals contain
 * that word. PHP files are scanned directly; other files are scanned through their embedded PHP
 * files when Blade settings exist. Each match's completion reference element is wrapped as a usage
 * for the processor.
 */
package com.selvotec.plugin.misc.console

import com.intellij.find.findUsages.CustomUsageSearcher
import com.intellij.find.findUsages.FindUsagesOptions
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.usageView.UsageInfo
import com.intellij.usages.Usage
import com.intellij.usages.UsageInfo2UsageAdapter
import com.intellij.util.Processor
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.selvotec.plugin.blade.BladeSettings
import com.selvotec.plugin.blade.getAllPhpFiles
import com.selvotec.plugin.common.completion.findCompletion
import com.selvotec.plugin.common.helpers.isReal
import com.selvotec.plugin.common.threading.runReadActionSyncWithResult
import com.selvotec.plugin.extension.settings.laravelEnabled
import com.selvotec.plugin.misc.MiscCompletions

class ConsoleCommandsUsageSearcher : CustomUsageSearcher() {
    override fun processElementUsages(phpClass: PsiElement, processor: Processor<in Usage>, options: FindUsagesOptions) {
        // Other element kinds get no extra usages from this searcher.
        if (phpClass !is PhpClass) return

        // PSI and index access below need read access, so the whole search runs synchronously
        // inside the read action.
        runReadActionSyncWithResult(phpClass.project) body@{
            if (!laravelEnabled(phpClass.project)) return@body
            if (!phpClass.isReal()) return@body
            val command = ConsoleCommands.createCommandFromClass(phpClass) ?: return@body
            // A command without a name has nothing to search for, so the class yields no usages.
            val commandName = command.name ?: return@body

            val phpSearchHelper = PsiSearchHelper.getInstance(phpClass.project)
            val allScope = GlobalSearchScope.allScope(phpClass.project)
            // The word index only narrows the candidate files; exact matching happens later in
            // findAllCommandCalls. Returning true from the callback continues to the next file.
            phpSearchHelper.processAllFilesWithWordInLiterals(commandName, allScope) code@{ literalHolder ->
                val php = literalHolder as? PhpFile
                if (php != null) {
                    val variables = findAllCommandCalls(php, commandName)
                    for (use in variables) {
                        processor.process(UsageInfo2UsageAdapter(UsageInfo(use)))
                    }

                    return@code true
                }
                // Non-PHP files (e.g. Blade templates) are searched through their embedded PHP files
                BladeSettings.getInstance(literalHolder.project) ?: return@code true
                // This is reached only when Blade settings exist; each embedded PHP file is
                // searched like a plain PHP file.
                for (phpFile in literalHolder.getAllPhpFiles()) {
                    val properties = findAllCommandCalls(phpFile, commandName)
                    for (property in properties) {
                        processor.process(UsageInfo2UsageAdapter(UsageInfo(property)))
                    }
                }

                return@code true
            }
        }
    }

    /**
     * The literal must be the command name alone or followed by a space: for "cache", a literal
     * like "cache:clear" does not pass. Only literals whose completion yields a reference element
     * count as usages.
     */
    private fun findAllCommandCalls(phpFile: PhpFile, commandName: String): List<PsiElement> {
        return PsiTreeUtil.collectElementsOfType(phpFile, StringLiteralExpression::class.java)
            .asSequence()
            .filter { it.contents == commandName || it.contents.startsWith("$commandName ") }
            .mapNotNull { stringLiteral ->
                stringLiteral.findCompletion(MiscCompletions.completion)?.referenceElement
            }.toList()
    }
}

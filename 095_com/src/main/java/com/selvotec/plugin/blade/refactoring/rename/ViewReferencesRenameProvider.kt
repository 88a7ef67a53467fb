/*
 * Finds the usages of a view name through ViewUsages and rewrites each one. PHP string literals
 * are renamed in place. Blade directives are rebuilt instead: the first quoted occurrence of the
 * old name in the directive text is replaced, the result is parsed in a throwaway Blade file, and
 * the first directive found there replaces the original. Usages of any other element type are left
 * untouched.
 */
package com.selvotec.plugin.blade.refactoring.rename

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.blade.BladeFileType
import com.jetbrains.php.blade.psi.BladePsiDirective
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.selvotec.plugin.common.helpers.fullRename
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.views.usages.ViewUsages

class ViewReferencesRenameProvider(
    private val project: Project,
    private val oldViewName: String,
    private val newViewName: String
) : ElementsRenameProvider<PsiElement> {
    override fun getElements(): List<PsiElement> {
        return ViewUsages.getUsageElements(project, oldViewName)
    }

    override fun renameElements(elements: List<PsiElement>) {
        for (usage in elements) {
            if (usage is StringLiteralExpression) {
                usage.fullRename(newViewName)
            } else if (usage is BladePsiDirective) {
                // A directive is skipped without changes if its text is null or if the rewritten
                // text does not parse to a directive.
                val directiveText = usage.text ?: continue
                val newDirective = directiveText.getRenamedViewText().createBladeDirective() ?: continue
                usage.replace(newDirective)
            }
        }
    }

    override fun getRenameString(): String {
        return "View calls: '$oldViewName' -> '$newViewName'"
    }

    override fun getNotificationText(elements: List<PsiElement>): String? {
        // If no usages were found, the null result suppresses the notification.
        if (elements.isEmpty()) return null
        return LaravelBundle["notification.elementsRenamed.viewReferences", elements.size, oldViewName, newViewName]
    }

    // Replaces whichever quoted form of the old view name occurs first, keeping its quote style
    private fun String.getRenamedViewText(): String {
        val singleQuotedOldView = "'$oldViewName'"
        val doubleQuotedOldView = "\"$oldViewName\""

        val singleQuoteIndex = indexOf(singleQuotedOldView)
        val doubleQuoteIndex = indexOf(doubleQuotedOldView)
        // For @include("a", ['x' => 'a']) with old name a, the double-quoted match comes first, so
        // only "a" becomes the new name and the single-quoted one stays. Text with neither form is
        // returned unchanged.
        val newText = if (singleQuoteIndex >= 0 && (doubleQuoteIndex < 0 || singleQuoteIndex < doubleQuoteIndex)) {
            replaceFirst(singleQuotedOldView, "'$newViewName'")
        } else if (doubleQuoteIndex >= 0) {
            replaceFirst(doubleQuotedOldView, "\"$newViewName\"")
        } else {
            this
        }
        return newText
    }

    private fun String.createBladeDirective(): BladePsiDirective? {
        val dummyFile = this.createDummyFile()
        return PsiTreeUtil.findChildOfType(dummyFile, BladePsiDirective::class.java)
    }

    /**
     * The modification stamp and the disabled event system make this a detached file that is used
     * only to parse the new text.
     */
    private fun String.createDummyFile(): PsiFile {
        return PsiFileFactory.getInstance(project)
            .createFileFromText("DUMMY__.blade.php", BladeFileType.INSTANCE, this, System.currentTimeMillis(), false)
    }
}

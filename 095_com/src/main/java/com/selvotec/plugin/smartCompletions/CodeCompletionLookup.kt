/*
 * Inserts a completion item's text in place of the typed lookup string. After the platform's
 * default insert, it asks the subclass hooks for the text, which may come with a UseClassInserter
 * bound to the PSI element at the completion start. It then swaps the lookup string for that text,
 * moves the caret, commits the document, reformats the inserted range, calls the inserter's
 * reformat and finally the afterAction hook. Postponed PSI operations are flushed before the
 * document is edited, and the document is committed before the code-style reformat runs on it.
 */
package com.selvotec.plugin.smartCompletions

import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.codeStyle.CodeStyleManager
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.helpers.UseClassInserter

abstract class CodeCompletionLookup : LookupElement() {
    override fun handleInsert(context: InsertionContext) {
        super.handleInsert(context)

        // Stays null unless the subclass calls the lambda, so reformat runs only for inserters
        // that were actually created; the lambda throws CodeGenerationFailed when no PSI element
        // exists at the start offset.
        var useClassInserter: UseClassInserter? = null
        val insertingString = getInsertingStringWithCaret {
            val element = context.file.findElementAt(context.startOffset) ?: throw CodeGenerationFailed.somethingWentWrong(
                LaravelBundle.get("error.couldNotComplete.title")
            )

            UseClassInserter(element, false).also {
                useClassInserter = it
            }
        }

        val psiDocumentManager = PsiDocumentManager.getInstance(context.project)
        // Flushing pending PSI changes first unblocks the document, so the direct insertString and
        // replaceString calls below are allowed.
        psiDocumentManager.doPostponedOperationsAndUnblockDocument(context.document)

        // Assumes the caret sits right after the typed lookup string: a caret at 120 with lookup
        // string "route" gives start 115.
        val start = context.editor.caretModel.offset - lookupString.length

        // Nothing is inserted when start is negative.
        if (start < 0) {
            return
        }

        val end = start + lookupString.length
        // The new text goes in right after the lookup string first; deleting the lookup string
        // then shifts it back to start, so with start 115 the inserted text begins at 115.
        context.document.insertString(end, insertingString.withoutCaret())

        context.document.replaceString(start, end, "")

        moveCaret(context, insertingString)

        psiDocumentManager.commitDocument(context.document)
        // Only the inserted span is reformatted, from start to start plus the text length without
        // the caret marker.
        CodeStyleManager.getInstance(context.project)
            .reformatRange(context.file as PsiElement, start, start + insertingString.withoutCaret().length)

        useClassInserter?.reformat()
        afterAction(context)
    }

    /**
     * Default hooks fall through to the no-argument getInsertingString, so a subclass may override
     * whichever level it needs.
     */
    protected open fun getInsertingStringWithCaret(getUseClassInserter: () -> UseClassInserter): StringWithCaret {
        return StringWithCaret(getInsertingString(getUseClassInserter))
    }

    protected open fun getInsertingString(getUseClassInserter: () -> UseClassInserter): String {
        return getInsertingString()
    }

    /**
     * The empty default means a subclass that overrides no hook only removes the lookup string.
     */
    protected open fun getInsertingString(): String {
        return ""
    }

    protected open fun moveCaret(context: InsertionContext, insertingString: StringWithCaret) {
        moveCaret(context, insertingString.withoutCaret())
    }

    protected open fun moveCaret(context: InsertionContext, insertingString: String) {
        // Move far right and down by the number of inserted line breaks
        context.editor.caretModel.moveCaretRelatively(
            1_000, insertingString.count { it == '\n' }, false, false, true
        )
    }

    /**
     * Runs last, after the document is committed and both reformats are done.
     */
    protected open fun afterAction(context: InsertionContext) {}
}

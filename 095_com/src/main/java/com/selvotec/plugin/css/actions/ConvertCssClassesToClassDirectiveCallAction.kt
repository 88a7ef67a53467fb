/*
 * Offers an intention that rewrites a class attribute holding several classes as a multi-line
 * Blade @class([...]) call. isAvailable requires an editor and a file, enabled settings, a
 * framework version with the directive, and an attribute value containing an inner space. invoke
 * runs inside a write action. It splits the value into classes and builds one literal per line,
 * indented one level deeper than the caret line's leading whitespace. It then replaces the value's
 * parent range and puts the caret after "@class([". An IncorrectOperationException during the edit
 * becomes an error notification.
 */
package com.selvotec.plugin.css.actions

import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.util.IncorrectOperationException
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import icons.LaravelIcons

class ConvertCssClassesToClassDirectiveCallAction : IntentionAction, Iconable, HighPriorityAction {
    companion object {
        const val NAME = "Convert to @class directive"
    }

    override fun getFamilyName() = "ConvertToClassDirective"
    override fun getText() = NAME
    override fun startInWriteAction() = true
    override fun getIcon(flags: Int) = LaravelIcons.action

    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean {
        if (editor == null || psiFile == null) return false

        val settings = LaravelIdeaSettings.getInstance(project)
        val hasClassDirective = settings.enabled() && settings.frameworkVersion.hasClassDirective()
        // The value is trimmed first, so " btn " is not offered, but "btn primary" is.
        val hasSpace = getAttributeValue(editor, psiFile)?.value?.trim()?.contains(' ') == true

        return hasClassDirective && hasSpace
    }

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
        if (editor == null || psiFile == null) return
        val settings = LaravelIdeaSettings.getInstance(project)
        val classAttribute = getAttributeValue(editor, psiFile) ?: return
        // The value is split on single spaces and blank pieces are dropped: " a  b " gives ["a",
        // "b"]. An empty result returns without editing.
        val classes = classAttribute.value.split(' ').filter { it.isNotBlank() }.map { it.trim() }.takeIf { it.isNotEmpty() } ?: return
        val beforeSpaces = getBeforeSpaces(editor)
        // The inner indent adds one tab if the leading whitespace contains any tab; otherwise it
        // adds four spaces. For example, "  " becomes "      ".
        val fullSpaces = beforeSpaces + if (beforeSpaces.contains('\t')) "\t" else "    "

        try {
            // Each class becomes a line of fullSpaces, its makeLiteral form and a comma. The
            // closing "])" goes on its own line at the outer indent, so classes a and b produce
            // three line breaks in total.
            val classString = "@class([${classes.joinToString(separator = "") {
                "\n${fullSpaces}${settings.codeGeneration.makeLiteral(it)},"
            }}\n${beforeSpaces}])"

            // The replaced range belongs to the value's parent element, not just the value text.
            val range = classAttribute.parent.textRange

            editor.document.replaceString(range.startOffset, range.endOffset, classString)

            // The caret lands right after "@class([", just before the first line break.
            editor.caretModel.currentCaret.moveToOffset(range.startOffset + "@class([".length)
        } catch (e: IncorrectOperationException) {
            showNotificationError(
                project,
                LaravelBundle.get("notification.classDirective.conversionFailed.title"),
                e.message ?: LaravelBundle.get("notification.unknownError")
            )
        }
    }

    /**
     * Returns the whitespace at the start of the caret's line, scanning only the text before the
     * caret. A caret at column 0 yields an empty string. A caret inside "    <div" yields four
     * spaces.
     */
    private fun getBeforeSpaces(editor: Editor): String {
        val currentLine = editor.caretModel.logicalPosition.line
        val currentLineStartOffset = editor.logicalPositionToOffset(LogicalPosition(currentLine, 0))
        val caretOffset = editor.caretModel.offset
        val beforeCaretString = if (caretOffset > currentLineStartOffset) editor.document.getText(
            TextRange(
                currentLineStartOffset,
                caretOffset
            )
        ) else ""

        return beforeCaretString.takeWhile { it.isWhitespace() }
    }
}

/*
 * Wraps the whole trimmed class attribute value, as one literal, inside a single-line Blade
 * @class([...]) call. isAvailable requires an editor and a file, enabled settings, a framework
 * version with the directive, and a class attribute value at the caret. There is no check for
 * multiple classes. invoke runs inside a write action and replaces the value's parent range with
 * the new call. It then moves the caret into the literal. An IncorrectOperationException becomes
 * an error notification.
 */
package com.selvotec.plugin.css.actions

import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiFile
import com.intellij.util.IncorrectOperationException
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import icons.LaravelIcons

class WrapCssClassesWithClassDirectiveCallAction : IntentionAction, Iconable, HighPriorityAction {
    companion object {
        const val NAME = "Wrap with @class directive"
    }

    override fun getFamilyName() = "ConvertToClassDirective"
    override fun getText() = NAME
    override fun startInWriteAction() = true
    override fun getIcon(flags: Int) = LaravelIcons.action

    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean {
        if (editor == null || psiFile == null) return false
        val settings = LaravelIdeaSettings.getInstance(project)

        // Unlike the convert action, this needs no space in the value, so a single class is
        // offered too.
        return settings.enabled() && settings.frameworkVersion.hasClassDirective() && getAttributeValue(editor, psiFile) != null
    }

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
        if (editor == null || psiFile == null) return
        val settings = LaravelIdeaSettings.getInstance(project)
        val classAttribute = getAttributeValue(editor, psiFile) ?: return
        // The value is not split, so "a b" stays one literal inside the brackets.
        val classValue = classAttribute.value.trim()

        try {
            val classString = "@class([${buildString {
                append(settings.codeGeneration.makeLiteral(classValue))
            }}])"
            val range = classAttribute.parent.textRange
            editor.document.replaceString(range.startOffset, range.endOffset, classString)

            // The offset is one character past "@class([", which places the caret inside the
            // inserted literal rather than before it.
            editor.caretModel.currentCaret.moveToOffset(range.startOffset + "@class([".length + 1)
        } catch (e: IncorrectOperationException) {
            // A null exception message falls back to the localized unknown-error text.
            showNotificationError(
                project,
                LaravelBundle.get("notification.classDirective.wrappingFailed.title"),
                e.message ?: LaravelBundle.get("notification.unknownError")
            )
        }
    }

}

/*
 * Code-insight action that adds property hooks by delegating to a shared
 * PhpAddPropertyHooksIntention. isValidForFile enables it only when the caret is in a class that
 * is neither an interface nor an enum, at least one of its own fields passes isElementApplicable,
 * and the intention is available on the caret element. The handler checks availability again when
 * invoked and does nothing when no element sits at the caret.
 */
package com.jetbrains.php.lang.actions.generation

import com.intellij.codeInsight.CodeInsightActionHandler
import com.intellij.codeInsight.actions.CodeInsightAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.php.lang.intentions.PhpAddPropertyHooksIntention
import com.jetbrains.php.lang.psi.PhpCodeEditUtil
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpGeneratePropertyHooksAction : CodeInsightAction() {
  companion object {
    /**
     * One intention instance is held in the companion and shared by every instance of this action.
     */
    val addPropertyHooksIntention = PhpAddPropertyHooksIntention()
  }

  override fun isValidForFile(project: Project, editor: Editor, psiFile: PsiFile): Boolean {
    val pc = PhpCodeEditUtil.findClassAtCaret(editor, psiFile)
    // Yields false when no class is found at the caret or the class is an interface or enum.
    val p = pc?.takeUnless { it.isInterface || it.isEnum } ?: return false
    // Enabled if any own field qualifies and the intention applies at the caret.
    return p.ownFields.any { addPropertyHooksIntention.isElementApplicable(it) } &&
           psiFile.findElementAt(editor.caretModel.offset)?.let { addPropertyHooksIntention.isAvailable(project, editor, it) } == true
  }

  override fun getHandler(): CodeInsightActionHandler {
    return object : CodeInsightActionHandler {
      override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
        // Delegates to the intention for the element at the caret
        val element = psiFile.findElementAt(editor.caretModel.offset) ?: return
        if (addPropertyHooksIntention.isAvailable(project, editor, element)) {
          addPropertyHooksIntention.invoke(project, editor, element)
        }
      }
    }
  }
}

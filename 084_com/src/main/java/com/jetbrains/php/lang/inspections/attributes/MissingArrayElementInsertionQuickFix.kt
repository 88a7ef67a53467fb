/*
 * Adds a missing key to a PHP array literal as an entry with an empty value, then moves the caret
 * after it so the value can be typed. The entry is parsed from a template array. getAnchorElement
 * decides where it goes: after the last entry, with ensureComma supplying a separator, or at the
 * start of an empty array.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.ArrayHashElement
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MissingArrayElementInsertionQuickFix(private val pathDescriptor: String) : LocalQuickFix {
  override fun getFamilyName(): String {
    return PhpBundle.message("intention.family.name.add.missing.array.key", key)
  }

  override fun applyFix(
    project: Project,
    descriptor: ProblemDescriptor,
  ) {
    val element = descriptor.psiElement
    if (element is ArrayCreationExpression) {
      // For key c, parsing "['c' => ]" and taking its first ArrayHashElement gives a ready-made
      // entry node to copy into the real array.
      val container = PhpPsiElementFactory.createPhpPsiFromText(
        element.getProject(),
        ArrayCreationExpressionImpl::class.java,
        "['$key' => ]",
      )
      PhpPsiUtil.getChildOfClass(container, ArrayHashElement::class.java)?.let { newHashElement ->
        val anchor = getAnchorElement(element)
        anchor?.let {
          val added = element.addAfter(newHashElement, anchor)
          added?.let { repositionCaret(project, it) }
        }
      }
    }
  }

  private val key: String
    get() = pathDescriptor.substring(pathDescriptor.lastIndexOf(".") + 1)

  private fun repositionCaret(project: Project, added: PsiElement) {
    // Without a selected text editor the caret is left where it is.
    val editor = FileEditorManager.getInstance(project).getSelectedTextEditor() ?: return
    val caretOffset = added.textRange.endOffset
    editor.caretModel.moveToOffset(caretOffset)
  }

  private fun getAnchorElement(expression: ArrayCreationExpression): PsiElement? {
    val lastHashElement = expression.getHashElements().lastOrNull()
    return lastHashElement?.let {
      ensureComma(expression, it)
    } ?: if (expression.isShortSyntax()) expression.firstChild else expression.firstChild.nextSibling
  }

  private fun ensureComma(expression: ArrayCreationExpression, lastHashElement: ArrayHashElement): PsiElement {
    // An existing comma after the last entry is reused as the anchor; otherwise a comma is
    // inserted after that entry and returned. Either way the new entry follows a comma.
    return lastHashElement.nextSibling?.text?.endsWith(",")
      ?.takeIf { it }
      ?.let { lastHashElement.nextSibling }
      ?: expression.addAfter(PhpPsiElementFactory.createComma(lastHashElement.getProject()), lastHashElement)
  }
}

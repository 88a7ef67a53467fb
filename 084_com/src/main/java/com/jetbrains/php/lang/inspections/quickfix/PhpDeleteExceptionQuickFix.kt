/*
 * Deletes one exception type from a catch clause's union type list, both chosen by index, together
 * with the adjoining '|' separator. The fix is a no-op when either index is out of range, or when
 * the type has no '|' on either side.
 */
package com.jetbrains.php.lang.inspections.quickfix

import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.TokenType
import com.intellij.util.asSafely
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ClassReference
import com.jetbrains.php.lang.psi.elements.Try
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeleteExceptionQuickFix(
  private val clauseToDelete: Int,
  private val exceptionToDelete: Int,
) : PsiUpdateModCommandQuickFix() {

  override fun getFamilyName(): @IntentionFamilyName String {
    return PhpBundle.message("php.delete.exception.quick.fix")
  }

  override fun applyFix(project: Project, element: PsiElement, updater: ModPsiUpdater) {
    val tryStatement = PhpPsiUtil.getParentByCondition(element) {e -> e is Try } as Try? ?: return
    val catches = tryStatement.catchClauses
    if (clauseToDelete >= catches.size) return

    val c = catches[clauseToDelete]
    val caughtExceptions = c.exceptionTypes
    if (exceptionToDelete >= caughtExceptions.size) return

    // indexed access needs a list; copy only when the collection is not one already
    val list = caughtExceptions.asSafely<List<ClassReference>>() ?: caughtExceptions.toList()
    // The fix targets one entry of a union type list, which it treats as a class reference.
    val caughtException = list[exceptionToDelete] as ClassReference

    var nextSibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(caughtException, true)
    // A following '|' is removed with the type, plus one whitespace after it. Deleting A from "A |
    // B" leaves "B".
    if (PhpPsiUtil.isOfType(nextSibling, PhpTokenTypes.opBIT_OR)) {
      val last = if (PhpPsiUtil.isOfType(nextSibling!!.nextSibling, TokenType.WHITE_SPACE)) nextSibling.nextSibling else nextSibling
      c.deleteChildRange(caughtException, last)
    } else {
      // Without a following '|', the type is last in the list, so the preceding '|' and one
      // whitespace before it go instead. Deleting B from "A | B" leaves "A".
      nextSibling = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(caughtException, true)
      if (PhpPsiUtil.isOfType(nextSibling, PhpTokenTypes.opBIT_OR)) {
        val first = if (PhpPsiUtil.isOfType(nextSibling!!.prevSibling, TokenType.WHITE_SPACE)) nextSibling.prevSibling else nextSibling
        c.deleteChildRange(first, caughtException)
      }
    }
  }
}

/*
 * Removes one catch clause, chosen by index, from the try statement enclosing the element. When
 * that clause is the only catch and there is no finally, the try cannot remain, so its body
 * statements are moved in front of it and the whole try is deleted.
 */
package com.jetbrains.php.lang.inspections.quickfix

import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.Try
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeleteCatchClauseQuickFix(private val toDelete: Int) : PsiUpdateModCommandQuickFix() {

  override fun getFamilyName(): @IntentionFamilyName String {
    return PhpBundle.message("php.delete.catch.clause.quick.fix")
  }

  override fun applyFix(project: Project, element: PsiElement, updater: ModPsiUpdater) {
    val tryStatement = PhpPsiUtil.getParentByCondition(element) {e -> e is Try } as Try? ?: return
    val catches = tryStatement.catchClauses
    // A stale index past the current clauses makes the fix do nothing.
    if (toDelete >= catches.size) return

    if (catches.size == 1 && tryStatement.finallyBlock == null) {
      // the whole try goes away, but its statements are preserved

      val parent = tryStatement.parent ?: return
      val statement = tryStatement.statement ?: return

      // An empty body has nothing to move. Otherwise the range runs from the first PSI child to
      // the last PHP element before the body's final child.
      if (statement.children.isNotEmpty()) {
        val first = statement.firstPsiChild
        val last = PhpPsiElementImpl.findPrevPhpPsiElement(statement.lastChild)
        parent.addRangeBefore(first!!, last!!, tryStatement)
      }

      tryStatement.delete()
    } else {
      // Other catches or a finally keep the try valid, so only the indexed clause goes.
      catches[toDelete].delete()
    }
  }
}

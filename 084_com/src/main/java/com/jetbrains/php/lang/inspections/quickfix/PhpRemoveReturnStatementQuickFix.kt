/*
 * Turns "return expr;" into a bare "return;" and places the caret on its semicolon. If the
 * expression may have side effects, it is first kept as a standalone statement just before the
 * return.
 */
package com.jetbrains.php.lang.inspections.quickfix

import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.inspections.controlFlow.PhpSideEffectDetector
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ControlStatement
import com.jetbrains.php.lang.psi.elements.Else
import com.jetbrains.php.lang.psi.elements.PhpReturn
import com.jetbrains.php.lang.psi.elements.Statement
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object PhpRemoveReturnStatementQuickFix : PsiUpdateModCommandQuickFix() {

  override fun getFamilyName(): @IntentionFamilyName String {
    return PhpBundle.message("intention.family.name.remove.return.value")
  }

  override fun applyFix(project: Project, element: PsiElement, updater: ModPsiUpdater) {
    var returnStatement = PhpPsiUtil.getParentOfClass(element, PhpReturn::class.java) ?: return
    val returnValue = returnStatement.argument ?: return
    // The text is read now because the original return may be replaced by wrapInBraces before the
    // expression statement is built.
    val returnValueText = returnValue.text
    val parent = returnStatement.parent

    if (PhpSideEffectDetector.canContainSideEffect(returnValue)) {
      // A braceless branch body holds only the return, so adding a sibling there would put the
      // expression outside the branch. For example, "if ($x) return foo();" first becomes "if ($x)
      // {return foo();}".
      if (parent is ControlStatement || parent is Else) {
        returnStatement = wrapInBraces(returnStatement)
      }
      returnStatement.parent.addBefore(PhpPsiElementFactory.createStatement(project, "$returnValueText;"), returnStatement)
    }

    // The replace result is the inserted element, so the caret is set on the new node and not the
    // detached one.
    val newReturnStatement = returnStatement.replace(PhpPsiElementFactory.createReturnStatement(project, "")) as PhpReturn
    val semicolon = PhpPsiUtil.getChildOfType(newReturnStatement, PhpTokenTypes.opSEMICOLON)
    if (semicolon != null) {
      updater.moveCaretTo(semicolon)
    }
  }

  /**
   * The return's text is rebuilt inside a brace block that takes its place, and the copy of the
   * return, the block's first PSI child, is handed back for further edits.
   */
  private fun wrapInBraces(returnStatement: PhpReturn): PhpReturn {
    val newIf = PhpPsiElementFactory.createStatement(returnStatement.project, "{${returnStatement.text}}")
    val replacedStatement = returnStatement.replace(newIf) as Statement
    return replacedStatement.firstPsiChild as PhpReturn
  }
}

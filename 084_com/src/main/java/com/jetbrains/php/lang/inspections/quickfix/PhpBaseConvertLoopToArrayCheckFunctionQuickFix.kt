/*
 * Rewrites a foreach loop that is followed by a return into a single return of an array function
 * call whose arrow-function callback is the loop's if-condition. applyFix finds the enclosing
 * foreach and checks that the next statement is a return. It then builds the replacement with
 * createArrayCheckFunctionStatement, copies comments and swaps the loop for the new statement.
 * Subclasses supply arrayFunctionName and may rewrite the condition or return null to abort.
 */
package com.jetbrains.php.lang.inspections.quickfix

import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.asSafely
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.inspections.codeStyle.PhpLoopCanBeConvertedToArrayMapInspection
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ForeachStatement
import com.jetbrains.php.lang.psi.elements.If
import com.jetbrains.php.lang.psi.elements.PhpReturn
import com.jetbrains.php.lang.psi.elements.Statement
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class PhpBaseConvertLoopToArrayCheckFunctionQuickFix : PsiUpdateModCommandQuickFix(), DumbAware {

  override fun applyFix(project: Project, element: PsiElement, updater: ModPsiUpdater) {
    val foreach = PhpPsiUtil.getParentOfClass(element, false, ForeachStatement::class.java) ?: return
    val statement = PhpPsiUtil.getNextSiblingByCondition(foreach, Statement.INSTANCEOF) ?: return
    // The rewrite replaces both the loop and this following return, so any other next statement
    // leaves the code untouched.
    if (statement !is PhpReturn) {
      return
    }

    val newStatement = createArrayCheckFunctionStatement(project, foreach, arrayFunctionName) ?: return
    // Comments are copied before the replace, while the loop still exists to read them from.
    PhpLangUtil.addCopiedCommentsBeforeElement(foreach)
    foreach.replace(newStatement)
    statement.delete()
  }

  abstract val arrayFunctionName: String

  open fun processCallbackCondition(condition: PsiElement): PsiElement? = condition

  protected fun createArrayCheckFunctionStatement(project: Project, foreach: ForeachStatement, functionName: String): Statement? {
    val arrayAccess = foreach.array ?: return null
    // Only a loop body that unwraps to an If yields a condition, and a null from
    // processCallbackCondition also stops the fix.
    val condition = PhpLoopCanBeConvertedToArrayMapInspection.unwrapStatement(foreach.statement).asSafely<If>()?.condition?.let { processCallbackCondition(it) } ?: return null
    val keyName = foreach.key?.name
    val valueName = foreach.value?.name ?: return null

    val closureParameterList = PhpLoopCanBeConvertedToArrayMapInspection.collectUsedVariables(condition, setOf())
    // Removing the loop variables from the used-variable set tells which closure parameters are
    // needed. A used key forces the value parameter too, because the value comes first in the
    // parameter list.
    val keyUsed = keyName != null && closureParameterList.remove(keyName)
    val valueUsed = keyUsed || closureParameterList.remove(valueName)

    val functionText = createArrayCheckFunctionText(
      functionName,
      arrayAccess.text,
      valueName,
      keyName,
      condition.text,
      keyUsed,
      valueUsed
    )
    return PhpPsiElementFactory.createReturnStatement(project, functionText)
  }

  private fun createArrayCheckFunctionText(
    functionName: String,
    arrayName: String,
    valueName: String,
    keyName: String?,
    conditionValue: String,
    keyUsed: Boolean,
    valueUsed: Boolean,
  ): String {
    val closureParameters = when {
      keyUsed && valueUsed -> "$$valueName, $$keyName"
      keyUsed -> "$$keyName"
      valueUsed -> "$$valueName"
      else -> ""
    }

    // For example, "check", "$items", value "v" and condition "$v > 0" give "check($items, fn($v)
    // => $v > 0)".
    return "%s(%s, fn(%s) => %s)".format(functionName, arrayName, closureParameters, conditionValue)
  }
}

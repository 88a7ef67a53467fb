/*
 * Reports foreach loops over arrays whose body is a lone if that returns, offering conversion to
 * an array-any call. A loop that returns true, followed by a statement returning false, gets a
 * check-any quick fix. Other such loops get a check-in-if fix, unless the returned value depends
 * on the loop key or value or on by-reference variables from the condition.
 */
package com.jetbrains.php.lang.inspections.codeStyle

import com.intellij.codeInspection.ProblemsHolder
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ForeachStatement
import com.jetbrains.php.lang.psi.elements.If
import com.jetbrains.php.lang.psi.elements.PhpPsiElement
import com.jetbrains.php.lang.psi.elements.PhpReturn
import com.jetbrains.php.lang.psi.elements.Statement
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor

internal class PhpLoopForeachVisitor(private val holder: ProblemsHolder) : PhpElementVisitor() {
  override fun visitPhpForeach(foreach: ForeachStatement) {
    if (!isForeachWithArray(foreach)) {
      return
    }

    val statement = PhpLoopCanBeConvertedToArrayMapInspection.unwrapStatement(foreach.statement)
    // An else or elseif branch would add per-element work, so only a bare if qualifies.
    if (statement !is If || statement.elseBranch != null || statement.elseIfBranches.isNotEmpty()) {
      return
    }

    val ifStatement = PhpLoopCanBeConvertedToArrayMapInspection.unwrapStatement(statement.statement)
    val returnCall: PhpReturn = ifStatement as? PhpReturn ?: return

    // The false return is looked up as the first Statement sibling after the loop.
    if (isReturnTrue(returnCall) && isReturnFalse(PhpPsiUtil.getNextSiblingByCondition(foreach, Statement.INSTANCEOF))) {
      holder.registerProblem(
        foreach.firstChild,
        PhpBundle.message("inspection.loop.can.be.converted.to.arrayany"),
        PhpLoopCanBeConvertedToArrayAnyInspection.PhpConvertLoopToArrayCheckAnyQuickFix()
      )
    }
    else {
      // A missing condition leaves nothing to test per element, so no problem is reported.
      val condition: PhpPsiElement = statement.condition ?: return

      if (!doesReturnReferenceByRefVariablesFromCondition(condition, returnCall) && !doesReturnHaveKeyOrValue(foreach, returnCall)) {
        holder.registerProblem(
          foreach.firstChild,
          PhpBundle.message("inspection.loop.can.be.converted.to.arrayany"),
          PhpLoopCanBeConvertedToArrayAnyInspection.PhpConvertLoopToArrayCheckInIfQuickFix
        )
      }
    }
  }

}

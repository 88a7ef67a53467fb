/*
 * Reports a PHP constant declaration when a declaration with the same fully qualified name can run
 * before it in the same scope. findRedeclaration walks the scope holder's control flow until it
 * meets this constant's own declaration instruction. checkPredecessorsForPriorDeclaration then
 * walks backward from that instruction and stops at the first matching earlier declaration. It
 * prunes branches at conditions where reaching-definitions analysis says the constant can only be
 * undefined. The caller's consumer receives the constant's name identifier, not the constant
 * itself.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConditionInstruction
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConstantDeclarationInstruction
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction
import com.jetbrains.php.codeInsight.dataFlow.reachingDefinition.PhpReachingDefinitionsDFAnalyzer
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.Constant
import java.util.function.Consumer

object PhpConstantRedeclarationUtil {
  @JvmStatic
  fun findRedeclaration(constant: Constant, onRedeclarationFound: Consumer<PsiElement>) {
    // Without a name identifier or a scope holder, nothing is reported and the consumer is never
    // called.
    val nameElement = constant.nameIdentifier ?: return
    val scopeHolder = PhpPsiUtil.getScopeHolder(constant) ?: return
    val flow = scopeHolder.controlFlow
    PhpControlFlowUtil.processFlow(flow, object : PhpInstructionProcessor() {
      override fun processConstantDeclarationInstruction(instruction: PhpConstantDeclarationInstruction): Boolean {
        // Declarations of other constants are skipped, and returning true keeps the forward walk
        // going.
        if (instruction.constant != constant) return true

        checkPredecessorsForPriorDeclaration(instruction, constant.fqn) {
          onRedeclarationFound.accept(nameElement)
        }

        return false // Stop once the constant's own declaration has been checked.
      }
    })
  }

  /**
   * Calls onFound once when some predecessor of instruction declares a constant whose name matches
   * constantFqn.
   */
  private fun checkPredecessorsForPriorDeclaration(instruction: PhpInstruction, constantFqn: String, onFound: () -> Unit) {
    // A Ref is needed because the flag is set inside the anonymous processor and read after the
    // walk.
    val found = Ref(false)
    val analyzer = PhpUndefinedConstantInspection.DF_ANALYZER
    val processor = object : PhpInstructionProcessor() {
      override fun processConditionInstruction(conditionInstruction: PhpConditionInstruction): Boolean {
        // A condition before which the constant can only be undefined is not followed any further.
        val result = analyzer.performDFA(conditionInstruction) as PhpReachingDefinitionsDFAnalyzer.Result
        val canBeDefined = Ref(false)
        val canBeUndefined = Ref(false)
        result.apply(constantFqn, canBeDefined, canBeUndefined)
        // If the constant is undefined on every path reaching this condition, no earlier
        // declaration lies behind it, so the walk stops along this branch.
        if (!canBeDefined.get() && canBeUndefined.get()) {
          return false
        }
        return super.processConditionInstruction(conditionInstruction)
      }

      override fun processConstantDeclarationInstruction(predecessorInstruction: PhpConstantDeclarationInstruction): Boolean {
        // Names are compared with PHP constant-name rules through equalsConstantNames rather than
        // plain string equality.
        if (PhpLangUtil.equalsConstantNames(constantFqn, predecessorInstruction.constant.fqn)) {
          found.set(true)
          // The first matching predecessor settles the answer, so the backward walk ends here.
          return false
        }

        return true
      }
    }
    PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(instruction, false, processor)
    if (found.get()) {
      onFound()
    }
  }
}

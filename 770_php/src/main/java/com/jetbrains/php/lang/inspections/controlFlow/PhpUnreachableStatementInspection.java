/*
 * Inspection that reports unreachable statements in PHP files, functions, methods and namespaces,
 * each analysed separately through its own control-flow graph. analyzeScope walks every
 * instruction and treats a statement instruction with no predecessors as unreachable. A break or
 * continue is never reported. For one of these, getNextStatementInstruction follows successors to
 * the next statement that is not a break or continue, and that statement is reported unless the
 * scope's entry point is one of its predecessors.
 */
package com.jetbrains.php.lang.inspections.controlFlow;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpStatementInstruction;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpBreak;
import com.jetbrains.php.lang.psi.elements.PhpContinue;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class PhpUnreachableStatementInspection extends PhpInspection {
  @NotNull
  @Override
  public String[] getGroupPath() {
    return GROUP_PATH_CONTROL_FLOW;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return PhpBundle.message("inspection.unreachable.statement");
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    PhpElementVisitor visitor = new PhpElementVisitor() {
      @Override
      public void visitPhpFile(PhpFile file) {
        analyzeScope(file, holder, isOnTheFly);
      }

      @Override
      public void visitPhpFunction(Function function) {
        analyzeScope(function, holder, isOnTheFly);
      }

      @Override
      public void visitPhpMethod(Method method) {
        analyzeScope(method, holder, isOnTheFly);
      }

      @Override
      public void visitPhpNamespace(PhpNamespace namespace) {
        analyzeScope(namespace, holder, isOnTheFly);
      }
    };
    return visitor;
  }

  private static void analyzeScope(@NotNull final PhpScopeHolder scopeHolder,
                                   @NotNull final ProblemsHolder holder,
                                   final boolean isOnTheFly) {
    // The processor always returns true, so the whole flow is scanned and every unreachable
    // statement gets its own problem.
    PhpControlFlowUtil.processFlow(scopeHolder.getControlFlow(), new PhpInstructionProcessor() {
      public boolean processStatementInstruction(PhpStatementInstruction instruction) {
        if (instruction.getPredecessors().size() == 0) {
          final Statement unreachableStatement = instruction.getStatement();
          if (!isSkippedStatement(unreachableStatement)) {
            holder.registerProblem(unreachableStatement, PhpBundle.message("inspection.unreachable.statement.problem"));
          }
          else {
            // an unreachable break/continue is not reported itself; report the statement after it instead
            final PhpStatementInstruction nextStatementInstruction = getNextStatementInstruction(instruction);
            // The isPredecessor check skips a following statement that the scope's entry point
            // still leads to, so a reachable statement is not reported just because an unreachable
            // break or continue comes before it.
            if (nextStatementInstruction != null && !PhpControlFlowUtil.isPredecessor(nextStatementInstruction, scopeHolder.getControlFlow().getEntryPoint() )) {
              final Statement statement = nextStatementInstruction.getStatement();
              holder.registerProblem(statement, PhpBundle.message("inspection.unreachable.statement.problem"));
            }
          }
        }
        return true;
      }
    });
  }

  /**
   * Break and continue instructions are skipped both when reporting and when searching for the
   * next statement.
   */
  private static boolean isSkippedStatement(@NotNull Statement statement) {
    return statement instanceof PhpBreak || statement instanceof PhpContinue;
  }

  @Nullable
  private static PhpStatementInstruction getNextStatementInstruction(@NotNull PhpStatementInstruction statementInstruction) {
    return getNextStatementInstruction(statementInstruction, new HashSet<PhpStatementInstruction>());
  }

  @Nullable
  private static PhpStatementInstruction getNextStatementInstruction(@NotNull PhpStatementInstruction statementInstruction,
                                                                     @NotNull final Set<PhpStatementInstruction> visited) {
    // The visited set stops the recursion when break or continue instructions lead back to one
    // already seen. In that case the search ends with null and nothing is reported.
    visited.add(statementInstruction);
    final Ref<PhpStatementInstruction> statementInstructionRef = new Ref<PhpStatementInstruction>();
    // Returning false after the first statement instruction asks processSuccessors to stop there,
    // so only the nearest successor statement is considered.
    PhpControlFlowUtil.processSuccessors(statementInstruction, false, new PhpInstructionProcessor() {
      public boolean processStatementInstruction(PhpStatementInstruction instruction) {
        final Statement statement = instruction.getStatement();
        if (isSkippedStatement(statement)) {
          if (!visited.contains(instruction)) {
            // A break or continue successor is not a result itself; the search recurses past it
            // with the same visited set.
            statementInstructionRef.set(getNextStatementInstruction(instruction, visited));
          }
        }
        else {
          statementInstructionRef.set(instruction);
        }
        return false;
      }
    });

    // The result stays null when no successor statement is found or when the only one is a break
    // or continue that was already visited.
    return statementInstructionRef.get();
  }
}

/*
 * Flags every unary expression whose operator token is PHP's error-silencing operator,
 * highlighting only that token. The problem text comes from getProblem, which is public and
 * static.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpUsageOfSilenceOperatorInspection extends PhpInspection {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpUnaryExpression(final UnaryExpression expr) {
        final PsiElement operation = expr.getOperation();
        // Only the operator token is highlighted, not the whole expression it applies to.
        if (PhpPsiUtil.isOfType(operation, PhpTokenTypes.opSILENCE)) {
          holder.registerProblem(operation, getProblem());
        }
      }
    };
  }

  public static @InspectionMessage String getProblem() {
    return PhpBundle.message("inspection.usage.of.silence.operator.problem");
  }
}

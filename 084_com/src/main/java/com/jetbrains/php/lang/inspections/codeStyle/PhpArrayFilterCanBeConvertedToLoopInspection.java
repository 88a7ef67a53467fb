/*
 * Flags `array_filter` calls whose callback is a variable, a string literal, or a closure that is
 * simple enough to inline, and attaches the shared filter-to-loop quick fix. `canBeCalledAsLambda`
 * is public and is reused by the `array_map` inspection for the same callback test. For closures,
 * the by-reference check is delegated to
 * `PhpArrayMapCanBeConvertedToLoopInspection.hasNoUseByReferences`.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpConvertArrayFilterToLoopQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Suggests to replace {@code array_filter} function calls with a {@code foreach} operator
 * <pre>{@code
 * $a = [1, 2, 3, 4];
 * $b = array_filter($a, function ($value) { return $value < 3; });
 * }</pre>
 * <p>The inspection detects such calls and suggests quickfix with results like this:</p>
 * <pre>{@code
 * $xxx = [];
 * foreach ($a as $value) {
 *   if ($value < 3) {
 *     $xxx[] = $value;
 *   }
 * }
 * }</pre>
 */
public final class PhpArrayFilterCanBeConvertedToLoopInspection extends PhpInspection {

  /**
   * Variables and string literals are accepted as callbacks that the generated loop can call
   * directly, for example a `$fn` variable or a function name given as a string.
   */
  @ApiStatus.Internal
  public static boolean canBeCalledAsLambda(PsiElement element) {
    return element instanceof Variable || element instanceof StringLiteralExpression;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFunctionCall(FunctionReference arrayFilterCall) {
        if (!PhpCodeInsightUtil.isGlobalFunctionCallWithName(arrayFilterCall, "array_filter")) {
          return;
        }
        // Index 1 is the callback argument. A call with only the array argument has no callback
        // and is not flagged.
        PsiElement argument = arrayFilterCall.getParameter(1);
        if (argument == null) {
          return;
        }
        // Looks for a `Function` among the callback argument's children, which is how a closure
        // literal appears here. The result is null for any other kind of callback.
        Function closure = (Function)PhpPsiUtil.getChildByCondition(argument, Function.INSTANCEOF);
        // A closure qualifies only when its `use` list passes `hasNoUseByReferences` and it
        // contains exactly one `return`. That single returned expression is what becomes the
        // loop's `if` condition.
        if (canBeCalledAsLambda(argument) ||
            (closure != null &&
             PhpArrayMapCanBeConvertedToLoopInspection.hasNoUseByReferences(closure) &&
             PsiTreeUtil.findChildrenOfType(closure, PhpReturn.class).size() == 1)) {
          // As in the other inspections, the highlight is placed on the call's first child.
          holder.registerProblem(arrayFilterCall.getFirstChild(), PhpBundle.message(
                    "inspection.arrayfilter.can.be.converted.to.loop"),
                                 PhpConvertArrayFilterToLoopQuickFix.INSTANCE);
        }
      }
    };
  }
}

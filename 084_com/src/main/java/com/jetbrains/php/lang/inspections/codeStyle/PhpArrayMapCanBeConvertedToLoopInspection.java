/*
 * Flags `array_map` calls that take one callback and one array, and offers a fix that turns them
 * into a `foreach` loop. The visitor checks the function name first and then the callback shape in
 * `isClosureArrayMapFromOneArray`. That shape test reuses `canBeCalledAsLambda` from the
 * `array_filter` inspection. `hasNoUseByReferences` is public and is shared back with that
 * inspection.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpConvertArrayMapToLoopQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Suggests to replace {@code array_map} function calls with a {@code foreach} operator
 * <pre>{@code
 * array_map(function ($value) { return $value + 1; }, $a);
 * }</pre>
 * <p>The inspection detects such calls and suggests quickfix with results like this:</p>
 * <pre>{@code
 * $xxx = [];
 * foreach ($a as $key => $value) {
 *   $xxx[$key] = $value + 1;
 * }
 * }</pre>
 */
public final class PhpArrayMapCanBeConvertedToLoopInspection extends PhpInspection {
  /**
   * A single fix instance is shared by every problem this inspection registers.
   */
  private static final @NotNull LocalQuickFix @NotNull [] FIXES = {
    new PhpConvertArrayMapToLoopQuickFix(),
  };

  @ApiStatus.Internal
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFunctionCall(FunctionReference arrayMapCall) {
        if (PhpCodeInsightUtil.isGlobalFunctionCallWithName(arrayMapCall, "array_map") &&
            isClosureArrayMapFromOneArray(arrayMapCall)) {
          // Unlike the fill and filter inspections, the whole call is highlighted here.
          holder.registerProblem(arrayMapCall, PhpBundle.message(
                    "inspection.arraymap.can.be.converted.to.loop"), FIXES);
        }
      }
    };
  }

  /**
   * Exactly two arguments are required, the callback and one array. `array_map` calls over several
   * arrays are rejected here.
   */
  private static boolean isClosureArrayMapFromOneArray(@NotNull FunctionReference arrayMapCall) {
    PsiElement[] arguments = arrayMapCall.getParameters();
    if (arguments.length != 2) return false;

    // Null unless the callback argument has a `Function` child, meaning a closure literal.
    Function closure = (Function)PhpPsiUtil.getChildByCondition(arguments[0], Function.INSTANCEOF);

    // A closure must take exactly one parameter and be typed exactly as `PhpType.CLOSURE`. It must
    // also pass the `use` list check and contain exactly one `return`, whose expression becomes
    // the loop body's assigned value.
    return PhpArrayFilterCanBeConvertedToLoopInspection.canBeCalledAsLambda(arguments[0]) ||
           (closure != null &&
            closure.getParameters().length == 1 &&
            arguments[0] instanceof PhpTypedElement &&
            ((PhpTypedElement)arguments[0]).getType().equals(PhpType.CLOSURE) &&
            hasNoUseByReferences(closure) &&
            PsiTreeUtil.findChildrenOfType(closure, PhpReturn.class).size() == 1);
  }

  /**
   * Searches the closure's `use` list for a `Variable` child that
   * `PhpWorkaroundUtil.isReadReference` accepts. It returns true only when no such child is found.
   */
  @ApiStatus.Internal
  public static boolean hasNoUseByReferences(@NotNull Function closure) {
    return null == PhpPsiUtil.getChildByCondition(
      PsiTreeUtil.getChildOfType(closure, PhpUseList.class), Conditions.and(Variable.INSTANCEOF, PhpWorkaroundUtil::isReadReference));
  }
}

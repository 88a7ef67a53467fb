/*
 * Flags `array_fill` calls whose start index and count are integer literals or variables, and
 * offers a fix that rewrites the call as an empty array plus a `for` loop filling it. The visitor
 * only registers the problem. The nested quick fix finds the call again, picks unused names for
 * the result array and the loop counter, and may hoist the fill value into a variable first. It
 * then builds the loop text with `getForStatementTemplate` and hands the parsed `For` statement to
 * the shared array-filter fix helper, which replaces the call.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpConvertArrayFilterToLoopQuickFix;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.PhpNameStyle;
import com.jetbrains.php.refactoring.PhpNameSuggestionUtil;

import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suggests to replace {@code array_fill} function calls where array values are all the same
 * with an equivalent {@code for} loop.
 * <pre>{@code
 * $array = array_fill(0, 5, 0);
 * }</pre>
 * <p>The inspection detects such calls and suggests quickfix with results like this:</p>
 * <pre>{@code
 * $array = [];
 * for ($i = 0; $i < 5; $i++) {
 *     $array[$i] = 0;
 * }
 * }</pre>
 */
public final class PhpArrayFillCanBeConvertedToLoopInspection extends PhpInspection {
  /**
   * Builds a visitor that checks each function call and registers at most one problem for it.
   */
  @ApiStatus.Internal
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFunctionCall(FunctionReference arrayFillCall) {
        if (!PhpCodeInsightUtil.isGlobalFunctionCallWithName(arrayFillCall, "array_fill")) {
          return;
        }
        PsiElement[] arguments = arrayFillCall.getParameters();
        // The first two arguments must be number literals or variables, because the loop template
        // either adds two integer literals or concatenates texts that start with `$`. Calls with
        // any other argument count are skipped.
        if (arguments.length == 3 &&
            PhpPsiUtil.isOfType(arguments[0], PhpElementTypes.NUMBER, PhpStubElementTypes.VARIABLE) &&
            PhpPsiUtil.isOfType(arguments[1], PhpElementTypes.NUMBER, PhpStubElementTypes.VARIABLE)
        ) {
          // The highlight is anchored on the call's first child rather than the whole call. The
          // fix therefore walks back up to the enclosing `FunctionReference`.
          holder.registerProblem(arrayFillCall.getFirstChild(), PhpBundle.message(
                    "inspection.arrayfill.can.be.converted.to.loop"),
                                 PhpConvertArrayFillToLoopQuickFix.INSTANCE);
        }
      }
    };
  }

  /**
   * Stateless fix shared through `INSTANCE`; every value it needs is recomputed from the PSI when
   * it is applied.
   */
  private static class PhpConvertArrayFillToLoopQuickFix extends PsiUpdateModCommandQuickFix {

    private static final PhpConvertArrayFillToLoopQuickFix INSTANCE = new PhpConvertArrayFillToLoopQuickFix();
    /**
     * Splitting on the empty string yields 26 one-letter strings, from `i` through `z` and then
     * `a` through `h`. These are the candidate counter names tried after `i`.
     */
    private static final String @NotNull [] ITERATOR_NAMES = "ijklmnopqrstuvwxyzabcdefgh".split("");

    @Override
    public @Nls @NotNull String getFamilyName() {
      return getTextName();
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      FunctionReference arrayFillCall = (FunctionReference)PhpPsiUtil.getParentOfClass(element,
                                                                                       false, FunctionReference.class);
      if (arrayFillCall == null) {
        return;
      }

      // Names already declared around the call are collected so the generated array, counter and
      // value names do not clash with them.
      Set<String> occupiedNames = StreamEx.of(VariableImpl.collectDeclarations(arrayFillCall, false, null))
        .map(PhpNamedElement::getName).toSet();
      // The array name is suggested from the call itself, falling back to `x` when there is no
      // suggestion. It is added to the set right away so the counter cannot take the same name.
      String arrayName = PhpConvertArrayFilterToLoopQuickFix.generateName((String)ContainerUtil.getFirstItem(
        PhpNameSuggestionUtil.nameByReference(arrayFillCall, PhpNameStyle.DECAPITALIZE), "x"), occupiedNames);
      occupiedNames.add(arrayName);
      String iteratorName = PhpConvertArrayFilterToLoopQuickFix.generateName("i", occupiedNames, ITERATOR_NAMES);
      PsiElement[] arguments = arrayFillCall.getParameters();
      // Without extraction, a non-trivial fill expression would be copied into the loop body and
      // evaluated on every iteration. `array_fill` evaluates it only once.
      Statement variableAssignment = extractVariableIfRequired(project, arguments[2], occupiedNames);
      // When nothing was extracted the variable is null, and the template uses the third
      // argument's own text as the assigned value.
      String forStatement = getForStatementTemplate(arrayName, iteratorName, arguments,
                                                    PsiTreeUtil.findChildOfType(variableAssignment, Variable.class));
      // A null template means a literal bound could not be parsed as an `int`, such as `1.5`. In
      // that case the code is left untouched.
      if (forStatement == null) {
        return;
      }

      // The overload that takes the assignment also inserts the hoisted `$var = expr;` statement
      // alongside the loop.
      if (variableAssignment != null) {
        PhpConvertArrayFilterToLoopQuickFix.replaceCallWithStatement(project, arrayFillCall, arrayName, PhpPsiElementFactory.createFromText(project, For.class, forStatement), variableAssignment);
      }
      else {
        PhpConvertArrayFilterToLoopQuickFix.replaceCallWithStatement(project, arrayFillCall, arrayName, PhpPsiElementFactory.createFromText(project, For.class, forStatement));
      }
    }

    /**
     * Returns null when the argument is already a scalar or a variable at depth 0, since such a
     * value can be repeated in the loop as is. Otherwise it builds `$name = <argument text>;`,
     * with the name suggested from the argument's position and defaulting to `x`.
     */
    public @Nullable Statement extractVariableIfRequired(@NotNull Project project,
                                                         PsiElement argument, Set<String> occupiedVariables) {
      boolean scalarOrVariable = PhpLoopCanBeConvertedToArrayFillInspection.isScalarOrVariable(
        ObjectUtils.tryCast(argument, PhpPsiElement.class), 0);
      if (scalarOrVariable) {
        return null;
      }

      String variableName = PhpConvertArrayFilterToLoopQuickFix.generateName(
        (String)ContainerUtil.getFirstItem(PhpNameSuggestionUtil.variableNameByPlace(argument), "x"), occupiedVariables);
      return PhpPsiElementFactory.createStatement(project, "$" + variableName + " = " + argument.getText() + ";");
    }

    private static @Nls String getTextName() {
      return PhpBundle.message("quickfix.convert.arrayfill.to.loop");
    }
  }

  /**
   * Example: with arguments `2, 3, 0`, array `a` and counter `i`, it returns `for ($i = 2; $i < 5;
   * $i++) {$a[$i]=0;}`. With `2, $n, 0` the bound becomes `2+$n` instead.
   */
  @ApiStatus.Internal
  public static @Nullable String getForStatementTemplate(@NotNull String arrayName,
                                                         @NotNull String iteratorName,
                                                         PsiElement @NotNull [] arguments,
                                                         @Nullable PsiElement variable) {
    // Exactly three arguments are required: start index, count and value.
    if (arguments.length != 3) {
      return null;
    }
    try {
      // $x = array_fill($start_index, $num, $value) will result into;
      // for ($i = <$start_index>; $i < <$start_index + $num>; $i++) {$x[$i] = $value;}
      String firstValue = arguments[0].getText();
      String secondValue = arguments[1].getText();
      // If either bound is a variable, the sum is left to PHP as a textual `a+b`. Otherwise both
      // literals are parsed and added here, and any text that is not an `int` throws into the
      // catch below.
      String secondValueText = firstValue.startsWith("$") || secondValue.startsWith("$")
        ? firstValue + "+" + secondValue
        : String.valueOf(Integer.parseInt(firstValue) + Integer.parseInt(secondValue));
      return String.format("for ($%s = %s; $%s < %s; $%s++) {$%s[$%s]=%s;}",
                           iteratorName, firstValue, iteratorName, secondValueText,
                           iteratorName, arrayName, iteratorName,
                           variable != null ? variable.getText() : arguments[2].getText());
    }
    catch (NumberFormatException e) {
      // Values cannot be extracted from the var
      return null;
    }
  }
}

/*
 * Flags foreach loops that fill a freshly declared empty array with one assignment per element,
 * indexed by the loop key, and offers the array_map quick fix. The visitor requires key and value
 * variables and finds the empty-array assignment in the statement just before the loop. It then
 * checks that the body, after unwrapping single-statement braces, is one plain assignment to that
 * array whose right side does not read the key. The array_filter inspection also calls
 * unwrapStatement and getEmptyArrayDeclaration.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpConvertLoopToArrayMapQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.AssignmentExpressionImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpLoopCanBeConvertedToArrayMapInspection extends PhpInspection {
  @ApiStatus.Internal
  public static final int MAXIMUM_RECURSION_DEPTH = 200;

  /**
   * A single fix instance is held statically and passed with every registered problem.
   */
  private static final LocalQuickFix[] FIXES = new LocalQuickFix[] {
    new PhpConvertLoopToArrayMapQuickFix()
  };

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpForeach(ForeachStatement foreach) {
        Variable key = foreach.getKey();
        if (key == null) {
          return;
        }

        Variable value = foreach.getValue();
        if (value == null || PhpWorkaroundUtil.isReadReference(value)) {
          return;
        }

        // Only the nearest preceding statement is examined, so any other statement between the
        // declaration and the loop prevents a match.
        AssignmentExpression arrayDeclaration = getEmptyArrayDeclaration(PhpPsiUtil.getPrevSiblingByCondition(foreach, Statement.INSTANCEOF));
        PhpPsiElement array = arrayDeclaration != null ? arrayDeclaration.getVariable() : null;

        // array.getName() gives the bare variable name, which isArrayPushByKey compares with
        // getName of the access base.
        if (array != null && isSingleArrayPushStatement(foreach.getStatement(), array.getName(), key.getName())) {
          holder.registerProblem(foreach.getFirstChild(), PhpBundle.message("inspection.loop.can.be.converted.to.arraymap"), FIXES);
        }
      }
    };
  }

  /**
   * Inspects only the statement's first child, and only as an AssignmentExpressionImpl, returning
   * it when it assigns an empty array to a declared variable.
   */
  @ApiStatus.Internal
  @Contract("null -> null")
  public static @Nullable AssignmentExpression getEmptyArrayDeclaration(@Nullable Statement statement) {
    AssignmentExpression arrayDeclaration =
      statement != null ? ObjectUtils.tryCast(statement.getFirstChild(), AssignmentExpressionImpl.class) : null;

    return isEmptyArrayDeclaration(arrayDeclaration) ? arrayDeclaration : null;
  }

  @Contract("null -> false")
  private static boolean isEmptyArrayDeclaration(@Nullable AssignmentExpression expression) {
    Variable variable = expression != null ? ObjectUtils.tryCast(expression.getVariable(), Variable.class) : null;

    // The left side must be a plain Variable, so $a[] = [] fails, and $a = [1] fails the emptiness
    // check.
    return variable != null && variable.isDeclaration() && isEmptyArrayCreation(expression.getValue());
  }

  @ApiStatus.Internal
  public static boolean isEmptyArrayCreation(@Nullable PsiElement variable) {
    // Empty means the creation expression has no PSI child, so [] qualifies and [0] does not.
    return variable instanceof ArrayCreationExpression && ((ArrayCreationExpression)variable).getFirstPsiChild() == null;
  }

  // Descends through group statements that hold exactly one statement; null if a group holds any other count.
  @ApiStatus.Internal
  public static @Nullable Statement unwrapStatement(@Nullable Statement statement) {
    // For example, { { $r[$k] = $v; } } descends two levels to the assignment, while { $x = 1;
    // $r[$k] = $v; } yields null.
    while (statement instanceof GroupStatement) {
      List<PsiElement> statements = ContainerUtil.filter(((GroupStatement)statement).getStatements(), Statement.INSTANCEOF);
      statement = statements.size() == 1 ? (Statement)ObjectUtils.tryCast(statements.get(0), Statement.class) : null;
    }
    return statement;
  }

  @ApiStatus.Internal
  public static boolean isSingleArrayPushStatement(@Nullable PsiElement statement, @Nullable String arrayName, @NotNull String keyName) {
    if (arrayName == null) {
      return false;
    }

    // The body is unwrapped before the check, so a braced single statement counts the same as a
    // bare one.
    statement = unwrapStatement(ObjectUtils.tryCast(statement, Statement.class));
    return statement != null && isArrayPushByKey(((Statement)statement).getFirstPsiChild(), arrayName, keyName);
  }

  @ApiStatus.Internal
  public static boolean isArrayPushByKey(@Nullable PhpPsiElement element, @NotNull String arrayName, @NotNull String keyName) {
    // Compound assignments such as $r[$k] += $v are rejected.
    if (!(element instanceof AssignmentExpression) || element instanceof SelfAssignmentExpression) {
      return false;
    }

    ArrayAccessExpression arrayAccess = ObjectUtils.tryCast(((AssignmentExpression)element).getVariable(), ArrayAccessExpression.class);
    ArrayIndex accessIndex = arrayAccess != null ? arrayAccess.getIndex() : null;
    // The index must be a plain variable, so $r[] or $r[$k . 'x'] fail the check below.
    PhpPsiElement accessIndexValue = accessIndex != null ? (PhpPsiElement)ObjectUtils.tryCast(accessIndex.getValue(), Variable.class) : null;
    PhpPsiElement pushValue = ((AssignmentExpression)element).getValue();

    if (accessIndexValue == null || pushValue == null || !StringUtil.equals(accessIndexValue.getName(), keyName)) {
      return false;
    }

    Variable variable = ObjectUtils.tryCast(arrayAccess.getValue(), Variable.class);

    // The right side must not mention the key: $r[$k] = $v * 2 matches, while $r[$k] = $k . $v
    // does not.
    return variable != null
           && StringUtil.equals(variable.getName(), arrayName)
           && !collectUsedVariables(pushValue, ContainerUtil.emptyList()).contains(keyName);
  }

  @ApiStatus.Internal
  public static @NotNull Set<String> collectUsedVariables(@Nullable PsiElement element, @NotNull Collection<String> ignoredNames) {
    Set<String> result = new HashSet<>();
    // Because strict is false, the element itself is included when it is a Variable, along with
    // every nested Variable.
    for (Variable variable : new ArrayList<>(PsiTreeUtil.findChildrenOfAnyType(element, false, Variable.class))) {
      if (!variable.canReadName()) {
        // When a variable's name can't be read directly, the first Variable nested in it is used;
        // if there is none, the empty-name check skips it.
        variable = PsiTreeUtil.findChildOfType(variable, Variable.class);
      }
      String name = variable != null ? variable.getName() : "";
      // $this and ignored names are dropped, and the set removes duplicates, so $v + $v yields
      // just v.
      if (!name.isEmpty() && !StringUtil.equals("this", name) && !ignoredNames.contains(name)) {
        result.add(name);
      }
    }
    return result;
  }
}

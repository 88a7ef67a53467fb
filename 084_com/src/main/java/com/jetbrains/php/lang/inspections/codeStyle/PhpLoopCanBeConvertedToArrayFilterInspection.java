/*
 * Flags foreach loops whose body only copies some elements, under a condition, into an empty array
 * created just before the loop. The visitor requires key and value variables and reads the names
 * of the empty array and the iterated expression. It unwraps the body to a lone if and passes
 * those names to isArrayCopying, which matches both sides of the if's assignment through the
 * static name and index helpers. On a match it registers a problem with the array_filter quick
 * fix.
 */
package com.jetbrains.php.lang.inspections.codeStyle;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.inspections.quickfix.PhpConvertLoopToArrayFilterQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.If;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpLoopCanBeConvertedToArrayFilterInspection extends PhpInspection {
  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpForeach(ForeachStatement foreach) {
        // A loop without a key variable is skipped, because the copied element must be indexed by
        // the key.
        Variable key = foreach.getKey();
        if (key == null) {
          return;
        }

        Variable value = foreach.getValue();
        if (value == null || PhpWorkaroundUtil.isReadReference(value)) {
          return;
        }

        // Both names are raw source text, so later matches are textual: a differently written form
        // of the same expression does not match.
        String resultArrayName = getEmptyArrayNameDeclaredBeforeLoop(foreach);
        PsiElement iteratedArray = foreach.getArray();
        String iteratedArrayName = iteratedArray != null ? iteratedArray.getText() : null;

        if (resultArrayName == null || iteratedArrayName == null) {
          return;
        }

        // After unwrapping single-statement braces, the body must be exactly one if; any else or
        // elseif branch rules the loop out.
        If anIf = ObjectUtils.tryCast(PhpLoopCanBeConvertedToArrayMapInspection.unwrapStatement(foreach.getStatement()), If.class);
        if (anIf == null || anIf.getElseBranch() != null || anIf.getElseIfBranches().length != 0) {
          return;
        }
        
        // The result array goes in as fromArrayName and the iterated array as toArrayName;
        // isArrayCopying matches the assignment's left side against fromArrayName.
        if (isArrayCopying(PhpLoopCanBeConvertedToArrayMapInspection.unwrapStatement(anIf.getStatement()), resultArrayName, iteratedArrayName, key.getName(), value.getName())) {
          // The problem is anchored on the loop's first child rather than on the whole statement.
          holder.registerProblem(
            foreach.getFirstChild(), PhpBundle.message("inspection.loop.can.be.converted.to.arrayfilter"), PhpConvertLoopToArrayFilterQuickFix.INSTANCE);
        }
      }
    };
  }

  /**
   * Looks only at the nearest preceding statement sibling and returns the text of its target when
   * it is a fresh empty-array assignment such as $r = [];. Otherwise, including when no statement
   * precedes, it returns null.
   */
  @ApiStatus.Internal
  public static @Nullable String getEmptyArrayNameDeclaredBeforeLoop(@NotNull PsiElement element) {
    AssignmentExpression arrayDeclaration = PhpLoopCanBeConvertedToArrayMapInspection.getEmptyArrayDeclaration(
      PhpPsiUtil.getPrevSiblingByCondition(element, Statement.INSTANCEOF));
    PhpPsiElement array = arrayDeclaration != null ? arrayDeclaration.getVariable() : null;
    return array != null ? array.getText() : null;
  }

  /**
   * Accepts an assignment whose left side is fromArrayName[$key] and whose right side is either
   * toArrayName[$key] or the plain value variable. With $r, $a, k and v, both $r[$k] = $a[$k] and
   * $r[$k] = $v match, while $r[$k] = $a[$i] does not.
   */
  private static boolean isArrayCopying(
    @Nullable Statement statement,
    @NotNull String fromArrayName,
    @NotNull String toArrayName,
    @NotNull String keyName,
    @NotNull String valueName
  ) {
    if (statement == null) {
      return false;
    }

    AssignmentExpression assignmentExpression = ObjectUtils.tryCast(statement.getFirstPsiChild(), AssignmentExpression.class);
    // Compound assignments such as $r[$k] .= $v are SelfAssignmentExpression and are rejected.
    if (assignmentExpression == null || assignmentExpression instanceof SelfAssignmentExpression) {
      return false;
    }

    PhpPsiElement value = assignmentExpression.getValue();
    ArrayAccessExpression toArray = ObjectUtils.tryCast(value, ArrayAccessExpression.class);
    ArrayAccessExpression fromArray = ObjectUtils.tryCast(assignmentExpression.getVariable(), ArrayAccessExpression.class);
    // && binds tighter than ||, so the left-side checks always apply, and the key-indexed right
    // side and the bare value variable are alternatives.
    return hasName(fromArray, fromArrayName) && accessByVariableName(fromArray, keyName)
           && (hasName(toArray, toArrayName) && accessByVariableName(toArray, keyName) || isVariableWithName(value, valueName));
  }

  /**
   * Compares the bare variable name from getName, unlike hasName, which compares source text.
   */
  @ApiStatus.Internal
  public static boolean isVariableWithName(@Nullable PsiElement element, @NotNull String name) {
    return element instanceof Variable && StringUtil.equals(((Variable)element).getName(), name);
  }

  /**
   * True only when the index is a single variable with that name; a literal or an expression such
   * as $k + 1 gives false.
   */
  @ApiStatus.Internal
  @Contract("null,_ -> false")
  public static boolean accessByVariableName(@Nullable ArrayAccessExpression assigneeArray, @NotNull String indexVariableName) {
    Variable accessIndexValue = getIndexVariable(assigneeArray);
    return accessIndexValue != null && StringUtil.equals(accessIndexValue.getName(), indexVariableName);
  }

  /**
   * Returns null for a null access, an empty index as in $r[], or an index that is not a plain
   * variable.
   */
  @ApiStatus.Internal
  public static @Nullable Variable getIndexVariable(ArrayAccessExpression assigneeArray) {
    ArrayIndex accessIndex = assigneeArray != null ? assigneeArray.getIndex() : null;
    return accessIndex != null ? ObjectUtils.tryCast(accessIndex.getValue(), Variable.class) : null;
  }

  /**
   * Compares the full text of the accessed base, so for $r['x'][$k] the base text is $r['x'] and
   * it does not equal $r.
   */
  @ApiStatus.Internal
  @Contract("null,_ -> false")
  public static boolean hasName(@Nullable ArrayAccessExpression arrayAccess, @NotNull String name) {
    PsiElement array = arrayAccess != null ? arrayAccess.getValue() : null;
    return array != null && StringUtil.equals(array.getText(), name);
  }
}

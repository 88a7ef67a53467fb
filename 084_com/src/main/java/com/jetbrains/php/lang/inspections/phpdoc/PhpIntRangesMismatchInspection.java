/*
 * Flags int-range values that cannot fit the int range they are assigned or returned to. Two cases
 * are checked: a value assigned to a class field, compared with the field's doc and declared
 * types, and a value returned from a function, compared with the function's doc type. Both visitor
 * callbacks call getErrorMessage, which turns each type into closed integer ranges with
 * getIntRanges and compares them with intersects. A problem is reported only when both types
 * consist purely of int ranges and no pair of ranges overlaps; format writes both range lists into
 * the message.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Range;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpIntRangesMismatchInspection extends PhpInspection {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpAssignmentExpression(AssignmentExpression assignmentExpression) {
        // Self-assignments are skipped, so only plain assignments are compared.
        if (assignmentExpression instanceof SelfAssignmentExpression) return;

        FieldReference variable = ObjectUtils.tryCast(assignmentExpression.getVariable(), FieldReference.class);
        if (variable == null) return;

        // If the reference does not resolve to a Field, expected stays EMPTY, which yields no
        // ranges and therefore no report.
        PhpType expected = variable.resolve() instanceof Field field ? PhpType.or(field.getDocType(), field.getDeclaredType()) : PhpType.EMPTY;
        PhpPsiElement actual = assignmentExpression.getValue();
        String message = PhpIntRangesMismatchInspection.getErrorMessage(holder.getProject(), expected, PhpType.from(actual));
        if (message != null) {
          holder.registerProblem(assignmentExpression, message);
        }
      }

      @Override
      public void visitPhpReturn(PhpReturn returnStatement) {
        Function containingFunction = PhpPsiUtil.getParentOfClass(returnStatement, Function.class);
        // Only the doc type is used here; a return outside any function gets EMPTY and is never
        // reported.
        PhpType expected = containingFunction != null ? containingFunction.getDocType() : PhpType.EMPTY;
        String message = PhpIntRangesMismatchInspection.getErrorMessage(holder.getProject(), expected, PhpType.from(returnStatement.getArgument()));
        if (message != null) {
          holder.registerProblem(returnStatement, message);
        }
      }
    };
  }

  public static @Nullable @InspectionMessage String getErrorMessage(@NotNull Project project, @NotNull PhpType expected, @NotNull PhpType actual) {
    List<Range<Integer>> valueRanges = getIntRanges(project, actual);
    if (valueRanges.isEmpty()) return null;

    List<Range<Integer>> variableRanges = getIntRanges(project, expected);
    if (variableRanges.isEmpty()) return null;

    // One overlapping pair is enough to accept the value: with expected <0, 10> and actual <5,
    // 20>,<30, 40>, the first actual range overlaps and null is returned.
    if (ContainerUtil.exists(valueRanges, valueRange -> {
      return ContainerUtil.exists(variableRanges, variableRange -> intersects(variableRange, valueRange));
    })) return null;

    return PhpBundle.message("inspection.message.value.ranges.mismatch.expected.actual",
                             format(variableRanges),
                             format(valueRanges));
  }

  private static String format(List<Range<Integer>> ranges) {
    // Produces text such as <1, 5>,<10, 20>.
    return StringUtil.join(ranges, range -> String.format("<%s, %s>", range.getFrom(), range.getTo()), ",");
  }

  private static boolean intersects(@NotNull Range<Integer> f, @NotNull Range<Integer> s) {
    // Bounds are inclusive: <1, 5> and <5, 9> give max 5 <= min 5, so they overlap, while <1, 3>
    // and <4, 9> give 4 <= 3 and do not.
    return Math.max(f.getFrom(), s.getFrom()) <= Math.min(f.getTo(), s.getTo());
  }

  private static boolean isValidIntRanges(List<@Nullable Range<Integer>> valueTypes) {
    return !valueTypes.isEmpty() && !valueTypes.contains(null);
  }

  private static @NotNull List<@Nullable Range<Integer>> getIntRanges(Project project, PhpType type) {
    List<@Nullable Range<Integer>> res = ContainerUtil.map(type.global(project).filterNull().getTypesWithParametrisedParts(),
                                                           typeName -> PhpType.getIntRangeBounds(typeName));
    // If the type is empty or any member has no int-range bounds, the whole type counts as having
    // no ranges, so a mixed type such as a range plus a string is never compared.
    return isValidIntRanges(res) ? res : Collections.emptyList();
  }
}

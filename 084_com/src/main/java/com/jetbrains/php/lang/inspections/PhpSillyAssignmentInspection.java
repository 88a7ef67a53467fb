/*
 * Flags assignments whose target and value are the same, such as $a = $a or $o->p = ($o->p), and
 * offers a quick fix that deletes the assignment's parent element. Parentheses are stripped from
 * both sides first, so wrapping the value does not hide the match.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.annotator.PhpDeleteElementQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpSillyAssignmentInspection extends PhpInspection {

    @Override
    public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        return new PhpElementVisitor() {

            @Override
            public void visitPhpAssignmentExpression(AssignmentExpression assignmentExpression) {
                PsiElement variable = PhpPsiUtil.unparenthesize(assignmentExpression.getVariable());
                PsiElement value = PhpPsiUtil.unparenthesize(assignmentExpression.getValue());

                // Two plain variables match by name through PhpLangUtil; any other pair must be
                // PSI-equivalent, and when either side is null nothing is reported.
                if ((variable instanceof Variable && value instanceof Variable && PhpLangUtil.equalsVariableNames(((Variable) variable).getNameCS(), ((Variable) value).getNameCS()))
                        || (variable != null &&
                        value != null &&
                        PsiEquivalenceUtil.areElementsEquivalent(variable, value))) {
                    holder.problem(assignmentExpression, getErrorOnTheFly()).
                            fix(new PhpDeleteElementQuickFix(assignmentExpression.getParent(), PhpBundle.message("delete.assignment"))).
                            register();
                }
            }
        };
    }

    /**
     * Returns the message used for the problem registered above.
     */
    @InspectionMessage
    public static String getErrorOnTheFly() {
        return PhpBundle.message("inspection.silly.assignment.problem");
    }
}

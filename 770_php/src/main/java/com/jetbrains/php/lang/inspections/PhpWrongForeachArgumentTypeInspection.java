/*
 * Reports foreach statements whose iterated argument has a completed type that is a subtype of the
 * set of string, float, int and boolean. The constructor fills that set, which is static and
 * shared, and the visitor checks each foreach argument against it. On the fly the message names
 * the resolved type, batch runs get a generic message, and no quick fix is offered.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.elements.Foreach;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.PhpRefactoringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PhpWrongForeachArgumentTypeInspection extends PhpInspection{

  @NotNull
  public String[] getGroupPath() {
    return GROUP_PATH_TYPE_COMPATIBILITY;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Invalid argument supplied for foreach()";
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    final PhpElementVisitor visitor = new PhpElementVisitor() {
      @Override
      public void visitPhpForeach(Foreach foreach) {
        PsiElement variable = foreach.getArgument();
        // Arguments that are not typed elements carry no type to test and are skipped.
        if (variable instanceof PhpTypedElement){
          Project project = variable.getProject();


          // The completed type is the argument's type with its unresolved parts filled in using
          // the project.
          PhpType phpType = PhpRefactoringUtil.getCompletedType((PhpTypedElement)variable, project);

          if (PhpType.isSubType(phpType, UNSUPPORTED_TYPE_SET)){
            holder.registerProblem(variable, isOnTheFly ? PhpBundle.message("inspection.wrong.foreach.argument.type.problem", phpType.toStringResolved())
              :PhpBundle.message("inspection.wrong.foreach.argument.type.problem.batch"),
                                   new LocalQuickFix[0]);
          }
        }
      }
    };
    return visitor;
  }

  /**
   * Adds the four scalar types to the static set. The set already exists here because static
   * initializers run before any constructor, even though it is declared below.
   */
  public PhpWrongForeachArgumentTypeInspection() {
    super();
    UNSUPPORTED_TYPE_SET.add(PhpType.STRING);
    UNSUPPORTED_TYPE_SET.add(PhpType.FLOAT);
    UNSUPPORTED_TYPE_SET.add(PhpType.INT);
    UNSUPPORTED_TYPE_SET.add(PhpType.BOOLEAN);
  }

  private static final PhpType UNSUPPORTED_TYPE_SET = new PhpType();

}

/*
 * Base PHP inspection that flags declarations lacking a doc comment and anchors each problem on
 * the element's name. buildVisitor routes constants, functions, classes, methods, fields and class
 * constants to checkElement, each gated by its public option flag, which getOptionsPane shows as a
 * checkbox. checkElement drops property hooks, private members when that option is set, and
 * anything the overridable isDocCommentNeededFor rejects. It then reports elements whose comment
 * is absent or is accepted by PhpDocUtil.hasOnlyNoInspectionTag. Quick fixes come from shared
 * arrays: a generate fix always, plus a copy fix when a base doc comment is found.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpMissingDocCommentBaseInspection extends PhpInspection {
  /**
   * Shared fix arrays: getFixes picks one by mode and by whether a base doc comment exists, so no
   * array is built per problem.
   */
  private static final LocalQuickFix[] GENERATE_FIX = {GeneratePhpDocQuickFix.INSTANCE};
  private static final LocalQuickFix[] GENERATE_FIX_ON_THE_FLY = {GeneratePhpDocQuickFix.ON_THE_FLY};
  private static final LocalQuickFix[] GENERATE_AND_COPY_FIXES = {GeneratePhpDocQuickFix.INSTANCE, PhpAddDocCommentFromBaseQuickFix.INSTANCE};
  private static final LocalQuickFix[]
    GENERATE_ON_THE_FLY_AND_COPY_FIXES = {GeneratePhpDocQuickFix.ON_THE_FLY, PhpAddDocCommentFromBaseQuickFix.INSTANCE};

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpConstant(final Constant constant) {
        if (PhpMissingDocCommentBaseInspection.this.CHECK_CONSTANT) {
          checkElement(constant, getErrorBatchConstant(), holder, isOnTheFly);
        }
      }

      @Override
      public void visitPhpFunction(final Function function) {
        if (PhpMissingDocCommentBaseInspection.this.CHECK_FUNCTION) {
          checkElement(function, getErrorBatchFunction(), holder, isOnTheFly);
        }
      }

      @Override
      public void visitPhpClass(final PhpClass clazz) {
        if (PhpMissingDocCommentBaseInspection.this.CHECK_CLASS) {
          checkElement(clazz, getErrorBatchClass(), holder, isOnTheFly);
        }
      }

      @Override
      public void visitPhpMethod(final Method method) {
        if (PhpMissingDocCommentBaseInspection.this.CHECK_METHOD) {
          checkElement(method, getErrorBatchMethod(), holder, isOnTheFly);
        }
      }

      @Override
      public void visitPhpField(final Field field) {
        // Class constants are Field elements too, so they are split off here and gated by
        // CHECK_CLASS_CONSTANT instead of CHECK_FIELD.
        if (field.isConstant()) {
          if (PhpMissingDocCommentBaseInspection.this.CHECK_CLASS_CONSTANT) {
            checkElement(field, getErrorBatchClassConstant(), holder, isOnTheFly);
          }
        }
        else if (PhpMissingDocCommentBaseInspection.this.CHECK_FIELD) {
          checkElement(field, getErrorBatchField(), holder, isOnTheFly);
        }
      }
    };
  }

  private void checkElement(@NotNull PhpNamedElement namedElement,
                            @NotNull @InspectionMessage String batchErrorMessage,
                            @NotNull ProblemsHolder holder,
                            boolean isOnTheFly) {
    // Property hooks are never reported, whatever the flags say.
    if (namedElement instanceof PhpPropertyHook) {
      return;
    }
    // The private check runs before the subclass hook, so ignored private members never reach
    // isDocCommentNeededFor.
    if (IGNORE_PRIVATE_MEMBERS && hasPrivateVisibility(namedElement)) {
      return;
    }
    if (!isDocCommentNeededFor(namedElement)) {
      return;
    }
    PhpDocComment comment = namedElement.getDocComment();
    // A comment accepted by PhpDocUtil.hasOnlyNoInspectionTag is handled the same as having no
    // comment.
    if (comment == null || PhpDocUtil.hasOnlyNoInspectionTag(comment)) {
      ASTNode nameNode = namedElement.getNameNode();
      // Elements without a name node are skipped without a report, since the problem is anchored
      // on the name.
      if (nameNode != null) {
        // This is looked up only to choose fixes: a non-null result adds the copy-from-base fix.
        PhpDocComment docComment = PhpAddDocCommentFromBaseQuickFix.getBaseDocComment(namedElement);
        // On-the-fly mode uses one generic message; batch mode uses the kind-specific text passed
        // in, such as the one naming a method.
        holder.registerProblem(nameNode.getPsi(), isOnTheFly ? getErrorOnTheFly() : batchErrorMessage, getFixes(docComment, isOnTheFly));
      }
    }
  }

  private static boolean hasPrivateVisibility(@NotNull PhpNamedElement namedElement) {
    PhpClassMember classMember = ObjectUtils.tryCast(namedElement, PhpClassMember.class);
    return classMember != null && classMember.getModifier().isPrivate();
  }

  private static LocalQuickFix @NotNull [] getFixes(@Nullable PhpDocComment docComment, boolean onTheFly) {
    if (onTheFly) {
      // For example, on the fly with a base comment this returns the ON_THE_FLY generate fix
      // followed by the copy fix.
      LocalQuickFix[] fixs = docComment == null ? GENERATE_FIX_ON_THE_FLY : GENERATE_ON_THE_FLY_AND_COPY_FIXES;
      return fixs;
    }
    LocalQuickFix[] fixs = docComment == null ? GENERATE_FIX : GENERATE_AND_COPY_FIXES;
    return fixs;
  }

  @ApiStatus.Internal
  protected boolean isDocCommentNeededFor(@NotNull PhpNamedElement element) {
    return true;
  }

  @ApiStatus.Internal
  public static boolean isConstructor(@NotNull Function function) {
    return function instanceof Method && ((Method)function).getMethodType(false) == Method.MethodType.CONSTRUCTOR;
  }

  @ApiStatus.Internal
  public boolean CHECK_CONSTANT = false;

  @ApiStatus.Internal
  public boolean CHECK_FUNCTION = true;

  @ApiStatus.Internal
  public boolean CHECK_CLASS = true;

  @ApiStatus.Internal
  public boolean CHECK_METHOD = true;

  @ApiStatus.Internal
  public boolean CHECK_FIELD = false;

  @ApiStatus.Internal
  public boolean CHECK_CLASS_CONSTANT = false;

  @ApiStatus.Internal
  public boolean IGNORE_PRIVATE_MEMBERS = false;


  @Override
  @ApiStatus.Internal
  public @NotNull OptPane getOptionsPane() {
    // Each id string must match one of the flag field names above.
    return OptPane.pane(
        OptPane.checkbox("IGNORE_PRIVATE_MEMBERS", PhpBundle.message("inspection.missing.doc.comment.options.panel.ignore.private.members")),
        OptPane.checkbox("CHECK_CONSTANT", PhpBundle.message("inspection.missing.doc.comment.options.panel.constant")),
        OptPane.checkbox("CHECK_FUNCTION", PhpBundle.message("inspection.missing.doc.comment.options.panel.function")),
        OptPane.checkbox("CHECK_CLASS", PhpBundle.message("inspection.missing.doc.comment.options.panel.class")),
        OptPane.checkbox("CHECK_METHOD", PhpBundle.message("inspection.missing.doc.comment.options.panel.method")),
        OptPane.checkbox("CHECK_FIELD", PhpBundle.message("inspection.missing.doc.comment.options.panel.field")),
        OptPane.checkbox("CHECK_CLASS_CONSTANT", PhpBundle.message("inspection.missing.doc.comment.options.panel.class.constant"))
    );
  }

  private static @InspectionMessage String getErrorOnTheFly() {
    return PhpBundle.message("inspection.missing.doc.comment.problem");
  }

  private static @InspectionMessage String getErrorBatchConstant() {
    // The batch messages differ only in the element-kind word filled into the shared template.
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "constant");
  }

  private static @InspectionMessage String getErrorBatchFunction() {
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "function");
  }

  private static @InspectionMessage String getErrorBatchClass() {
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "class");
  }

  private static @InspectionMessage String getErrorBatchMethod() {
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "method");
  }

  private static @InspectionMessage String getErrorBatchField() {
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "field");
  }

  private static @InspectionMessage String getErrorBatchClassConstant() {
    return PhpBundle.message("inspection.missing.doc.comment.problem.batch", "class constant");
  }
}

/*
 * Reports private PHP methods that nothing references. The visitor checks each private method that
 * has a non-empty name and is not a property hook. An ordinary method counts as used only when a
 * reference to it is found from outside its own body. The search covers the class and the traits
 * it uses, or for a trait, every class and trait that uses it, followed transitively. Constructors
 * and __clone are instead checked for new or clone expressions inside the class body, and both are
 * skipped while their option flags are true. Problems get a propagating removal fix in the editor
 * and a plain statement-removal fix in batch runs.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.quickfix.PhpRemoveStatementQuickFix;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpClone;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpUnusedPrivateMethodInspection extends PhpInspection {
  /**
   * Caps the recursion in processTraitUsage, so traits nested more than this many levels down are
   * added but not expanded further.
   */
  private static final int MAX_TRAIT_INVESTIGATION_DEPTH = 20;

  @ApiStatus.Internal public static final PhpRemoveStatementQuickFix BATCH_FIX = new PhpRemoveStatementQuickFix("method", Method.INSTANCEOF);
  private static final LocalQuickFix FIX_WITH_PROPAGATION = new PhpRemoveMethodWithPropagationQuickFix();

  /**
   * Bound by name to the checkboxes in getOptionsPane; while true, private constructors or __clone
   * methods are never reported.
   */
  @ApiStatus.Internal public boolean SKIP_CONSTRUCT_METHOD = true;
  @ApiStatus.Internal public boolean SKIP_CLONE_METHOD = true;

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpMethod(Method method) {
        // property hooks are not checked
        if (method instanceof PhpPropertyHook) {
          return;
        }
        PsiElement namePsiElement = method.getNameIdentifier();
        // The name token is where the problem is highlighted, so a method without one, or with an
        // empty one, cannot be reported.
        if (namePsiElement == null || namePsiElement.getTextLength() == 0 ||
            !(method.getAccess().isPrivate())) {
          return;
        }

        // check for usages inside the class and its traits
        CharSequence name = method.getNameCS();
        PhpClass clazz = method.getContainingClass();
        if (clazz == null) {
          return;
        }
        Method.MethodType methodType = method.getMethodType(false);
        if (methodType == Method.MethodType.CONSTRUCTOR) {
          // The check is limited to the class's own body: a private constructor is reported only
          // if no new expression inside the class names this class's fully qualified name.
          if (!SKIP_CONSTRUCT_METHOD && !isObjectCreationExist(clazz)) {
            registerProblem(namePsiElement);
          }
        }
        else if (PhpLangUtil.equalsMethodNames("__clone", name)) {
          if (!SKIP_CLONE_METHOD && !isObjectCloneExist(clazz)) {
            registerProblem(namePsiElement);
          }
        }
        else if (!hasRefs(method, method, clazz)) {
          registerProblem(namePsiElement);
        }
      }

      private void registerProblem(@NotNull PsiElement namePsiElement) {
        holder.registerProblem(namePsiElement,
            getDescriptionTemplate(),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            isOnTheFly ? FIX_WITH_PROPAGATION : BATCH_FIX);
      }
    };
  }

  @ApiStatus.Internal
  public static @NotNull SearchScope constructSearchScope(@NotNull PhpClass clazz) {
    // For a trait, the scope is the trait plus every user found transitively; e.g. trait A used by
    // trait B, which is used by class C, gives the scope {A, B, C}.
    if (clazz.isTrait()) {
      HashSet<PhpClass> allUsages = ContainerUtil.newHashSet(clazz);
      processTraitUsage(clazz, allUsages, 0);
      return new LocalSearchScope(allUsages.toArray(PsiElement.EMPTY_ARRAY));
    }
    // For a class, the scope is the class plus only the traits it directly uses.
    return new LocalSearchScope(clazz).union(new LocalSearchScope(clazz.getTraits()));
  }

  private static void processTraitUsage(@NotNull PhpClass clazz, @NotNull Collection<PhpClass> allUsages, int depth) {
    Collection<PhpClass> usages = PhpIndex.getInstance(clazz.getProject()).getTraitUsages(clazz);
    for (PhpClass aClass : usages) {
      // Each class is added and expanded once, so traits that use each other cannot loop.
      if (!allUsages.contains(aClass)) {
        allUsages.add(aClass);
        // Only traits are expanded further; a plain class that uses the trait ends the chain.
        if (depth < MAX_TRAIT_INVESTIGATION_DEPTH && aClass.isTrait()) {
          processTraitUsage(aClass, allUsages, depth + 1);
        }
      }
    }
  }

  @ApiStatus.Internal
  public static boolean hasRefs(@NotNull PhpClassMember usageMethod, @NotNull Method methodToFindReferencesOutside, @NotNull PhpClass usageClass) {
    SearchScope searchScope = constructSearchScope(usageClass);
    return PhpCodeInsightUtil.hasReferencesInSearchScope(searchScope,
                                                         usageMethod,
                                                         getReferencesOutsideMethodProcessor(methodToFindReferencesOutside));
  }

  @ApiStatus.Internal
  public static @NotNull CommonProcessors.FindProcessor<PsiReference> getReferencesOutsideMethodProcessor(@NotNull Method method) {
    return new CommonProcessors.FindProcessor<PsiReference>() {
      @Override
      protected boolean accept(PsiReference reference) {
        if (reference instanceof PhpReference) {
          Method outerMethod = (Method)PhpPsiUtil.getParentByCondition((PhpReference)reference, Method.INSTANCEOF, PhpClass.INSTANCEOF);
          // The upward search stops at the class, so a reference outside any method gives null and
          // counts as usage. A reference inside any method with the same name is ignored, even
          // when that method belongs to another class or trait in the scope.
          return outerMethod == null || !PhpLangUtil.equalsMethodNames(outerMethod.getNameCS(), method.getName());
        }
        // References that are not PHP references are always accepted as usage.
        return true;
      }
    };
  }

  private static boolean isObjectCreationExist(@NotNull PhpClass clazz) {
    String fqn = clazz.getFQN();
    PhpReferenceSearchVisitor visitor = new PhpReferenceSearchVisitor() {
      @Override
      public void visitPhpNewExpression(NewExpression expression) {
        ClassReference reference = expression.getClassReference();
        // Names are compared in fully qualified form; the super call keeps the walk going into
        // nested expressions.
        if (reference != null && PhpLangUtil.equalsClassNames(fqn, reference.getFQN())) {
          foundRef.set(true);
        }
        super.visitPhpNewExpression(expression);
      }
    };
    clazz.accept(visitor);
    return visitor.isReferenceFound();
  }

  private static boolean isObjectCloneExist(@NotNull PhpClass clazz) {
    String fqn = clazz.getFQN();
    PhpReferenceSearchVisitor visitor = new PhpReferenceSearchVisitor() {
      public void visitPhpClone(PhpClone clone) {
        PhpPsiElement value = clone.getObject();
        if (value instanceof PhpTypedElement) {
          PhpType phpType = ((PhpTypedElement)value).getType();
          for (String type : phpType.getTypes()) {
            // The type string is unsigned with the polymorphic-class key before it is compared
            // with the class's fully qualified name.
            if (PhpLangUtil.equalsClassNames(PhpTypeSignatureKey.POLYMORPHIC_CLASS.unsign(type), fqn)) {
              foundRef.set(true);
            }
          }
        }
      }
    };
    clazz.accept(visitor);
    return visitor.isReferenceFound();
  }

  @Override
  @ApiStatus.Internal
  public @NotNull OptPane getOptionsPane() {
    // Each checkbox id must match a public boolean field's name exactly, or the option does not
    // bind to it.
    return OptPane.pane(
      OptPane.checkbox("SKIP_CONSTRUCT_METHOD", PhpBundle.message("inspection.unused.private.method.option.ignore.constructor")),
      OptPane.checkbox("SKIP_CLONE_METHOD", PhpBundle.message("inspection.unused.private.method.option.ignore.clone"))
    );
  }

  private static @InspectionMessage String getDescriptionTemplate() {
    return PhpBundle.message("inspection.unused.private.method.problem.batch");
  }
}

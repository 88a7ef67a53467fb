/*
 * Flags private fields that have no reference inside their own class, and offers a quick fix that
 * deletes the field together with its PhpDoc. Fields of traits, and of classes that use traits,
 * are never reported. For those, a search limited to the class body cannot see every access. The
 * public isFieldUsed overload lets callers supply their own reference filter. It answers "used"
 * whenever the class cannot be searched this way.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.CommonProcessors;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.PhpMoveClassMemberBase;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpUnusedPrivateFieldInspection extends PhpInspection {

  /**
   * A stateless fix, shared by all problems this inspection registers.
   */
  private static final PhpRemoveFieldQuickFix FIX = new PhpRemoveFieldQuickFix();

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpField(Field field) {
        PsiElement namePsiElement = field.getNameIdentifier();
        if (namePsiElement == null) {
          return;
        }
        if (field.getModifier().isPrivate()) {
          PhpClass containingClass = field.getContainingClass();
          // Fields of traits or of trait-using classes are skipped here before any search runs, so
          // they never reach isFieldUsed.
          if (containingClass == null || containingClass.isTrait() || containingClass.hasTraitUses()) return;
          if (!isFieldUsed(field)) {
            holder.registerProblem(namePsiElement, PhpBundle.message("inspection.message.unused.private.property.ref"),
                                   ProblemHighlightType.LIKE_UNUSED_SYMBOL, FIX);
          }
        }
      }
    };
  }

  private static boolean isFieldUsed(@NotNull Field field) {
    // The finder accepts any reference, so the search counts the field as used as soon as a single
    // reference is found.
    return isFieldUsed(field, new CommonProcessors.FindProcessor<>() {
      @Override
      protected boolean accept(PsiReference psiReference) {
        return true;
      }
    });
  }

  /**
   * Returns true without searching when the class is null, is a trait, or uses traits. The field
   * is then treated as used, so callers never flag it.
   */
  @ApiStatus.Internal
  public static boolean isFieldUsed(@NotNull Field field, CommonProcessors.FindProcessor<PsiReference> finder) {
    PhpClass containingClass = field.getContainingClass();
    if (containingClass != null && !containingClass.isTrait() && !containingClass.hasTraitUses()) {
      // Search for references only within the containing class.
      return PhpCodeInsightUtil.hasReferencesInSearchScope(new LocalSearchScope(containingClass), field, finder);
    }
    return true;
  }

  private static class PhpRemoveFieldQuickFix extends PsiUpdateModCommandQuickFix {
    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("intention.family.name.remove.unused.property");
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      // Accepts the name identifier or the field itself, since strict is false, and finds the
      // Field that owns it.
      final Field field = PhpPsiUtil.getParentOfClass(element, false, Field.class);
      if (field == null) {
        return;
      }
      PhpMoveClassMemberBase.removeFieldWithPhpDoc(field);
    }
  }
}

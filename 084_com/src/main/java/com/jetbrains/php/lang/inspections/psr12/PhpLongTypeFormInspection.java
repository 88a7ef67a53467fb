/*
 * Flags PHPDoc types written as integer or boolean and offers a fix that rewrites them to int or
 * bool. The visitor checks each doc type name against a fixed set by exact, case-sensitive match,
 * and the fix builds a fresh doc type element and swaps it in for the old one.
 */
package com.jetbrains.php.lang.inspections.psr12;

import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpLongTypeFormInspection extends PhpInspection implements CleanupLocalInspectionTool {

  /**
   * Exact spellings only; Integer or BOOLEAN would not match this set.
   */
  private static final Set<String> LONG_TYPES = ContainerUtil.newHashSet("integer", "boolean");

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {

    return new PhpElementVisitor() {
      // Created once per visitor and reused for every reported type.
      private final PhpConvertToShortFormQuickFix QUICK_FIX = PhpConvertToShortFormQuickFix.createInstance();

      @Override
      public void visitPhpDocType(PhpDocType type) {
        String typeName = type.getName();
        if (LONG_TYPES.contains(typeName)) {
          holder.registerProblem(type, PhpBundle.message("inspection.message.psr.short.form.type.keywords.should.be.used"), QUICK_FIX);
        }
      }
    };
  }

  private static final class PhpConvertToShortFormQuickFix  extends PsiUpdateModCommandQuickFix {

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return PhpBundle.message("psr.12.convert.to.short.form");
    }

    @Override
    protected void applyFix(@NotNull Project project,
                            @NotNull PsiElement element,
                            @NotNull ModPsiUpdater updater) {
      PhpDocType newDocType = PhpPsiElementFactory.createPhpDocType(project,
                                                                    "integer".equals(((PhpDocType) element).getName()) ? "int" : "bool");
      // replace puts the new element into the tree in place of the old one.
      element.replace(newDocType);
    }

    private static PhpConvertToShortFormQuickFix createInstance() {
      return new PhpConvertToShortFormQuickFix();
    }
  }
}

/*
 * Reports PHP files whose opening tag is the first element, or follows only a shebang, when no
 * declare statement in the first group statement has a strict types directive. The check runs only
 * when the project supports scalar type hints. A single stateless quick fix inserts
 * declare(strict_types=1); right after the opening tag.
 */
package com.jetbrains.php.lang.inspections.type;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.annotator.PhpAnnotatorVisitor;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Declare;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.impl.DeclareImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpMissingStrictTypesDeclarationInspection extends PhpInspection {
  /**
   * One shared instance is enough because the fix keeps no state.
   */
  private final static PhpAddStrictTypesDeclarationQuickFix QUICK_FIX = new PhpAddStrictTypesDeclarationQuickFix();

  @Override
  @ApiStatus.Internal
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFile(final PhpFile file) {
        if (PhpLanguageFeature.SCALAR_TYPE_HINTS.isSupported(holder.getProject())) {
          // The file's first child is treated as the group statement that holds the opening tag
          // and the top-level statements.
          final PsiElement groupStatement = file.getFirstChild();
          final PsiElement phpOpeningTag = PhpPsiUtil.getChildOfType(groupStatement, PhpTokenTypes.PHP_OPENING_TAG);
          if (phpOpeningTag != null) {
            final PsiElement prevSibling = phpOpeningTag.getPrevSibling();
            // Files with any other content before the tag are not reported.
            if (prevSibling == null || PhpAnnotatorVisitor.isShebang(prevSibling)) {
              final List<Declare> declares = PhpPsiUtil.getChildren(groupStatement, Declare.INSTANCEOF);
              // The file is reported when the declare list is empty or none of its entries has a
              // strict types directive, so a declare with only other directives still triggers it.
              if (declares.stream().map(DeclareImpl::getStrictTypesDirective).noneMatch(Objects::nonNull)) {
                holder.registerProblem(phpOpeningTag, PhpBundle.message("inspection.missing.strict.types.declaration"),
                                       QUICK_FIX);
              }
            }
          }
        }
      }
    };
  }

  private final static class PhpAddStrictTypesDeclarationQuickFix extends PsiUpdateModCommandQuickFix {
    @Override
    public @Nls @NotNull String getFamilyName() {
      return PhpBundle.message("inspection.missing.strict.types.declaration.add.declaration");
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement phpOpeningTag, @NotNull ModPsiUpdater updater) {
      final Statement declare = PhpPsiElementFactory.createStatement(project, "declare(strict_types=1);");
      // The inserted range starts at the element before the parsed statement, so that element is
      // placed after the opening tag together with the statement.
      phpOpeningTag.getParent().addRangeAfter(declare.getPrevSibling(), declare, phpOpeningTag);
    }
  }
}

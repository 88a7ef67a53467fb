/*
 * Reports @covers and @uses doc tags as deprecated, with a deprecated-style highlight. The
 * reference must have a DOC_STATIC token followed directly by DOC_LAB and must end in DOC_RAB. The
 * visitor filters tags by name, takes the first doc reference child and tests its token shape. It
 * then asks isInsidePhpUnitClass where the documented element lives before registering the problem
 * on the reference.
 */
package com.jetbrains.php.lang.inspections.phpunit;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocRef;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpUnitCoversByAccessModifierIsDeprecatedInspection extends PhpInspection {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpDocTag(PhpDocTag tag) {
        String tagName = tag.getName();
        if (!"@covers".equals(tagName) && !"@uses".equals(tagName)) {
          return;
        }

        // Only the first PhpDocRef child is examined; a tag without one is ignored.
        PhpDocRef docRef = PhpPsiUtil.getChildByCondition(tag, PhpDocRef.class::isInstance);
        if (docRef != null && isPhpUnitCoversByAccessRef(docRef)) {
          // isInsidePhpUnitClass returns true when the owner is not in a class extending the root
          // test class, so the problem is only registered for tags within such test classes.
          if (isInsidePhpUnitClass(tag)) {
            return;
          }
          holder.registerProblem(docRef, PhpBundle.message("phpunit.10.won.t.support.classname.annotations"),
                                 ProblemHighlightType.LIKE_DEPRECATED);
        }
      }
    };
  }

  /**
   * Goes from the tag to its doc comment, then to the element that comment belongs to, then to
   * that element's enclosing class. It returns false only when that class extends the root test
   * class; a missing comment, owner or class yields true.
   */
  private static boolean isInsidePhpUnitClass(PhpDocTag tag) {
    PhpDocComment docComment = PhpPsiUtil.getParentOfClass(tag, PhpDocComment.class);
    final PsiElement owner = docComment != null ? docComment.getOwner() : null;
    PhpClass containingClass = PhpPsiUtil.getParentOfClass(owner, false, PhpClass.class);
    if (containingClass != null && PhpUnitUtil.extendsRootTestClass(containingClass)) {
      return false;
    }
    return true;
  }


  /**
   * The DOC_LAB token must be the immediate next sibling of DOC_STATIC, and DOC_RAB must be the
   * reference's last child; any other token between them or after them fails the match.
   */
  private static boolean isPhpUnitCoversByAccessRef(PhpDocRef e) {
    PsiElement docStatic = PhpPsiUtil.getChildOfType(e, PhpDocTokenTypes.DOC_STATIC);
    return docStatic != null &&
           PhpPsiUtil.isOfType(docStatic.getNextSibling(), PhpDocTokenTypes.DOC_LAB) &&
           PhpPsiUtil.isOfType(e.getLastChild(), PhpDocTokenTypes.DOC_RAB);
  }
}

/*
 * PSI element for include and extends tags. It turns only the first string literal into template
 * file references, and reports no references for named expressions. It also tells extends apart
 * from include by the exact text of its tag name, and routes Django visitors to their
 * include/extends callback.
 */
package com.jetbrains.django.lang.template.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.lang.template.psi.impl.DjangoNamedExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoStringLiteralImpl;
import com.jetbrains.django.lang.template.ref.DjangoReferenceProvidingTag;
import com.jetbrains.django.lang.template.ref.DjangoTemplateFileReferenceSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoIncludeExtendsTag extends DjangoTag implements DjangoReferenceProvidingTag {
  public DjangoIncludeExtendsTag(@NotNull final ASTNode node) {
    super(node);
  }

  public String toString() {
    return "DjangoIncludeExtendsTag";
  }

  public PsiReference[] getStringLiteralReferences(final DjangoStringLiteralImpl element) {
    // Only the first literal names a template file; any later string literal yields an empty
    // array.
    if (isFirstStringLiteral(element)) {
      return DjangoTemplateFileReferenceSet.fromQuotedStringLiteral(element).getAllReferences();
    } else {
      return PsiReference.EMPTY_ARRAY;
    }
  }

  protected boolean isFirstStringLiteral(final DjangoStringLiteralImpl element) {
    final DjangoStringLiteralImpl[] strings = PsiTreeUtil.getChildrenOfType(this, DjangoStringLiteralImpl.class);

    // Gives true when the tag has no literal children at all, as well as when the element is the
    // first one.
    return strings == null || strings.length == 0 || strings[0] == element;
  }

  public PsiReference[] getNamedExpressionReferences(final DjangoNamedExpressionImpl element) {
    return PsiReference.EMPTY_ARRAY;
  }

  @Nullable
  public DjangoStringLiteralImpl getFileReferenceLiteral() {
    // Returns the first direct literal child, the same one that isFirstStringLiteral treats as the
    // file path.
    return PsiTreeUtil.getChildOfType(this, DjangoStringLiteralImpl.class);
  }

  public boolean isExtendsTag() {
    return hasName("extends");
  }

  public boolean hasName(@NotNull final String name) {
    final ASTNode node = getNode().findChildByType(DjangoTemplateElementTypes.TAG_NAME);

    // The name is compared exactly, case included; a tag with no TAG_NAME child never matches.
    return node != null ? name.equals(node.getText()) : false;
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Visitors that are not Django visitors fall back to the generic visitElement.
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitIncludeExtendsTag(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}

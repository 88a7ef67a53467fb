/*
 * PSI element for a Django block tag. It exposes the block's name, offers a reference only when a
 * name is present, and routes Django visitors to their block-tag callback.
 */
package com.jetbrains.django.lang.template.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.lang.template.psi.impl.DjangoBlockNameImpl;
import com.jetbrains.django.lang.template.ref.DjangoBlockReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoBlockTag extends DjangoTag {
  public DjangoBlockTag(@NotNull final ASTNode node) {
    super(node);
  }

  public String toString() {
    return "DjangoBlockTag";
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    // A tag with no BLOCK_NAME child yields no reference at all, rather than one that cannot
    // resolve.
    if (findBlockNameNode() != null) {
      return new DjangoBlockReference(this);
    }
    return null;
  }

  @Nullable
  private ASTNode findBlockNameNode() {
    // Looks only at direct AST children, unlike getBlockNameElement, which searches the whole
    // subtree.
    return getNode().findChildByType(DjangoTemplateElementTypes.BLOCK_NAME);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Visitors that are not Django visitors fall back to the generic visitElement.
    if (visitor instanceof DjangoTemplateVisitor) {
      ((DjangoTemplateVisitor)visitor).visitBlockTag(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Nullable
  public DjangoBlockNameImpl getBlockNameElement() {
    return PsiTreeUtil.findChildOfType(this, DjangoBlockNameImpl.class);
  }

  @Nullable
  public String getBlockName() {
    final ASTNode nameNode = findBlockNameNode();
    return nameNode != null ? nameNode.getText() : null;
  }
}

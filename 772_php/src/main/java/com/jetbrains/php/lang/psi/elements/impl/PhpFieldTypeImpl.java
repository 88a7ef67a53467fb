/*
 * PSI implementation of a field's type declaration. Building a new declaration from text is
 * delegated to PhpTypeDeclarationSupportService. getDocTag returns the @var tag from the doc
 * comment found for this element, or null when there is none.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.PhpFieldType;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpFieldTypeImpl extends PhpTypeDeclarationImpl implements PhpFieldType {
  public PhpFieldTypeImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public PhpTypeDeclaration createWithText(final String text) {
    return PhpTypeDeclarationSupportService.getInstance().createWithText(this, text);
  }

  @Override
  @Nullable
  public PhpDocTag getDocTag() {
    // The lambda maps an element to its parent when that parent is a PhpPsiElement, and to null
    // otherwise.
    PhpDocComment docComment = PhpPsiUtil.getDocCommentFor(this, element -> ObjectUtils.tryCast(element.getParent(), PhpPsiElement.class));
    if (docComment == null) {
      return null;
    }

    return docComment.getVarTag();
  }

  @Override
  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpFieldTypeDeclaration(this);
  }
}

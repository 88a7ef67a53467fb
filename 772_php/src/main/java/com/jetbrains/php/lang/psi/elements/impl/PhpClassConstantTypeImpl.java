/*
 * Type declaration attached to a class constant. Rewriting the type text is delegated to
 * PhpTypeDeclarationSupportService. The documented type is read from the @var tag of the doc
 * comment found for the declaration.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.PhpClassConstantType;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpClassConstantTypeImpl extends PhpTypeDeclarationImpl implements PhpClassConstantType {
  public PhpClassConstantTypeImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public PhpTypeDeclaration createWithText(String typeText) {
    return PhpTypeDeclarationSupportService.getInstance().createWithText(this, typeText);
  }

  @Override
  public @Nullable PhpDocTag getDocTag() {
    // The lambda steps from an element to its parent when that parent is a PhpPsiElement, and to
    // null otherwise. If no doc comment is found, the tag is null.
    PhpDocComment comment = PhpPsiUtil.getDocCommentFor(this, phpPsiElement -> ObjectUtils.tryCast(phpPsiElement.getParent(), PhpPsiElement.class));

    return comment == null ? null : comment.getVarTag();
  }

  @Override
  protected void accept(final @NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpClassConstantTypeDeclaration(this);
  }
}

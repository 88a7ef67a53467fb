/*
 * PSI node for the type declaration written on a PHP parameter. It builds new declarations from
 * text through the type-declaration support service, passing itself along. It takes its doc tag
 * from the enclosing parameter and sends visitors to the parameter-type callback.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.PhpParameterType;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpParameterTypeImpl extends PhpTypeDeclarationImpl implements PhpParameterType {
  public PhpParameterTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PhpTypeDeclaration createWithText(String text) {
    return PhpTypeDeclarationSupportService.getInstance().createWithText(this, text);
  }

  @Override
  @Nullable
  public PhpDocTag getDocTag() {
    // Walks up to the nearest enclosing ParameterImpl; a type with no such ancestor has no doc tag
    // and yields null.
    ParameterImpl parameter = PhpPsiUtil.getParentOfClass(this, ParameterImpl.class);
    return parameter == null ? null : parameter.getDocTag();
  }

  @Override
  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpParameterTypeDeclaration(this);
  }
}

/*
 * Base for PHP elements that can sit in the AST or in stubs and that do not compute their own
 * type. The PhpTypeInferenceService decides the type for them instead.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInferenceService;

import org.jetbrains.annotations.NotNull;

public abstract class PhpTypedElementImpl<T extends StubElement> extends PhpPsiElementImpl<T> implements PhpTypedElement {
  public PhpTypedElementImpl(ASTNode node) {
    super(node);
  }

  protected PhpTypedElementImpl(T stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  @NotNull
  public PhpType getType() {
    // Subclasses get inference without overriding; the service instance is looked up on every
    // call.
    PhpType type = PhpTypeInferenceService.getInstance().getType(this);
    return type;
  }
}

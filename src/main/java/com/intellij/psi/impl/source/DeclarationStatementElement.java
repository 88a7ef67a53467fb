/*
 * Holds a declaration statement and exposes its declared elements. Children whose element type is
 * marked in DECLARATION_STATEMENT_FLAGS are collected through filterChildren into a PsiNode array
 * built by ELEMENT_ARRAY_FACTORY.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;

public class DeclarationStatementElement extends CompositeElement implements com.intellij.psi.PsiCompositeElement {
  /**
   * Marks element types 129 and 119 in a table of size 173; only children of these two types count
   * as declared elements.
   */
  private static final boolean[] DECLARATION_STATEMENT_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{
    129, 119
  });

  protected DeclarationStatementElement() {
    super(ElementType.DECLARATION_STATEMENT);
  }


  /**
   * The result is a plain PsiNode[] because ELEMENT_ARRAY_FACTORY creates that component type.
   */
  public com.intellij.psi.PsiNode[] getChildElements() {
    return filterChildren(DECLARATION_STATEMENT_FLAGS, CompositeArrayFactories.ELEMENT_ARRAY_FACTORY);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitDeclarationStatement(this);
  }

  public String toString() {
    return "PsiDeclarationStatement";
  }
}

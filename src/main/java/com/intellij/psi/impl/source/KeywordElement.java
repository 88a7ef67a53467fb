/*
 * A leaf token created by ElementFactory.createLeaf for types in OPERATOR_SET; it reports its
 * stored element type as its token type and visits as a keyword.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;

class KeywordElement extends com.intellij.psi.impl.source.LeafElement implements com.intellij.psi.PsiKeywords {
  protected KeywordElement(short type, char[] text, int start, int end) {
    super(type, text, start, end);
  }

  /**
   * No separate field is kept; the token type is the leaf's elementType as set by the constructor.
   */
  public short getTokenType() {
    return elementType;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitKeywords(this);
  }

  public String toString() {
    return "PsiKeyword:" + getName();
  }
}

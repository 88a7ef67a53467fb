/*
 * Represents a leaf of element type 1 over a span of a character buffer; it reports type 1 as its
 * token type and sends visitors to visitWhiteSpace.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiKeywordToken;

class PsiWhiteSpace extends LeafElement implements PsiKeywordToken {
  protected PsiWhiteSpace(char[] buffer, int first, int last) {
    super((short) 1, buffer, first, last);
  }

  /**
   * Always 1, matching the type passed to the super constructor.
   */
  public short getTokenType() {
    return 1;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitWhiteSpace(this);
  }

  public String toString() {
    return "PsiWhiteSpace";
  }
}

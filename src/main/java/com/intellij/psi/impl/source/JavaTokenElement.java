/*
 * Leaf node for plain Java tokens, which ElementFactory.createLeaf builds for types below 107
 * outside OPERATOR_SET; it reports its element type as the token type and dispatches visitors to
 * visitJavaToken.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiJavaToken;

class JavaTokenElement extends com.intellij.psi.impl.source.LeafElement implements PsiJavaToken {
  protected JavaTokenElement(short type, char[] text, int startOffset, int endOffset) {
    super(type, text, startOffset, endOffset);
  }

  public short getTokenType() {
    return elementType;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitJavaToken(this);
  }

  public String toString() {
    // The label is the name of the PsiJavaToken constant equal to this element type.
    return "PsiJavaToken:" + BooleanArrayUtil.findFieldName(PsiJavaToken.class, elementType);
  }
}

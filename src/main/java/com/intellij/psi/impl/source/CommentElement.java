/*
 * Leaf node for a comment: its token type is its element type, it visits as visitComment, and it
 * prints as PsiComment with the name BooleanArrayUtil.findFieldName gives for that type in
 * ElementType.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.impl.PsiLogger;

class CommentElement extends LeafElement implements PsiLiteralToken {
  protected CommentElement(short elementType, char[] text, int offset, int length) {
    super(elementType, text, offset, length);
  }

  public short getTokenType() {
    return elementType;
  }

  public String getLiteralText() {
    // A comment has no literal text, so callers get null after the PsiLogger.unsupported() call.
    PsiLogger.unsupported();
    return null;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitComment(this);
  }

  public String toString() {
    return "PsiComment(" + BooleanArrayUtil.findFieldName(ElementType.class, elementType) + ")";
  }
}

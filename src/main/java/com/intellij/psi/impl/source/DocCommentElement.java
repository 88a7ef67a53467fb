/*
 * Comment leaf fixed to element type 5, the type that PsiClassElement and PsiFieldElement take as
 * DOC_COMMENT when it is their first child; it still visits as a comment.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiElementVisitor;

public class DocCommentElement extends CommentElement implements PsiLiteralExpressionHolder{
  protected DocCommentElement(char[] text, int offset, int length) {
    super((short)5, text, offset, length);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitComment(this);
  }

  public String toString() {
    return "PsiDocComment";
  }
}

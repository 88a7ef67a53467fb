/*
 * Leaf node over the characters of chars from startOffset to endOffset, tagged NON_JAVA_CONTENT
 * and sent to visitNonJavaContent by visitors.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiImportList;

class NonJavaContent extends LeafElement implements PsiImportList {
  protected NonJavaContent(char[] chars, int startOffset, int endOffset) {
    super(ElementType.NON_JAVA_CONTENT, chars, startOffset, endOffset);
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitNonJavaContent(this);
  }

  public String toString() {
    return "PsiNonJavaContent";
  }
}

/*
 * A leaf identifier for a compiled element. It holds fixed text and the owner passed in, which
 * getParent returns, and it has no children.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;

class ClsIdentifier extends CompiledElement implements PsiIdentifier {
  private final PsiNode owner;
  private final String text;

  public ClsIdentifier(PsiNode owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public short getTokenType() {
    return 2;
  }

  public String getName() {
    return text;
  }

  /**
   * Returns a new char array on each call, so callers may change it.
   */
  public char[] getTextChars() {
    return text.toCharArray();
  }

  public int getTextLength() {
    return text.length();
  }

  public PsiNode[] getChildren() {
    return AbstractPsiElement.EMPTY_ELEMENTS;
  }

  public PsiNode getParent() {
    return owner;
  }

  /**
   * Text and name are the same string given at construction.
   */
  public String getText() {
    return getName();
  }

  /**
   * Only records the mirror; with no children there is nothing further to pair.
   */
  public void setMirror(TreeElement element) {
    PsiLogger.isDefaultEnabled(mirror == null && element instanceof PsiIdentifier);
    mirror = element;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  public String toString() {
    return "PsiIdentifier:" +  getName();
  }
}

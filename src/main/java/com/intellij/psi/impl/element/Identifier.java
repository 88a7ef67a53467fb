/*
 * Light element holding an identifier's text, which serves as its name, its toString text and,
 * through BasePsiElement, its text length. getLastChild copies it with the same manager and text.
 */
package com.intellij.psi.impl.element;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;

public class Identifier extends BasePsiElement implements PsiIdentifier {
  private String text;

  public Identifier(PsiManager manager, String text) {
    super(manager);
    this.text = text;
  }

  /**
   * Unlike Keyword, which lexes its text, the token type is a fixed constant whatever the text is.
   */
  public short getTokenType() {
    return 2;
  }

  public String getName() {
    return text;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  /**
   * Returns a new Identifier with the same manager and text, not this instance.
   */
  public PsiNode getLastChild() {
    return new Identifier(getManager(), text);
  }

  public String toString() {
    return "PsiIdentifier:" + getName();
  }
}

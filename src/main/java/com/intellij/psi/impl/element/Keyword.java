/*
 * A keyword element that holds only its text. The name is that text, and the token type is derived
 * by running the lexer over it.
 */
package com.intellij.psi.impl.element;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;

public class Keyword extends BasePsiElement implements PsiKeywords {
  private String keywordText;

  public Keyword(PsiManager manager, String keywordText) {
    super(manager);
    this.keywordText = keywordText;
  }

  public String getName() {
    return keywordText;
  }

  /**
   * Each call creates a new LexerImpl, resets it on the keyword text and returns the type of the
   * first token, so nothing is cached.
   */
  public short getTokenType() {
    Lexer lexer = new LexerImpl();
    lexer.reset(keywordText.toCharArray());
    return lexer.getTokenType();
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitKeywords(this);
  }

  /**
   * The copy is a new Keyword with the same text and manager.
   */
  public PsiNode getLastChild() {
    return new Keyword(getManager(), keywordText);
  }

  public String toString() {
    return "PsiKeyword:" + getName();
  }
}

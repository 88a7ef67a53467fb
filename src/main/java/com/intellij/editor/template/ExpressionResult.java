package com.intellij.editor.template;

/**
 * The text an expression evaluates to.
 */
public class ExpressionResult {
  private String text;

  public ExpressionResult(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}

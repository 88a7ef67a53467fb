/*
 * Expression that builds one ExpressionResult from the constructor text and returns that same
 * object on every evaluate. It offers no lookup items and returns null.
 */
package com.intellij.editor.template;

import com.intellij.lookup.LookupItem;

public class SingleTemplateSource implements Expression {
  private ExpressionResult template;

  public SingleTemplateSource(String text) {
    template = new ExpressionResult(text);
  }

  public ExpressionResult evaluate(TemplateContext context) {
    return template;
  }

  public LookupItem[] calculateLookupItems(TemplateContext context) {
    return null;
  }
}

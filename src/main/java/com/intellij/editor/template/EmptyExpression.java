/*
 * Expression that always evaluates to an empty result and offers no lookup items (returns null).
 */
package com.intellij.editor.template;

import com.intellij.lookup.LookupItem;

public class EmptyExpression implements Expression {

  public ExpressionResult evaluate(TemplateContext context) {
    return new ExpressionResult("");
  }

  public LookupItem[] calculateLookupItems(TemplateContext context) {
    return null;
  }
}

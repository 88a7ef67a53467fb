/*
 * Expression that binds a name to a delegate: with a delegate, evaluation stores the delegate's
 * non-null result in the context under that name; without one, it reads the named variable back.
 * Either way a null result becomes an empty result, so evaluate never returns null.
 */
package com.intellij.editor.template;

import com.intellij.lookup.LookupItem;

public class NamedExpression implements Expression {
  private String name;
  private Expression delegate;

  public NamedExpression(String name, Expression delegate) {
    this.name = name;
    this.delegate = delegate;
  }

  public ExpressionResult evaluate(TemplateContext context) {
    ExpressionResult result = null;

    if (delegate != null) {
      result = delegate.evaluate(context);
      if (result != null) {
        context.setVariable(name, result);
      }
    }
    else {
      result = context.getVariable(name);
    }

    if (result == null) {
      result = new ExpressionResult("");
    }

    return result;
  }

  public LookupItem[] calculateLookupItems(TemplateContext context) {
    if (delegate == null) return null;
    return delegate.calculateLookupItems(context);
  }

  public String getName() {
    return name;
  }

  public Expression getDelegate() {
    return delegate;
  }
}

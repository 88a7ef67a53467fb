/*
 * Adapts a TemplateFunction to the Expression interface. Providers are kept in the order they were
 * added, and each evaluate or lookup call passes them to the delegate as an array, together with
 * the context.
 */
package com.intellij.editor.template;

import java.util.Vector;

public class CompositeTemplateSource implements Expression {
  private TemplateFunction delegate;
  private Vector providers = new Vector();

  public CompositeTemplateSource(TemplateFunction delegate) {
    this.delegate = delegate;
  }

  public void addProvider(Expression provider) {
    providers.addElement(provider);
  }

  public ExpressionResult evaluate(TemplateContext context) {
    // A new array is built on every call, so a provider added between calls is included in the
    // next evaluation.
    Expression[] providerArray =
      (Expression[]) providers.toArray(new Expression[providers.size()]);
    return delegate.evaluate(providerArray, context);
  }

  public com.intellij.lookup.LookupItem[] calculateLookupItems(TemplateContext context) {
    Expression[] providerArray =
      (Expression[]) providers.toArray(new Expression[providers.size()]);
    return delegate.calculateLookupItems(providerArray, context);
  }
}

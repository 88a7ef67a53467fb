/*
 * Named function that evaluates, or offers lookup items, from its argument expressions within a
 * template context.
 */
package com.intellij.editor.template;

import com.intellij.lookup.LookupItem;

public interface TemplateFunction {
  String getName();

  ExpressionResult evaluate(Expression[] arguments, TemplateContext context);

  LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context);
}

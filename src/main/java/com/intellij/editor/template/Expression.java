package com.intellij.editor.template;

import com.intellij.lookup.LookupItem;

/**
 * The value of a template field, computed in the context of the template being filled in.
 */
public interface Expression {
  ExpressionResult evaluate(TemplateContext context);

  /**
   * The choices offered for the field, or null when there are none.
   */
  LookupItem[] calculateLookupItems(TemplateContext context);
}

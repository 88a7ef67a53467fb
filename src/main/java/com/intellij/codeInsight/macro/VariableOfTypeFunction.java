package com.intellij.codeInsight.macro;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.editor.template.Expression;
import com.intellij.editor.template.ExpressionResult;
import com.intellij.editor.template.TemplateContext;
import com.intellij.editor.template.TemplateFunction;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;

import java.util.Vector;

/**
 * variableOfType("type"): a variable visible at the caret whose type is the argument's text; all of
 * them are offered.
 */
public class VariableOfTypeFunction implements TemplateFunction {
  public String getName() {
    return "variableOfType";
  }

  public ExpressionResult evaluate(Expression[] arguments, TemplateContext context) {
    PsiTypeHolder[] variables = getVariables(arguments, context);
    if (variables.length == 0) return null;
    return new ExpressionResult(variables[0].getTypeName().getName());
  }

  public LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context) {
    return toLookupItems(getVariables(arguments, context));
  }

  private PsiTypeHolder[] getVariables(Expression[] arguments, TemplateContext context) {
    if (arguments.length == 0) return new PsiTypeHolder[0];
    ExpressionResult type = arguments[0].evaluate(context);
    if (type == null) return new PsiTypeHolder[0];
    final String typeName = type.toString();
    return findVariables(context, new VariableFilter() {
      public boolean accepts(PsiTypeElement type) {
        return typeName.equals(type.getName());
      }
    });
  }

  interface VariableFilter {
    boolean accepts(PsiTypeElement type);
  }

  /**
   * The variables visible at the caret whose type the filter accepts.
   */
  static PsiTypeHolder[] findVariables(TemplateContext context, VariableFilter filter) {
    PsiNode element = ClassNameFunction.getElementAtCaret(context);
    if (element == null) return new PsiTypeHolder[0];
    PsiTypeHolder[] variables = CodeInsightUtil.getVariablesByPrefix(element, "");
    Vector result = new Vector();
    for (int i = 0; i < variables.length; i++) {
      PsiTypeElement type = variables[i].getReturnType();
      if (type != null && filter.accepts(type)) result.addElement(variables[i]);
    }
    return (PsiTypeHolder[])result.toArray(new PsiTypeHolder[result.size()]);
  }

  static LookupItem[] toLookupItems(PsiTypeHolder[] variables) {
    LookupItem[] items = new LookupItem[variables.length];
    for (int i = 0; i < variables.length; i++) {
      items[i] = new LookupItem(variables[i], variables[i].getTypeName().getName());
    }
    return items;
  }
}

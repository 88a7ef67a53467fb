package com.intellij.codeInsight.macro;

import com.intellij.editor.template.Expression;
import com.intellij.editor.template.ExpressionResult;
import com.intellij.editor.template.TemplateContext;
import com.intellij.editor.template.TemplateFunction;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;

/**
 * arrayVariable(): an array variable visible at the caret; all of them are offered.
 */
public class ArrayVariableFunction implements TemplateFunction {
  private static final VariableOfTypeFunction.VariableFilter ARRAYS = new VariableOfTypeFunction.VariableFilter() {
    public boolean accepts(PsiTypeElement type) {
      return type.isArray();
    }
  };

  public String getName() {
    return "arrayVariable";
  }

  public ExpressionResult evaluate(Expression[] arguments, TemplateContext context) {
    PsiTypeHolder[] variables = VariableOfTypeFunction.findVariables(context, ARRAYS);
    if (variables.length == 0) return null;
    return new ExpressionResult(variables[0].getTypeName().getName());
  }

  public LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context) {
    return VariableOfTypeFunction.toLookupItems(VariableOfTypeFunction.findVariables(context, ARRAYS));
  }
}

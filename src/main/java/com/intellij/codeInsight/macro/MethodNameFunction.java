package com.intellij.codeInsight.macro;

import com.intellij.editor.template.Expression;
import com.intellij.editor.template.ExpressionResult;
import com.intellij.editor.template.TemplateContext;
import com.intellij.editor.template.TemplateFunction;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;

/**
 * methodName(): the name of the method around the caret.
 */
public class MethodNameFunction implements TemplateFunction {
  public String getName() {
    return "methodName";
  }

  public ExpressionResult evaluate(Expression[] arguments, TemplateContext context) {
    for (PsiNode element = ClassNameFunction.getElementAtCaret(context); element != null; element = element.getParent()) {
      if (element instanceof PsiMethod) {
        return new ExpressionResult(((PsiMethod)element).getNameIdentifier().getName());
      }
    }
    return null;
  }

  public LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context) {
    return null;
  }
}

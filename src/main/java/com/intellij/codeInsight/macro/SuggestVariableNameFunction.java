package com.intellij.codeInsight.macro;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.editor.template.Expression;
import com.intellij.editor.template.ExpressionResult;
import com.intellij.editor.template.TemplateContext;
import com.intellij.editor.template.TemplateFunction;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;

import java.util.HashSet;

/**
 * suggestVariableName(): the first of i, j, k, ... that no variable visible at the caret uses.
 */
public class SuggestVariableNameFunction implements TemplateFunction {
  private static final String[] NAMES = {"i", "j", "k", "l", "m", "n"};

  public String getName() {
    return "suggestVariableName";
  }

  public ExpressionResult evaluate(Expression[] arguments, TemplateContext context) {
    HashSet used = new HashSet();
    PsiNode element = ClassNameFunction.getElementAtCaret(context);
    if (element != null) {
      PsiTypeHolder[] variables = CodeInsightUtil.getVariablesByPrefix(element, "");
      for (int i = 0; i < variables.length; i++) used.add(variables[i].getTypeName().getName());
    }
    for (int i = 0; i < NAMES.length; i++) {
      if (!used.contains(NAMES[i])) return new ExpressionResult(NAMES[i]);
    }
    int index = 1;
    while (used.contains("i" + index)) index++;
    return new ExpressionResult("i" + index);
  }

  public LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context) {
    return null;
  }
}

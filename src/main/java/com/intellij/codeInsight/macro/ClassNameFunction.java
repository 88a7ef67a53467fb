package com.intellij.codeInsight.macro;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.template.Expression;
import com.intellij.editor.template.ExpressionResult;
import com.intellij.editor.template.TemplateContext;
import com.intellij.editor.template.TemplateFunction;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

/**
 * className(): the name of the class around the caret.
 */
public class ClassNameFunction implements TemplateFunction {
  public String getName() {
    return "className";
  }

  public ExpressionResult evaluate(Expression[] arguments, TemplateContext context) {
    for (PsiNode element = getElementAtCaret(context); element != null; element = element.getParent()) {
      if (element instanceof PsiClassLike && !(element instanceof PsiAnonymousClass)) {
        return new ExpressionResult(((PsiClassLike)element).getNameIdentifier().getName());
      }
    }
    return null;
  }

  public LookupItem[] calculateLookupItems(Expression[] arguments, TemplateContext context) {
    return null;
  }

  /**
   * The PSI element at the caret of the template's editor, after its document is committed.
   */
  static PsiNode getElementAtCaret(TemplateContext context) {
    CodeEditorManager manager = (CodeEditorManager)context.getProject().getComponent(CodeEditorManager.class);
    if (manager == null) return null;
    manager.commitDocument(context.getEditorView().getDocument());
    PsiFile file = manager.getPsiFile(context.getEditorView().getDocument());
    if (file == null) return null;
    return file.findElementAt(EditorLineActions.getCaretOffset(context.getEditorView()));
  }
}

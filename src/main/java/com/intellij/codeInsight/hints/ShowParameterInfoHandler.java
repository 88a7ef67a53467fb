package com.intellij.codeInsight.hints;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.popup.SwingPopup;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.PsiVariableHolder;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Shows the parameter lists of the methods that the call at the caret may mean, with the parameter
 * of the caret's argument in bold.
 */
public class ShowParameterInfoHandler implements CodeInsightActionHandler {
  public void invoke(Project project, EditorView editor, PsiFile file) {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
    int offset = EditorLineActions.getCaretOffset(editor);
    PsiConstructorCall call = findCall(file, offset);
    if (call == null) return;
    showParameterInfo(project, editor, file, call.getTextRange().getStart(), null);
  }

  /**
   * Shows the info of the argument list starting at offset; selectedMethod, when not null, is the
   * highlighted row.
   */
  public void showParameterInfo(Project project, EditorView editor, PsiFile file, int offset, PsiMethod selectedMethod) {
    PsiConstructorCall call = findCall(file, offset + 1);
    if (call == null) return;
    PsiMethod[] methods = getCandidates(call);
    if (methods.length == 0) return;

    // the argument that holds the caret
    int caretOffset = EditorLineActions.getCaretOffset(editor);
    PsiExpression[] arguments = call.getExpressions();
    int current = 0;
    for (int i = 0; i < arguments.length; i++) {
      if (arguments[i].getTextRange().getEnd() < caretOffset) current = i + 1;
    }
    if (current >= arguments.length && arguments.length > 0 && arguments[arguments.length - 1].getTextRange().getEnd() >= caretOffset) {
      current = arguments.length - 1;
    }

    MethodHintsPanel panel = new MethodHintsPanel((PsiManager)project.getComponent(PsiManager.class), methods);
    for (int i = 0; i < methods.length; i++) {
      int count = methods[i].getParameterList().getParameters().length;
      panel.setEnabled(i, count > current || (count == 0 && current == 0));
    }
    panel.setCurrentParameter(current);
    panel.setSelectedMethod(selectedMethod);
    panel.refreshLabels();
    SwingPopup popup = new SwingPopup(panel, JOptionPane.getRootFrame());
    CodeInsightManager.getInstance(project).getPopupManager().showPopupAt(popup, editor, offset, 0, 0);
  }

  /**
   * The innermost argument list around offset. A blank before offset counts as the token before
   * it: the blank after an unclosed list's last comma or parenthesis lies outside the list.
   */
  private static PsiConstructorCall findCall(PsiFile file, int offset) {
    PsiNode element = file.findElementAt(offset - 1);
    if (element != null && element.getName().trim().length() == 0) element = CompletionUtil.getAnchor(element);
    while (element != null && !(element instanceof PsiConstructorCall)) element = element.getParent();
    return (PsiConstructorCall)element;
  }

  /**
   * The methods of the call, or the constructors of the class that is created.
   */
  private static PsiMethod[] getCandidates(PsiConstructorCall call) {
    if (call.getParent() instanceof PsiLambda) {
      return call.getManager().getResolver().resolveAllReferences(((PsiLambda)call.getParent()).getMethodExpression(), true);
    }
    if (call.getParent() instanceof PsiVariableHolder) {
      PsiTypeElement type = ((PsiVariableHolder)call.getParent()).getTypeElement();
      if (type.isArray() || type.isPrimitive()) return new PsiMethod[0];
      PsiClassLike aClass = (PsiClassLike)type.getReferenceElement().getNameIdentifier();
      if (aClass == null) return new PsiMethod[0];
      Vector constructors = new Vector();
      PsiMethod[] methods = aClass.getMethodList();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].isConstructor() && PsiUtilCore.isAccessible(methods[i], call, aClass)) constructors.add(methods[i]);
      }
      return (PsiMethod[])constructors.toArray(new PsiMethod[constructors.size()]);
    }
    return new PsiMethod[0];
  }
}

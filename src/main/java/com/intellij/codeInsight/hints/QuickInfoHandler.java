package com.intellij.codeInsight.hints;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.popup.Popup;
import com.intellij.popup.SwingPopup;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;

import javax.swing.JOptionPane;

/**
 * Shows the quick info of the element at the caret, or of the one that the reference at the caret
 * resolves to.
 */
public class QuickInfoHandler implements CodeInsightActionHandler {
  public void invoke(Project project, EditorView editor, PsiFile file) {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
    PsiNode element = file.findElementAt(EditorLineActions.getCaretOffset(editor));
    if (element == null) return;
    PsiNode parent = element.getParent();
    PsiNode target = null;
    if (parent instanceof PsiCompositeRef) target = ((PsiCompositeRef)parent).getNameIdentifier();
    else if (parent instanceof PsiClassLike || parent instanceof PsiMethod || parent instanceof PsiField || parent instanceof PsiTypeHolder) target = parent;
    else if (parent instanceof PsiNameHolder) target = ((PsiNameHolder)parent).getNameIdentifier();
    if (target == null) return;

    final QuickInfoPanel panel = new QuickInfoPanel(project, target);
    Popup popup = new SwingPopup(panel, JOptionPane.getRootFrame()) {
      public void hide() {
        super.hide();
        panel.closeEditor();
      }
    };
    CodeInsightManager.getInstance(project).getPopupManager().showPopup(popup, editor, 0, 0);
  }
}

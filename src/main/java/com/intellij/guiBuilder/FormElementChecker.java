/*
 * Tests whether a PSI node is a PsiMethodHolder whose getThrowsType type can be assigned to
 * java.awt.Component. FormEditorAction calls the variant that wraps the test in the PsiManager's
 * runAction, and FormView calls the plain test inside its own read action.
 */
package com.intellij.guiBuilder;

import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.util.MessageException;

public class FormElementChecker {

  public static boolean isComponentElementSafely(final FormView formEditor, final EditorView editorView, final PsiNode psiElement, Project project) {
    // A one-element array carries the answer out, since the anonymous Runnable cannot assign a
    // local variable.
    final boolean[] ret = new boolean[1];
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    psiManager.runAction(new Runnable() {
      public void run() {
        ret[0] = isComponentElement(formEditor, editorView, psiElement);
      }
    });
    return ret[0];
  }

  public static boolean isComponentElement(FormView formEditor, EditorView editorView, final PsiNode psiElement) {
    if (!(psiElement instanceof PsiMethodHolder)) return false;

    PsiTypeElement typeElement = ((PsiMethodHolder)psiElement).getThrowsType();
    PsiManager manager = typeElement.getManager();
    PsiElementFactory factory = manager.getElementFactory();
    PsiClassLike componentClass = manager.findClass("java.awt.Component");
    // The check answers false instead of throwing when Component cannot be found or the type check
    // raises MessageException.
    if (componentClass == null) return false;
    try {
      PsiTypeElement component = factory.createStatementFromClass(componentClass);
      if (!component.isAssignableFrom(typeElement)) return false;
    }
    catch (MessageException e) {
      return false;
    }
    return true;
  }
}

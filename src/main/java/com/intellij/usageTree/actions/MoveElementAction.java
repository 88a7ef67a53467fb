/*
 * Moves the selected element to the target element from the data context by handing both to the
 * project's RefactoringManager, which also decides whether the action is enabled.
 */
package com.intellij.usageTree.actions;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;

public class MoveElementAction extends PsiElementAction {
  public MoveElementAction() {
    super("Move to...",'t');
  }

  protected boolean isPsiFileRequired() {
    return true;
  }

  protected boolean isUsageSearchable() { 
    return true;
  }

  protected void performOn(Project project, PsiNode psiElement, PsiFile containingFile) {
    // The target is read again when the action runs, from the "psi.TargetElement" key, and may be
    // null; move receives whatever value is there.
    final PsiNode targetElement = getTargetElement();
    RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    component.move(psiElement, targetElement);
  }

  protected boolean isApplicableTo(Project project, PsiNode psiElement) {
    final PsiNode targetElement = getTargetElement();
    RefactoringManager refactoringManager = (RefactoringManager)project.getComponent(RefactoringManager.class);
    // Enabled only when the manager's canMove accepts this element and target pair.
    return refactoringManager.canMove(psiElement, targetElement);
  }
}

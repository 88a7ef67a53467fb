/*
 * Adds a Rename action for a selected PSI element: isApplicableTo asks the project's
 * RefactoringManager whether the element can be renamed, and performOn hands the element to that
 * manager's rename.
 */
package com.intellij.usageTree.actions;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;

public class RenameElementAction extends PsiElementAction {
  public RenameElementAction() {
    super("Rename...",'e');
  }

  /**
   * Returns true, unlike CopyElementAction, whose isPsiFileRequired returns false.
   */
  protected boolean isPsiFileRequired() {
    return true;
  }

  protected boolean isUsageSearchable() { 
    return true;
  }

  protected void performOn(Project project, PsiNode psiElement, PsiFile containingFile) {
    RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    // Renames the element; isApplicableTo enables this action only for elements that can be
    // renamed.
    component.rename(psiElement);
  }

  protected boolean isApplicableTo(Project project, PsiNode psiElement) {
    RefactoringManager refactoringManager = (RefactoringManager)project.getComponent(RefactoringManager.class);
    return refactoringManager.canRename(psiElement);
  }
}

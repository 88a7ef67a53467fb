package com.intellij.usageTree.actions;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;

/**
 * Finds the usages of the selected element in the project, and is enabled only for elements whose
 * usages the RefactoringManager can find.
 */
public class FindUsagesAction extends PsiElementAction {
  public FindUsagesAction() {
    super("Find Usages...",'U');
  }

  protected void performOn(Project project, PsiNode element, PsiFile containingFile) {
    RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    component.findUsages(element);
  }

  protected boolean isApplicableTo(Project project, PsiNode psiElement) {
    RefactoringManager refactoringManager = (RefactoringManager)project.getComponent(RefactoringManager.class);
    return refactoringManager.canFindUsages(psiElement);
  }

  protected boolean isPsiFileRequired() { return true; }

  protected boolean isUsageSearchable() { return true; }
}

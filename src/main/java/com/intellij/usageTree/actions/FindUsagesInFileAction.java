/*
 * Searches for usages of the selected element within its containing file, and is enabled for
 * elements whose usages the project's RefactoringManager can find; it declares that it needs a
 * file and is not usage-searchable, unlike FindUsagesAction.
 */
package com.intellij.usageTree.actions;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;

public class FindUsagesInFileAction extends PsiElementAction {
  public FindUsagesInFileAction() {
    super("Find Usages in File...",'s');
  }

  protected void performOn(Project project, PsiNode element, PsiFile containingFile) {
    RefactoringManager component = (RefactoringManager)project.getComponent(RefactoringManager.class);
    // Finds the usages in the file that the "psi.File" data key held when the action ran.
    component.findUsagesInFile(element, containingFile);
  }

  /**
   * The enablement check is the same canFindUsages test that the project-wide search uses.
   */
  protected boolean isApplicableTo(Project project, PsiNode psiElement) {
    RefactoringManager refactoringManager = (RefactoringManager)project.getComponent(RefactoringManager.class);
    return refactoringManager.canFindUsages(psiElement);
  }

  protected boolean isPsiFileRequired() { return true; }

  protected boolean isUsageSearchable() { return false; }
}

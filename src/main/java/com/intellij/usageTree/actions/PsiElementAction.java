/*
 * Base for actions that work on the element selected in the data context: subclasses supply
 * performOn and isApplicableTo along with two flags. actionPerformed first commits all documents
 * inside a command, then reads the element and its file and calls performOn. update decides
 * enablement from the project, an expensive-element flag and isApplicableTo.
 */
package com.intellij.usageTree.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.ide.DataManager;
import com.intellij.ide.IJBrowser;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

import java.awt.event.ActionEvent;

public abstract class PsiElementAction extends ActionBase {
  public PsiElementAction(String text, char mnemonic) {
    super(text, mnemonic);
  }

  protected abstract void performOn(Project project, PsiNode psiElement, PsiFile containingFile);

  protected abstract boolean isApplicableTo(Project project, PsiNode psiElement);

  protected abstract boolean isPsiFileRequired();

  protected abstract boolean isUsageSearchable();

  public void actionPerformed(ActionEvent e) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);

    IJBrowser.getInstance();
    // Commit pending editor changes before reading the selected element
    final Runnable command = new Runnable() {
      public void run() {
        ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitAllDocuments();
      }
    };
    // The command has an empty name and runs before the data reads below.
    CommandProcessor.getInstance().executeCommand(command, "", null);

    PsiNode psiElement = (PsiNode)DataManager.getInstance().getData("psi.Element");
    PsiFile containingFile = (PsiFile)DataManager.getInstance().getData("psi.File");
    // performOn is skipped when no element is selected, but the file is passed even when it is
    // null, so it may be null there.
    if (psiElement != null) {
      performOn(project, psiElement, containingFile);
    }
  }

  protected PsiNode getTargetElement() {
    return (PsiNode)DataManager.getInstance().getData("psi.TargetElement");
  }

  public void update(Object object) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) {
      setEnabled(false);
      return;
    }
    Boolean isExpensive = (Boolean) DataManager.getInstance().getData("psi.ElementExpensive");
    // When the element is marked expensive, the action is enabled without fetching the element or
    // calling isApplicableTo; actionPerformed still checks the element for null.
    if (isExpensive != null && Boolean.TRUE.equals(isExpensive)) {
      setEnabled(true);
      return;
    }
    PsiNode psiElement = (PsiNode)DataManager.getInstance().getData("psi.Element");
    setEnabled(psiElement != null && isApplicableTo(project, psiElement));
  }

}

/*
 * Copies a selected class into a target directory under a name the user types, then selects the
 * copy in the commander panels. The current name is read inside a manager action and offered as
 * the dialog default. A cancelled or empty entry stops before any change is made. The copy runs as
 * a "Copy class" command that wraps a manager action, and the action is offered only for a
 * class-like element with a directory target.
 */
package com.intellij.usageTree.actions;

import com.intellij.command.CommandProcessor;
import com.intellij.ide.CommanderPanel;
import com.intellij.ide.IJCommander;
import com.intellij.ide.commander.CommanderListPanel;
import com.intellij.ide.commander.psitree.AbstractPsiTreeBuilder;
import com.intellij.jd.tree.TreeElement;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.util.MessageException;

import javax.swing.JOptionPane;

public class CopyElementAction extends PsiElementAction {

  private static final String DIALOG_TITLE = "Copy to";

  public CopyElementAction() {
    super("Copy to...",'o');
  }


  protected boolean isPsiFileRequired() {
    return false;
  }

  protected boolean isUsageSearchable() { 
    return true;
  }

  protected void performOn(final Project project, final PsiNode psiElement, final PsiFile containingFile) {
    // A one-element array lets the anonymous Runnable hand the name back; it stays null for an
    // element that is not class-like, so the dialog then starts empty.
    final String[] oldName = new String[1];
    psiElement.getManager().runAction(
        new Runnable() {
          public void run() {
            if(psiElement instanceof PsiClassLike) {
              oldName[0] = ((PsiClassLike)psiElement).getNameIdentifier().getName();
            }
          }
      }
    );
    // The cast relies on isApplicableTo, which enables the action only when the target is a
    // directory.
    final PsiDirectory targetPackage = (PsiDirectory) getTargetElement();
    final String className = (String)JOptionPane.showInputDialog(null, "Enter the new class name:", DIALOG_TITLE,
        JOptionPane.QUESTION_MESSAGE, null, null, oldName[0]);
    // Null means the dialog was cancelled; both cases return before the command is built, so
    // nothing is changed.
    if(className == null || className.length() == 0) {
      return;
    }

    final Runnable command = new Runnable() {
        public void run() {
          psiElement.getManager().runAction(
            new Runnable() {
              public void run() {
                final PsiClassLike classElement = (PsiClassLike)psiElement.getLastChild();
                try {
                  classElement.getNameIdentifier().copy(classElement.getManager().getElementFactory().createParameterFromText(className));
                  final PsiClassLike copiedClass = (PsiClassLike) targetPackage.addBefore(classElement);
                  final IJCommander commander = (IJCommander) project.getComponent(IJCommander.class);
                  final CommanderPanel leftPanel = commander.getLeftPanel();
                  // Each panel is checked on its own: a selection is made only when its builder is
                  // tree-based and the node for the copied class is found or expanded, so a panel
                  // of another kind is left as it is.
                  if (leftPanel.getBuilder() instanceof AbstractPsiTreeBuilder) {
                    final TreeElement node = ((AbstractPsiTreeBuilder) leftPanel.getBuilder()).findOrExpandNode(copiedClass);
                    final CommanderListPanel oldPopupHandler = leftPanel.getListPanel();
                    if (node != null) {
                        oldPopupHandler.getList().setSelectedValue(node, true);
                    }
                  }
                  final CommanderPanel rightPanel = commander.getRightPanel();
                  if (rightPanel.getBuilder() instanceof AbstractPsiTreeBuilder) {
                    TreeElement node = ((AbstractPsiTreeBuilder)rightPanel.getBuilder()).findOrExpandNode(copiedClass);
                    final CommanderListPanel oldPopupHandler = rightPanel.getListPanel();
                    if (node != null) {
                        oldPopupHandler.getList().setSelectedValue(node, true);
                    }
                  }
                }
                catch (MessageException e) {
                  // A failed copy is only printed; the panels keep their selection and the command
                  // still completes.
                  e.printStackTrace();
                }
              }
            }
          );
        }
      };
    CommandProcessor.getInstance().executeCommand(command,"Copy class",null);
  }

  protected boolean isApplicableTo(Project project, PsiNode psiElement) {
    final PsiNode targetElement = getTargetElement();
    return psiElement instanceof PsiClassLike && targetElement instanceof PsiDirectory;
  }
}

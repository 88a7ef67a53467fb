package com.intellij.usageTree.impl.replacing;

import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.impl.actions.RefactoringAction;
import com.intellij.usageTree.model.ElementUsages;
import com.intellij.usageTree.model.UsageInfo;

import javax.swing.JOptionPane;

/**
 * Moves a class to the package of a target directory: its usages, with the qualified name in
 * comments and strings, are shown in a preview whose action moves the class and rewrites them.
 */
public class ReplaceHandler {
  private Project project;

  public ReplaceHandler(Project project) {
    this.project = project;
  }

  /**
   * A class can be moved to a directory of a package other than its own.
   */
  public boolean canMove(PsiNode element, PsiNode target) {
    if (!(element instanceof PsiClassLike) || !(target instanceof PsiDirectory)) return false;
    PsiNamedNode targetPackage = DirectoryUtil.findNamedNode((PsiDirectory)target, project);
    return targetPackage != null && !target.equals(element.getContainingFile().getContainingDirectory());
  }

  public void move(PsiNode element, PsiNode target) {
    if (!canMove(element, target)) return;
    if (DirectoryUtil.isCompiled(element)) {
      JOptionPane.showMessageDialog(null, "Cannot move compiled element", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (DirectoryUtil.isReadOnly(element, project) || DirectoryUtil.isReadOnly(target, project)) {
      JOptionPane.showMessageDialog(null, "Cannot move read-only element", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    final PsiClassLike aClass = (PsiClassLike)element;
    final PsiNamedNode targetPackage = DirectoryUtil.findNamedNode((PsiDirectory)target, project);
    final UsageInfo[][] usages = new UsageInfo[1][];
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
          public void run() {
            usages[0] = ElementUsages.findUsages(aClass, true);
          }
        });
      }
    }, new Runnable() {
      public void run() {
        showUsagesPanel(aClass, targetPackage, usages[0]);
      }
    }, "Looking for usages...", "Open usages panel", true);
  }

  private void showUsagesPanel(final PsiClassLike aClass, final PsiNamedNode targetPackage, final UsageInfo[] usages) {
    MoveTreeInfo treeInfo = new MoveTreeInfo(aClass, DirectoryUtil.getQualifiedName(targetPackage));
    UsageTreeView tree = new UsageTreeView(new UsageNodeManager(treeInfo, usages, project));
    tree.setupActions("Close the usages panel and cancel moving", false, "refactoring.moveClass");

    Runnable action = new Runnable() {
      public void run() {
        ElementUsages.renameElement(aClass, targetPackage, usages);
      }
    };
    RefactoringAction actionNode = new RefactoringAction(action, tree, "Move", treeInfo.getActionTitle(), "Moving...",
        "Cannot perform the move operation.\n" +
        "There were changes in code after the usages have been found.\n" +
        "Please, perform the usage search again.");
    tree.getPopupGroup().addAction(0, actionNode);

    ExternalUIBridge.openInExternalUI("Move preview", RefactoringManager.CONTENT_KEY, tree, false);
    ExternalUIBridge.updateExternal(tree, treeInfo.getPreviewText());
  }

  private class MoveTreeInfo implements UsageViewModel {
    private PsiClassLike element;
    private String targetName;

    public MoveTreeInfo(PsiClassLike element, String targetName) {
      this.element = element;
      this.targetName = targetName;
    }

    public PsiNode getElement() {
      return element;
    }

    public String getSummary() {
      return DirectoryUtil.formatMessage(DirectoryUtil.getElementKind(element) + " to be moved to package " + targetName);
    }

    public boolean isWritable() {
      return true;
    }

    public boolean hasNonCodeUsagesGroup() {
      return true;
    }

    public boolean isReadOnly() {
      return true;
    }

    public String getCodeUsagesText(int fileCount, int usageCount) {
      return "References in code to " + DirectoryUtil.getElementKind(element) + " " + element.getQualifiedName() + " " +
             getCountText(fileCount, usageCount, " reference ", " references ");
    }

    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      return "Strings \"" + element.getQualifiedName() + "\" in comments and strings " +
             getCountText(fileCount, usageCount, " occurence ", " occurences ");
    }

    public String getActionTitle() {
      return "Move " + DirectoryUtil.getElementKind(element) + " " + element.getQualifiedName() + " to package " + targetName;
    }

    public String getPreviewText() {
      return "Press the \"Do Move\" button at the bottom of the search results panel\n" +
             "to move " + DirectoryUtil.getElementKind(element) + " \"" + element.getQualifiedName() + "\"\n" +
             "to package \"" + targetName + "\"";
    }
  }

  /**
   * Example: 3 usages in 1 file give "( 3 references in 1 file )"; no file gives "( Not found )".
   */
  static String getCountText(int fileCount, int usageCount, String usageWord, String usagesWord) {
    if (fileCount <= 0) return "( Not found )";
    return "( " + usageCount + (usageCount != 1 ? usagesWord : usageWord) + "in " + fileCount + (fileCount != 1 ? " files " : " file ") + ")";
  }
}

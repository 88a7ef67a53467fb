/*
 * Runs a rename refactoring from the chosen element to a preview panel. rename checks the element
 * with isRenamable and replaces a constructor with its class (if the user agrees) and a directory
 * with its named node. It rejects compiled or read-only targets, shows RenameDialog, and swaps a
 * method for the result of SuperMethodNavigator. It then searches usages with progress shown and
 * opens a usage tree, where a "Rename" action applies the change. The handler keeps two remembered
 * checkbox defaults across calls: one for classes and directories, one for every other element.
 */
package com.intellij.usageTree.impl.rename;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.project.Project;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.SuperMethodNavigator;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.usageTree.impl.UsageViewModel;
import com.intellij.usageTree.impl.actions.RefactoringAction;
import com.intellij.usageTree.model.NameUsages;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.MessageException;

import javax.swing.JOptionPane;

public class RenameHandler {

  private Project project;
  /**
   * The dialog's checkbox starts from this value for class-like elements and directories, and the
   * last choice is saved back here.
   */
  private boolean searchCommentsForClass = true;
  /**
   * The same remembered default for every other kind of element.
   */
  private boolean searchCommentsForOther = false;

  public RenameHandler(Project project) {
    this.project = project;
  }

  /**
   * Only five PSI kinds qualify. A directory also needs a named node that is not a library node.
   */
  public boolean isRenamable(PsiNode element) {
    if (element == null) return false;
    if (!(element instanceof PsiNamedNode) &&
        !(element instanceof PsiDirectory) &&
        !(element instanceof PsiClassLike) &&
        !(element instanceof PsiTypeHolder) &&
        !(element instanceof PsiMethod)) return false;
    if (element instanceof PsiDirectory) {
      PsiNamedNode node = DirectoryUtil.findNamedNode((PsiDirectory) element, project);
      if (node == null) return false;
      return !DirectoryUtil.isLibraryNode(node);
    }
    return true;
  }

  public void rename(PsiNode element) {
    if (!isRenamable(element)) {
      return;
    }

    if (element instanceof PsiMethod) {
      PsiMethod method = (PsiMethod) element;
      // A constructor cannot be renamed directly. The user is offered its class instead, and any
      // answer other than Yes stops the rename.
      if (DirectoryUtil.isConstructor(method, project)) {
        PsiNode classl = DirectoryUtil.getConstructorClass(method, project);
        String type = DirectoryUtil.getElementKind(classl);
        String name = DirectoryUtil.getSimpleName(classl);
        int ok = JOptionPane.showConfirmDialog(null, "Constructor cannot be renamed.\n" +
                                                     "Would you like to rename " + type + " " + name + "?", "Warning",
            JOptionPane.YES_NO_OPTION);
        if (ok != JOptionPane.YES_OPTION) {
          return;
        }
        element = classl;
      }
    }
    if (element instanceof PsiDirectory) {
      // isRenamable already ensured this lookup returns a node for the directory.
      element = DirectoryUtil.findNamedNode((PsiDirectory) element, project);
    }

    if (DirectoryUtil.isCompiled(element)) {
      JOptionPane.showMessageDialog(null, "Cannot rename compiled element", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (DirectoryUtil.isReadOnly(element, project)) {
      JOptionPane.showMessageDialog(null, "Cannot rename read-only element", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }


    RenameDialog dialog = new RenameDialog();

    if (element instanceof PsiClassLike || element instanceof PsiDirectory) {
      dialog.init(element, searchCommentsForClass, getRenameTopic(element));
    } else {
      dialog.init(element, searchCommentsForOther, getRenameTopic(element));
    }

    dialog.setVisible(true);

    if (!dialog.isOkPressed()) return;


    // Renaming applies to the method returned here rather than the one picked. A null result stops
    // the rename after the dialog was accepted.
    if (element instanceof PsiMethod) {
      element = SuperMethodNavigator.findSuperMethod(element, "rename");
      if (element == null) {
        return;
      }
    }

    PsiNode psiElementToRename = element;

    // Stores the checkbox choice as the default for the next rename of the same kind.
    if (psiElementToRename instanceof PsiClassLike || psiElementToRename instanceof PsiDirectory) {
      searchCommentsForClass = dialog.isSearchInComments();
    } else {
      searchCommentsForOther = dialog.isSearchInComments();
    }


    // One-element arrays let the anonymous runnables hand results back, since captured locals must
    // be final.
    final String[] stringToSearch = new String[1];
    final String[] message = new String[1];
    final RenameDialog renameDialog = dialog;
    psiElementToRename.getManager().runReadAction(new Runnable() {
      public void run() {
        // The name is read before setNameOfElement is called. That old name becomes the text later
        // searched for in comments and strings.
        stringToSearch[0] = NameUsages.getNameOfElement(psiElementToRename);
        try {
          NameUsages.setNameOfElement(psiElementToRename, renameDialog.getNewName());
        } catch (MessageException e) {
          // A MessageException from setNameOfElement is shown as an error and ends the rename
          // before any usage search.
          message[0] = e.getMessage();
        }
      }
    });
    if (message[0] != null) {
      JOptionPane.showMessageDialog(null, message[0], "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    final RenameTreeInfo treeInfo =
        new RenameTreeInfo(psiElementToRename, dialog.isSearchInComments(), stringToSearch[0], dialog.getNewName());
    final UsageInfo[][] usages = new UsageInfo[1][];
    // The first runnable searches usages in a read action. The second opens the panel with
    // whatever result was left in usages[0].
    ProgressRunner.runWithProgress(new Runnable() {
      public void run() {
        ((PsiManager) project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
          public void run() {
            usages[0] = NameUsages.findNameUsages(psiElementToRename, renameDialog.isSearchInComments());
          }
        });
      }
    }, new Runnable() {
      public void run() {
        showUsagesPanel(treeInfo, usages[0]);
      }
    }, "Looking for usages...", "Open usages panel", true);
  }

  /**
   * Checks run in order and the first match wins, so a PsiNamedNode gets the package topic even if
   * it fits a later kind. Any kind not listed gives null.
   */
  private static String getRenameTopic(PsiNode element) {
    String topic = null;

    if (element instanceof PsiNamedNode) {
      topic = "refactoring.renamePackage";
    } else if (element instanceof PsiClassLike) {
      topic = "refactoring.renameClass";
    } else if (element instanceof PsiMethod) {
      topic = "refactoring.renameMethod";
    } else if (element instanceof PsiField) {
      topic = "refactoring.renameField";
    } else if (element instanceof PsiMethodHolder) {
      topic = "refactoring.renameVariable";
    } else if (element instanceof PsiAnnotatedElement) {
      topic = "refactoring.renameParameter";
    }

    return topic;
  }

  private void showUsagesPanel(final RenameTreeInfo treeInfo, final UsageInfo[] usages) {
    // The element's own file changes too, as do a package's files (their package statement), also
    // those on disk not yet listed: like the usages' files, they get a document, which is saved.
    PsiFile file = treeInfo.getElement().getContainingFile();
    if (file != null) ((CodeEditorManager) project.getComponent(CodeEditorManager.class)).getDocument(file);
    if (treeInfo.getElement() instanceof PsiNamedNode) addDocuments(((PsiNamedNode) treeInfo.getElement()).getDirectories());
    // The tree is built from the usages found before the preview opened. The actual rename is
    // deferred until the user runs the action added below.
    UsageNodeManager manager = new UsageNodeManager(treeInfo, usages, project);
    UsageTreeView tree = new UsageTreeView(manager);
    tree.setupActions("Close the usages panel and cancel renaming", false, getRenameTopic(treeInfo.getElement()));

    Runnable action = new Runnable() {
      public void run() {
        NameUsages.renameElements(treeInfo.getElement(), treeInfo.getNewName(), usages);
      }
    };

    // RefactoringAction gets the message shown when code changed after the search and the usages
    // may be stale.
    RefactoringAction actionNode = new RefactoringAction(action, tree, "Rename", treeInfo.getActionTitle(), "Renaming...",
        "Cannot perform the renaming operation.\n" +
        "There were changes in code after the usages have been found.\n" +
        "Please, perform the usage search again.");
    // Index 0 places "Rename" first in the popup group.
    tree.getPopupGroup().addAction(0, actionNode);

    ExternalUIBridge.openInExternalUI("Rename preview", RefactoringManager.CONTENT_KEY, tree, false);

    // The preview text is pushed only when at least one usage was found.
    if (usages.length > 0) {
      ExternalUIBridge.updateExternal(tree, treeInfo.getPreviewText());
    }
  }

  /**
   * Walks directories recursively through their children on disk and requests a document for every
   * file. Nodes that are neither files nor directories are skipped.
   */
  private void addDocuments(PsiNode[] nodes) {
    for (int i = 0; i < nodes.length; i++) {
      if (nodes[i] instanceof PsiFile) ((CodeEditorManager) project.getComponent(CodeEditorManager.class)).getDocument((PsiFile) nodes[i]);
      else if (nodes[i] instanceof PsiDirectory) addDocuments(((PsiDirectory) nodes[i]).getChildrenOnDisk());
    }
  }

  /**
   * The model the usage tree reads for its headings, the summary, the preview text and the target
   * name.
   */
  private class RenameTreeInfo implements UsageViewModel {

    private PsiNode element;
    private boolean searchComments;
    private String newName;
    private String searchText;

    public RenameTreeInfo(PsiNode element, boolean searchComments, String searchText, String newName) {
      this.element = element;
      this.searchComments = searchComments;
      this.newName = newName;
      this.searchText = searchText;
    }

    public PsiNode getElement() {
      return element;
    }

    /**
     * For directories and class-like elements, the package part of the qualified name is kept.
     * Renaming "a.b.Foo" to "Bar" shows "a.b.Bar". With no dot, the prefix stays empty.
     */
    public String getSummary() {
      String prefix = "";
      if (element instanceof PsiDirectory || element instanceof PsiClassLike) {
        String str = DirectoryUtil.getQualifiedName(element);
        int i = str.lastIndexOf('.');
        if (i >= 0) {
          prefix = str.substring(0, i + 1);
        }
      }

      return DirectoryUtil
          .formatMessage(DirectoryUtil.getElementKind(element) + " to be renamed to " + prefix + newName);
    }

    public boolean isWritable() {
      return true;
    }

    public boolean hasNonCodeUsagesGroup() {
      // The group for comments and strings exists only when the user asked to search them.
      return searchComments;
    }

    public boolean isReadOnly() {
      return true;
    }

    public String getCodeUsagesText(int fileCount, int usageCount) {
      String info;
      // A zero file count gives "( Not found )" whatever the usage count. 3 usages in 1 file give
      // "( 3 references in 1 file )".
      if (fileCount > 0) {
        String fileSuffix = fileCount != 1 ? " files " : " file ";
        String usageSuffix = usageCount != 1 ? " references " : " reference ";
        info = "( " + usageCount + usageSuffix + "in " + fileCount + fileSuffix + ")";
      } else {
        info = "( Not found )";
      }
      return "References in code to " + DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getQualifiedName(element) + " " + info;
    }

    public String getNonCodeUsagesText(int fileCount, int usageCount) {
      String info;
      if (fileCount > 0) {
        String fileSuffix = fileCount != 1 ? " files " : " file ";
        String usageSuffix = usageCount != 1 ? " occurences " : " occurence ";
        info = "( " + usageCount + usageSuffix + "in " + fileCount + fileSuffix + ")";
      } else {
        info = "( Not found )";
      }
      // searchText is the element's name from before the dialog, not the new one.
      return "Strings \"" + searchText + "\" in comments and strings " + info;
    }

    public String getNewName() {
      return newName;
    }

    public String getActionTitle() {
      return "Rename " + DirectoryUtil.getElementKind(element) + " " + DirectoryUtil.getQualifiedName(element) + " and its usages to " +
             newName;
    }

    public String getPreviewText() {
      return "Press the \"Do Rename\" button at the bottom of the search results panel\n" +
             "to rename " + DirectoryUtil.getElementKind(element) + " \"" + DirectoryUtil.getQualifiedName(element) + "\"\n" +
             "and its usages to \"" + newName + "\"";
    }
  }
}

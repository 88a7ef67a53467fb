/*
 * Shows compiler messages in a Swing tree under a hidden root and serves as the message handler.
 * addMessage updates the counters, puts messages without a file directly under the root, before
 * the first child that is not a message node, and groups the rest under one node per file name.
 * Each created message node is also kept in the messages vector. The selection drives the rest:
 * Enter, a double-click, the context popup and lookup all act on the selected message node.
 * Navigation opens the file in the code editor and moves the caret to the message's offset.
 */
package com.intellij.compiler;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.ide.ActionManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.ui.plaf.menu.BegTreeUI;
import com.intellij.undo.UndoManager;
import com.intellij.util.FileLocation;
import com.intellij.util.ObjectLookup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CompileMessagePanel extends JScrollPane implements CompileMessageHandler, ObjectLookup {
  private Project project;
  private JTree                 tree;
  /**
   * Every message node created by addMessage, in arrival order; clearMessages walks it.
   */
  private Vector                messages = new Vector();

  private DefaultTreeModel      treeModel;
  /**
   * messageCount counts every added message, while errorCount and warningCount count only ERROR
   * and WARNING; nothing in this class resets them.
   */
  private int errorCount = 0;
  private int warningCount = 0;
  private int messageCount = 0;

  private static final String EDIT_SOURCE_ACTION = "EditSource";

  public CompileMessagePanel(Project project) {
    this.project = project;

    treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("root"));
    // The anonymous subclass always installs BegTreeUI, even when updateUI is called on a
    // look-and-feel change, and forces row height 0, which in Swing makes each row as tall as its
    // renderer asks.
    tree = new JTree(treeModel) {
      public void updateUI() {
        setUI(new BegTreeUI());
      }

      public void setRowHeight(int rowHeight) {
        super.setRowHeight(0);
      }
    };

    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.updateUI();
    tree.setCellRenderer(new MessageTreeRenderer());
    tree.setLargeModel(true);

    getViewport().setView(tree);

    // Enter navigates without moving focus into the editor; a double-click below also requests
    // focus.
    tree.registerKeyboardAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        navigateToSelected(false);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_FOCUSED);

    // The popup trigger is tested on press, click and release because platforms differ in which
    // mouse event reports it.
    tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
          showPopup(CompileMessagePanel.this, e.getX(), e.getY());
        } else if (e.getClickCount() == 2) {
          navigateToSelected(true);
        }
      }

      public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
          showPopup(CompileMessagePanel.this, e.getX(), e.getY());
        } else if (e.getClickCount() == 2) {
          navigateToSelected(true);
        }
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          showPopup(CompileMessagePanel.this, e.getX(), e.getY());
        } else if (e.getClickCount() == 2) {
          navigateToSelected(true);
        }
      }
    });
  }

  /**
   * Answers only the "editSource.descriptor" key, with the selected message's file and offset; the
   * offset is -1 when the message has no marker. Any other key, no selected message or an invalid
   * file gives null.
   */
  public Object lookup(String lookupId) {
    if ("editSource.descriptor".equals(lookupId)) {
      CompileMessageNode selectedMessage = getSelectedMessage();
      if (selectedMessage != null && isElementValid(selectedMessage.getFile())) {
        return new FileLocation(selectedMessage.getFile(), selectedMessage.getOffset(), "Navigate to Compile Error");
      }
    }
    return null;
  }

  /**
   * Selects the first ERROR or WARNING node in depth-first order; without one it falls back to the
   * first visible row, which with the hidden root is the first top-level child.
   */
  public void selectFirst() {
    TreePath path = findErrorPath(new TreePath(treeModel.getRoot()));
    if (path != null) {
      tree.setSelectionPath(path);
    } else {
      tree.setSelectionRow(0);
    }
  }

  // Depth-first search for the first error or warning node.
  private TreePath findErrorPath(TreePath treePath) {
    TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
    if (treeNode instanceof CompileMessageNode) {
      int category = ((CompileMessageNode)treeNode).getCategory();
      if (category == CompileMessageHandler.ERROR || category == CompileMessageHandler.WARNING) {
        return treePath;
      }
    }

    if (treeNode.getChildCount() == 0) {
      return null;
    }

    for (int i=0; i<treeNode.getChildCount(); i++) {
      // Children are visited in tree order, so a file-less error near the top wins over errors
      // inside file nodes.
      TreePath childPath = findErrorPath(treePath.pathByAddingChild(treeNode.getChildAt(i)));
      if (childPath != null) {
        return childPath;
      }
    }

    return null;
  }

  public void addMessage(int category, String[] text, PsiFile file, int line, int column) {
    // Every category raises messageCount before the node is placed.
    messageCount++;
    if (category == CompileMessageHandler.ERROR) {
      errorCount++;
    } else if (category == CompileMessageHandler.WARNING) {
      warningCount++;
    }

    MutableTreeNode rootNode = (MutableTreeNode) treeModel.getRoot();
    if (file == null) {
      CompileMessageNode messageNode = new CompileMessageNode(category, text, file, line, column, project);

      int i;

      // Finds the insertion index: the scan stops at the first child that is not a message node,
      // and an INFORMATION message also stops at the first message that is not INFORMATION.
      // Example: root children [INFORMATION, ERROR, FileNode]; a new INFORMATION goes to index 1,
      // a new WARNING to index 2.
      for (i = 0; i < rootNode.getChildCount(); i++) {
        MutableTreeNode node = (MutableTreeNode)rootNode.getChildAt(i);
        if (!(node instanceof CompileMessageNode)) {
          break;
        }

        int difference = ((CompileMessageNode)node).getCategory() - category;
        if ((category == CompileMessageHandler.INFORMATION) && (((CompileMessageNode)node).getCategory() != CompileMessageHandler.INFORMATION)) {
          break;
        }
      }
      
      rootNode.insert(messageNode, i);

      // A direct insert into the root needs this notification so the tree shows the new row;
      // insertNodeInto further down inserts and notifies in one call.
      int[] position = new int[1];
      position[0] = i;
      treeModel.nodesWereInserted(rootNode, position);

      messages.addElement(messageNode);

      TreePath path = new TreePath(new Object[] {rootNode});
      tree.expandPath(path);

      return;
    }
    MutableTreeNode fileNode = null;

    String fileName = getFileName(file);

    int index = 0;

    // File nodes are kept sorted by name.
    for (index = 0; index < rootNode.getChildCount(); index++) {
      MutableTreeNode node = (MutableTreeNode)rootNode.getChildAt(index);

      // Message nodes without a file are skipped; the scan stops at the first file node whose
      // string form is not less than the file name and reuses it when equal, so index ends at the
      // sorted insertion point or at the end. Example: with file nodes A.java and C.java, B.java
      // is inserted at C.java's index.
      if (node instanceof FileNode) {
        int fileNameComparison = ((FileNode)node).toString().compareTo(fileName);

        if (fileNameComparison >= 0) {
          if (fileNameComparison == 0) {
            fileNode = node;
          }

          break;
        }
      }
    }

    if (fileNode == null) {
      fileNode = new FileNode(file, this);

      treeModel.insertNodeInto(fileNode, rootNode, index);
    }

    CompileMessageNode messageNode = new CompileMessageNode(category, text, file, line, column, project);

    // Messages within one file keep arrival order by being appended at the end.
    treeModel.insertNodeInto(messageNode, fileNode, fileNode.getChildCount());

    messages.addElement(messageNode);

    TreePath path = new TreePath(new Object[] {rootNode, fileNode});

    // Expands this file's node and selects the first visible row after every message that has a
    // file.
    tree.expandPath(path);
    tree.setSelectionRow(0);

    // Tells the model the file node's subtree changed so its rows are rebuilt.
    treeModel.nodeStructureChanged(fileNode);
  }

  public Component asComponent() {
    return this;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public int getWarningCount() {
    return warningCount;
  }

  /**
   * Only asks each recorded message to drop its highlight; the tree nodes, the messages vector and
   * the counters are left as they are.
   */
  public void clearMessages() {
    for (int i = 0; i < messages.size(); i++) {
      CompileMessageNode message = (CompileMessageNode) messages.elementAt(i);
      message.removeHighlight();
    }
  }

  /**
   * Null unless the selection's last component is a message node, so a selected file node gives
   * null.
   */
  private CompileMessageNode getSelectedMessage() {
    TreePath selectionPath = tree.getSelectionPath();
    if (selectionPath == null) return null;
    if (!(selectionPath.getLastPathComponent() instanceof CompileMessageNode)) {
      return null;
    }

    return (CompileMessageNode)selectionPath.getLastPathComponent();
  }

  /**
   * Called with false from Enter and true from a double-click; only the true case moves focus to
   * the active desktop panel, and it does so even when the file is no longer valid.
   */
  final void navigateToSelected(boolean requestFocus) {
    final CompileMessageNode item = getSelectedMessage();
    if (item == null) return;

    if (isElementValid(item.getFile())) {
      // The editor work runs as one command named for this navigation.
      CommandProcessor.getInstance().executeCommand(
        new Runnable() {
          public void run() {
            IJCodeEditor ijCodeEditor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
            IJBrowser.getInstance().getDesktop().activate(ijCodeEditor.getEditorPanel());
            ijCodeEditor.openFile(item.getFile());
            final EditorView editorView = ijCodeEditor.getEditorView();

            // The caret move is not recorded for undo and is skipped when the message has no
            // marker (offset -1).
            UndoManager.getInstance().runUnrecorded(
              new Runnable() {
                public void run() {
                  if (item.getOffset() >= 0) {
                    EditorLineActions.moveCaret(editorView, item.getOffset(), false, 1);
                  }
                }
              }
            );
          }
        }, "Navigate to Compile Error", null
      );
    }

    if (requestFocus) {
      IJBrowser.getInstance().getDesktop().focusActivePanel();
    }
  }

  /**
   * A file counts as valid only when isValid() returns true inside a read action. A null file
   * is never valid. Navigation, the popup and lookup all depend on this check.
   */
  private boolean isElementValid(final PsiNode psiElement) {
    if (psiElement == null) {
      return false;
    }

    // A one-element array lets the anonymous Runnable, which can only capture final locals, hand
    // its result back.
    final boolean[] isValid = new boolean[1];

    ((PsiManager)project.findComponent(PsiManager.class)).runReadAction(
      new Runnable() {
        public void run() {
          isValid[0] = psiElement.isValid();
        }
      }
    );

    return isValid[0];
  }

  /**
   * Returns an empty string for null; otherwise reads the name of the file's virtual file inside a
   * read action.
   */
  public String getFileName(final PsiFile psiFile) {
    if (psiFile == null) {
      return "";
    }

    final String fileName[] = new String[1];

    ((PsiManager)(project.findComponent(PsiManager.class))).runReadAction(
      new Runnable() {
        public void run() {
          fileName[0] = psiFile.getVirtualFile().getName();
        }
      }
    );

    return fileName[0];
  }

  /**
   * Uses the lead selection path rather than the plain selection, and shows a popup only for a
   * message node whose file is still valid.
   */
  public void showPopup(Component component, int x, int y) {
    TreePath selectionPath = tree.getLeadSelectionPath();

    if (selectionPath == null) return;
    if (!(selectionPath.getLastPathComponent() instanceof CompileMessageNode)) {
      return;
    }

    CompileMessageNode selectedNode = (CompileMessageNode)selectionPath.getLastPathComponent();

    if (!isElementValid(selectedNode.getFile())) {
      return;
    }

    ActionGroup group = new ActionGroup();

    ActionBase action;

    // The group gets the EditSource action found for the MainMenu place, when it exists; the popup
    // is shown either way.
    action = ActionManager.getInstance().findAction(EDIT_SOURCE_ACTION, "MainMenu");

    if (action != null) {
      group.addAction(action);
    }

    new ActionPopupMenu(this, group).show(component, x, y);
  }
}

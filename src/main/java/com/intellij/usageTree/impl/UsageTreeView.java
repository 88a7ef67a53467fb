/*
 * Lays out a usage tree from a UsageNodeManager, with a toolbar on the left and, under the tree,
 * an ActionButtonBar for the popup group. Enter and double-click open the source through a fresh
 * LeafEditSourceAction, run only when it is enabled. The holder's own action event opens it
 * through EditSourceAction. Selection helpers build a TreePath, either by searching down from the
 * root or by climbing parents, then pass it through ensureVisiblePath, so the deepest visible node
 * on that path gets selected. Expand-all and collapse-all also store the choice in the project's
 * RefactoringOptions, which applyDefaultExpansion reads back.
 */
package com.intellij.usageTree.impl;

import com.intellij.ide.commander.CommanderItem;
import com.intellij.ide.commander.CommanderListener;
import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.jd.actions.ActionToolBar;
import com.intellij.usageTree.impl.actions.CancelAction;
import com.intellij.usageTree.impl.actions.CollapseAllAction;
import com.intellij.usageTree.impl.actions.EditSourceAction;
import com.intellij.usageTree.impl.actions.ExcludeAction;
import com.intellij.usageTree.impl.actions.ExpandAllAction;
import com.intellij.usageTree.impl.actions.ExportAction;
import com.intellij.usageTree.impl.actions.FilterDuplicatedLineAction;
import com.intellij.usageTree.impl.actions.HelpAction;
import com.intellij.usageTree.impl.actions.IncludeAction;
import com.intellij.usageTree.impl.actions.LeafEditSourceAction;
import com.intellij.usageTree.impl.actions.ShowPackagesAction;
import com.intellij.usageTree.impl.actions.ToggleBreakpointAction;
import com.intellij.usageTree.model.UsageInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class UsageTreeView extends JPanel implements CommanderListener {
  private ActionGroup toolbarGroup;
  private ActionGroup popupGroup;
  private JPanel toolBarPanel;
  private JPanel popupButtonPanel;
  private JPanel unusedPanel;
  /**
   * Holder of the JTree and its scroll pane; every tree access here goes through it.
   */
  private UsageTreeHolder treeView;
  private UsageNodeManager usageView;
  private boolean canRefactor = false;

  public UsageTreeView(UsageNodeManager view) {
    super(new BorderLayout());
    usageView = view;
    treeView = usageView.createTree();
    treeView.setListener(this);

    JPanel panel = new JPanel(new BorderLayout());
    popupGroup = new ActionGroup();
    JPanel spacePanel = new JPanel(new BorderLayout());
    popupButtonPanel = new ActionButtonBar(this, popupGroup);
    spacePanel.add(popupButtonPanel, BorderLayout.WEST);
    panel.add(spacePanel, BorderLayout.SOUTH);
    panel.add(treeView.getScrollPane(), BorderLayout.CENTER);
    add(panel, BorderLayout.CENTER);

    toolBarPanel = new JPanel(new BorderLayout());
    toolbarGroup = new ActionGroup();
    ActionToolBar toolbar = new ActionToolBar(this, toolbarGroup, null, true, false);
    toolBarPanel.add(toolbar, BorderLayout.NORTH);
    add(toolBarPanel, BorderLayout.WEST);

    // Exclude and Include keys are bound only for a writable view.
    if (usageView.isWritable()) {
      registerAccelerator(new ExcludeAction(this));
      registerAccelerator(new IncludeAction(this));
    }
    if (canRefactor) {
      registerAccelerator(new ToggleBreakpointAction(this));
    }
    registerAccelerator(new EditSourceAction(this));

    treeView.getTree().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        // Enter opens the source of the selected leaf when the action allows it.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
          LeafEditSourceAction action = new LeafEditSourceAction(UsageTreeView.this);
          if (action.isEnabled()) {
            action.actionPerformed(new ActionEvent(UsageTreeView.this, 0, null));
          }
        }
      }
    });
    treeView.getTree().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        // Any click count of two or more counts as a double-click.
        if (evt.getClickCount() >= 2) {
          LeafEditSourceAction action = new LeafEditSourceAction(UsageTreeView.this);
          if (action.isEnabled()) {
            action.actionPerformed(new ActionEvent(UsageTreeView.this, 0, null));
          }
        }
      }
    });

    treeView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new EditSourceAction(UsageTreeView.this).actionPerformed(e);
      }
    });

    // Expansion must come first, since the selection is moved to whatever node is visible at that
    // moment.
    applyDefaultExpansion();
    selectFirstUsage();
  }

  /**
   * Selects the first usage line in depth-first order, or its deepest visible ancestor. It falls
   * back to row 0 when the tree has no usage line or only the root would remain.
   */
  public void selectFirstUsage() {
    TreeModel model = treeView.getTree().getModel();
    TreePath firstUsageNodePath = findUsageLeaf(new TreePath(model.getRoot()));
    firstUsageNodePath = ensureVisiblePath(firstUsageNodePath);
    if (firstUsageNodePath != null) treeView.getTree().setSelectionPath(firstUsageNodePath);
    else treeView.getTree().setSelectionRow(0);
  }

  public void selectNode(TreeNode nodeToSelect){
    if (nodeToSelect == null) {
      treeView.getTree().setSelectionRow(0);
      return;
    }
    // Collects the node and its ancestors bottom-up, then builds the path from the root, the last
    // element, downward.
    Vector nodes = new Vector();
    nodes.addElement(nodeToSelect);
    TreeNode ptr = nodeToSelect.getParent();
    while(ptr != null){
      nodes.add(ptr);
      ptr = ptr.getParent();
    }

    TreePath nodePath = new TreePath(nodes.elementAt(nodes.size() - 1));
    for(int i = nodes.size() - 2 ; i>=0 ; i--) nodePath = nodePath.pathByAddingChild(nodes.elementAt(i));

    nodePath = ensureVisiblePath(nodePath);
    treeView.getTree().setSelectionPath(nodePath);
  }

  // Returns the deepest path on the way to the root whose parent is expanded.
  private TreePath ensureVisiblePath(TreePath nodePath) {
    // Example: for root > package (collapsed) > file > line, with the root expanded, the package
    // path is returned. Climbing to the root, which has no parent, yields null.
    if (nodePath == null) return null;
    TreePath parent;
    for (;;) {
      parent = nodePath.getParentPath();
      if (parent == null) return null;
      if (!treeView.getTree().isCollapsed(parent)) break;
      nodePath = parent;
    }
    return nodePath;
  }

  public void applyDefaultExpansion() {
    // Project-wide option, also written by expandAll and collapseAll.
    RefactoringOptions options =
        (RefactoringOptions)usageView.getProject().getComponent(
                        RefactoringOptions.class
                        );
    if (options.isExpandAll()) {
      expandAll();
    }
    else {
      expandRootChildren();
    }
  }

  /**
   * Pre-order search that returns the given path when it already ends at a UsageLineNode, else the
   * first such leaf beneath it, or null.
   */
  private TreePath findUsageLeaf(TreePath path) {
    TreeNode node = (TreeNode)path.getLastPathComponent();
    if (node instanceof UsageLineNode)
      return path;
    if (node.getChildCount() == 0)
      return null;
    for (int i = 0; i < node.getChildCount(); i++) {
      TreePath childPath = findUsageLeaf(path.pathByAddingChild(node.getChildAt(i)));
      if (childPath != null)
        return childPath;
    }
    return null;
  }

  public void selectUsage(UsageInfo usage) {
    JTree tree = getTreeView().getTree();
    TreeModel model = tree.getModel();
    TreePath nodePath = findPathFor(usage, new TreePath(model.getRoot()));
    nodePath = ensureVisiblePath(nodePath);
    if (nodePath != null) treeView.getTree().setSelectionPath(nodePath);
    else treeView.getTree().setSelectionRow(0);
    // Scrolls to whatever got selected, including the row 0 fallback.
    treeView.getTree().scrollPathToVisible(treeView.getTree().getSelectionPath());
  }

  private TreePath findPathFor(UsageInfo usage, TreePath path) {
    TreeNode node = (TreeNode)path.getLastPathComponent();
    // A group containing the usage matches before its children are searched, so the group row is
    // chosen over its lines.
    if (node instanceof UsageGroup) {
      if (((UsageGroup)node).containsUsage(usage)) {
        return path;
      }
    }
    else if (node instanceof UsageLineNode) {
      if (((UsageLineNode)node).getUsageInfo() == usage) {
        return path;
      }
    }
    if (node.getChildCount() == 0)
      return null;
    for (int i = 0; i < node.getChildCount(); i++) {
      TreePath childPath = findPathFor(usage, path.pathByAddingChild(node.getChildAt(i)));
      if (childPath != null)
        return childPath;
    }
    return null;
  }

  /**
   * Works downward from the lead selection, so a selected package or file yields the first usage
   * under it.
   */
  public UsageInfo getSelectedUsage() {
    TreePath path = getSelectedPath();
    if (path == null) return null;
    if (path.getLastPathComponent() instanceof UsageGroup)
      return ((UsageGroup)path.getLastPathComponent()).getFirstNode().getUsageInfo();
    if (path.getLastPathComponent() instanceof UsageLineNode)
      return ((UsageLineNode)path.getLastPathComponent()).getUsageInfo();
    return null;
  }

  private TreePath getSelectedPath() {
    TreePath path = treeView.getTree().getLeadSelectionPath();
    if (path == null) return null;
    return findUsageLeaf(path);
  }

  public TreeNode getLeadSelectedNode() {
    TreePath selectionPath = getTreeView().getTree().getLeadSelectionPath();
    if (selectionPath == null) return null;
    Object last = selectionPath.getLastPathComponent();
    if (!(last instanceof TreeNode)) return null;
    return (TreeNode)last;
  }

  public boolean requestDefaultFocus() {
    treeView.getTree().requestFocus();
    return true;
  }

  public void focusTree() {
    // Selects row 0 when nothing is selected, so keyboard actions have a target.
    if (treeView.getTree().getSelectionCount() == 0) {
      treeView.getTree().setSelectionRow(0);
    }
    treeView.getTree().requestFocus();
  }

  private void registerAccelerator(Action action) {
    // Actions with no keystroke under this key get no binding. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
    // makes the key work while focus is anywhere inside this panel, such as in the tree.
    KeyStroke stroke = (KeyStroke)action.getValue("Accelerator");
    if (stroke != null) {
      registerKeyboardAction(action, stroke, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
  }

  /**
   * Rebuilds the toolbar from scratch. The cancel action goes either to the toolbar, with its name
   * stored as short description, or to the popup group shown in the button bar under the tree,
   * never to both.
   */
  public void setupActions(String cancelActionName, boolean showCancelActionInToolbar, String helpTopicId) {
    toolbarGroup.clearActions();
    addAction(new ExpandAllAction());
    addAction(new CollapseAllAction());
    addAction(new ShowPackagesAction());
    addAction(new ExportAction());
    addAction(new FilterDuplicatedLineAction());
    if (showCancelActionInToolbar) {
      CancelAction action = new CancelAction(cancelActionName);
      action.putValue(Action.SHORT_DESCRIPTION, cancelActionName);
      addAction(action);
    }
    addAction(new HelpAction(helpTopicId));

    popupGroup.clearActions();
    if (!showCancelActionInToolbar) {
      popupGroup.addAction(new CancelAction(cancelActionName));
    }
  }

  /**
   * Also binds the action's accelerator, if it has one.
   */
  public void addAction(Action action) {
    toolbarGroup.addAction(action);
    registerAccelerator(action);
  }

  public ActionGroup getPopupGroup() {
    return popupGroup;
  }

  public UsageTreeHolder getTreeView() {
    return treeView;
  }

  public UsageNodeManager getUsageView() {
    return usageView;
  }

  public void collapseAll() {
    JTree tree = treeView.getTree();
    RefactoringOptions options =
        (RefactoringOptions)usageView.getProject().getComponent(
            RefactoringOptions.class
        );
    options.setExpandAll(false);
    TreePath[] selectedPaths = tree.getSelectionPaths();
    TreePath lead = tree.getLeadSelectionPath();
    // Rows are collapsed bottom-up because collapsing a row removes the rows below it from the
    // count. The root's children are then reopened and the saved selection and lead restored.
    for (int i = tree.getRowCount() - 1; i >= 0; i--) {
      tree.collapseRow(i);
    }

    expandRootChildren();

    if (selectedPaths != null) {
      tree.setSelectionPaths(selectedPaths);
    }
    if (lead != null) {
      tree.scrollPathToVisible(lead);
    }
  }

  public void expandAll() {
    RefactoringOptions options =
        (RefactoringOptions)usageView.getProject().getComponent(
            RefactoringOptions.class
        );
    options.setExpandAll(true);
    JTree tree = treeView.getTree();
    TreePath[] selectedPaths = tree.getSelectionPaths();
    TreePath lead = tree.getLeadSelectionPath();

    // getRowCount is read again on each pass, so rows revealed by an expansion are expanded in the
    // same loop, down to every level.
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }

    if (selectedPaths != null) {
      tree.setSelectionPaths(selectedPaths);
    }
    if (lead != null) {
      tree.scrollPathToVisible(lead);
    }
  }

  public void expandRootChildren(){
    JTree tree = treeView.getTree();
    // The root must be a DefaultMutableTreeNode for this cast; expanding each child path makes the
    // grandchildren visible.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      TreePath treePath = new TreePath(new Object[]{root, root.getChildAt(i)});
      tree.expandPath(treePath);
    }
  }

  /**
   * Item changes in the holder need no reaction here.
   */
  public void onItemAdded(CommanderItem item) {}

  public void onItemRemoved(CommanderItem item) {}

  public void showPopupMenu(Component invoker, int x, int y) {
    TreePath selectedPath = treeView.getTree().getLeadSelectionPath();
    if (selectedPath == null) return;
    Object lastPathComponent = selectedPath.getLastPathComponent();

    ActionGroup group = new ActionGroup();
    boolean empty = true;

    // Each block adds actions only when they apply to the lead node; if no action is added, no
    // menu is shown.
    if (UsageNavigator.canNavigate(this)) {
      empty = false;
      group.addAction(new EditSourceAction(this));
    }

    if (usageView.isEditable(lastPathComponent)) {
      empty = false;
      group.addAction(new ExcludeAction(this));
      group.addAction(new IncludeAction(this));
    }

    if (canRefactor) {
      if (usageView.containsUsageNode((TreeNode)lastPathComponent)) {
        group.addAction(new ToggleBreakpointAction(this));
        empty = false;
      }
    }

    if (!empty) {
      new ActionPopupMenu(this, group).show(invoker, x, y);
    }
  }
}

package com.intellij.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows the items as rows of a tree under a hidden root. Selecting a row navigates to its item;
 * Enter or a double click also moves the focus there.
 */
public class TreeMessageContent extends MessageItemsContent {
  private final JTree tree;
  private final DefaultMutableTreeNode root;

  public TreeMessageContent(String displayName) {
    super(new JScrollPane(new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()))), displayName);
    tree = (JTree)((JScrollPane)getComponent()).getViewport().getView();
    root = (DefaultMutableTreeNode)tree.getModel().getRoot();
    tree.setRootVisible(false);
    tree.setShowsRootHandles(false);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        Item item = getSelectedItem();
        if (item != null) fireNavigate(item);
      }
    });
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) openSelected();
      }
    });
    tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) openSelected();
      }
    });
  }

  public JTree getTree() {
    return tree;
  }

  protected void itemAdded(final Item item) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
        model.insertNodeInto(new DefaultMutableTreeNode(item, false), root, root.getChildCount());
        tree.expandPath(new TreePath(root));
      }
    });
  }

  protected void itemsCleared() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        root.removeAllChildren();
        ((DefaultTreeModel)tree.getModel()).reload();
      }
    });
  }

  private Item getSelectedItem() {
    TreePath path = tree.getSelectionPath();
    if (path == null) return null;
    Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return userObject instanceof Item ? (Item)userObject : null;
  }

  private void openSelected() {
    Item item = getSelectedItem();
    if (item == null) return;
    fireNavigate(item);
    fireFocusEditor(item);
  }
}

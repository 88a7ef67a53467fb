package com.intellij.ide.commander.tree;

import com.intellij.ide.commander.CommanderItem;
import com.intellij.ide.commander.CommanderListPanel;
import com.intellij.ide.commander.CommanderListener;
import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.ide.commander.psitree.AbstractTreeBuilder;
import com.intellij.jd.nodes.TreeObject;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeNode;

/**
 * A commander over a tree. View mode 1 lists one level of the tree, headed by "[ .. ]" below the
 * root: Enter or a double click goes into a node that has children, or up, and opens any other
 * item, which the action listeners hear about; Insert marks an item. View mode 2 shows the tree.
 * The node listed is the primary object, the last node selected or expanded in the tree the
 * secondary one. With a builder set, children are loaded through it.
 */
public class TreeCommander implements UsageTreeHolder {
  private final JTree tree;
  private final CommanderListPanel listPanel;
  private final JPanel panel = new JPanel(new CardLayout());
  private int mode = 1;
  private TreeNode current;
  private TreeNode secondary;
  private AbstractTreeBuilder builder;
  private CommanderListener listener;
  private final Vector actionListeners = new Vector();
  private final HashSet markedNodes = new HashSet();
  private boolean refreshing;

  public TreeCommander(JTree tree) {
    this.tree = tree;
    listPanel = new CommanderListPanel(this);
    panel.add(listPanel, "1");
    panel.add(new JScrollPane(tree), "2");
    current = (TreeNode)tree.getModel().getRoot();

    tree.getModel().addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        childrenChanged(e);
      }

      public void treeNodesInserted(TreeModelEvent e) {
        childrenChanged(e);
      }

      public void treeNodesRemoved(TreeModelEvent e) {
        childrenChanged(e);
      }

      public void treeStructureChanged(TreeModelEvent e) {
        childrenChanged(e);
      }
    });
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent event) {
        secondary = (TreeNode)event.getPath().getLastPathComponent();
        if (builder != null && mode == 2) builder.getChildren(TreeCommander.this);
      }

      public void treeWillCollapse(TreeExpansionEvent event) {
      }
    });
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        if (e.getNewLeadSelectionPath() != null) secondary = (TreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
      }
    });
    tree.addMouseListener(new PopupHandler());

    final JList list = listPanel.getList();
    list.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          open(list.getSelectedValue());
        }
        else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
          goUp();
        }
        else if (e.getKeyCode() == KeyEvent.VK_INSERT) {
          toggleMark(list.getSelectedValue());
          list.setSelectedIndex(Math.min(list.getSelectedIndex() + 1, list.getModel().getSize() - 1));
        }
      }
    });
    list.addMouseListener(new PopupHandler() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) open(list.getSelectedValue());
      }
    });
    refreshList();
  }

  public void setBuilder(AbstractTreeBuilder builder) {
    this.builder = builder;
    refreshList();
  }

  public CommanderListPanel getListPanel() {
    return listPanel;
  }

  public JTree getTree() {
    return tree;
  }

  public Component getScrollPane() {
    return panel;
  }

  public JComponent getFocusComponent() {
    return mode == 1 ? (JComponent)listPanel.getList() : tree;
  }

  public void setListener(CommanderListener listener) {
    this.listener = listener;
  }

  public void addActionListener(ActionListener listener) {
    actionListeners.add(listener);
  }

  public void setViewMode(int mode) {
    this.mode = mode;
    ((CardLayout)panel.getLayout()).show(panel, String.valueOf(mode));
    if (mode == 1) refreshList();
  }

  public int getMode() {
    return mode;
  }

  public TreeObject getPrimary() {
    return current instanceof TreeObject ? (TreeObject)current : null;
  }

  public TreeObject getSecondary() {
    return secondary instanceof TreeObject ? (TreeObject)secondary : null;
  }

  public Collection getMarkedNodes() {
    return markedNodes;
  }

  /**
   * Lists the children of the node.
   */
  public void setCurrentNode(TreeNode node) {
    current = node;
    refreshList();
  }

  private void open(Object value) {
    if (value instanceof ParentNode) {
      goUp();
    }
    else if (value instanceof TreeNode && ((TreeNode)value).getAllowsChildren()) {
      setCurrentNode((TreeNode)value);
    }
    else if (value != null) {
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, value.toString());
      ActionListener[] listeners = (ActionListener[])actionListeners.toArray(new ActionListener[actionListeners.size()]);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].actionPerformed(event);
      }
    }
  }

  private void goUp() {
    if (current.getParent() == null) return;
    TreeNode child = current;
    setCurrentNode(current.getParent());
    listPanel.getList().setSelectedValue(child, true);
  }

  private void toggleMark(Object value) {
    if (!(value instanceof CommanderItem) || value instanceof ParentNode) return;
    if (markedNodes.remove(value)) {
      if (listener != null) listener.onItemRemoved((CommanderItem)value);
    }
    else {
      markedNodes.add(value);
      if (listener != null) listener.onItemAdded((CommanderItem)value);
    }
    listPanel.getList().repaint();
  }

  /**
   * When the listed node leaves the tree (a reparse replaces the nodes of a file's classes), the
   * level that held it is listed instead of the removed, disposed nodes.
   */
  private void childrenChanged(TreeModelEvent e) {
    TreeNode node = current;
    while (node.getParent() != null) node = node.getParent();
    if (node != tree.getModel().getRoot()) current = (TreeNode)e.getTreePath().getLastPathComponent();
    if (mode == 1 && e.getTreePath().getLastPathComponent() == current) refreshList();
  }

  private void refreshList() {
    if (mode != 1 || refreshing) return;
    refreshing = true;
    try {
      Vector items = new Vector();
      if (current.getParent() != null) items.add(new ParentNode());
      if (builder != null) {
        Object[] children = builder.getChildren(this);
        for (int i = 0; i < children.length; i++) {
          items.add(children[i]);
        }
      }
      else {
        for (int i = 0; i < current.getChildCount(); i++) {
          items.add(current.getChildAt(i));
        }
      }
      listPanel.setItems(items.toArray());
    }
    finally {
      refreshing = false;
    }
  }

  private class PopupHandler extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    private void showPopup(MouseEvent e) {
      if (e.isPopupTrigger() && listener != null) listener.showPopupMenu(e.getComponent(), e.getX(), e.getY());
    }
  }
}

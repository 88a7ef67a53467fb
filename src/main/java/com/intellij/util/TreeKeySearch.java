/*
 * Type-ahead selection for a JTree: characters typed less than 500 ms apart build one prefix, and
 * each key selects and scrolls to the next row whose node text starts with it, ignoring case. The
 * one-shot timer only marks a burst as running; its action does nothing.
 */
package com.intellij.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeKeySearch implements ActionListener {
  private Timer timer;
  private JTree tree;
  private StringBuffer searchText;

  public TreeKeySearch(JTree tree) {
    this.tree = tree;
    timer = new Timer(500, this);
    timer.setRepeats(false);
  }

  public void handleKey(KeyEvent event) {
    boolean running = timer.isRunning();
    if (running) {
      searchText.append(event.getKeyChar());
    } else {
      searchText = new StringBuffer("" + event.getKeyChar());
    }

    int index = 0;
    TreePath selectedPath = tree.getSelectionPath();
    if (selectedPath != null) {
      index = tree.getRowForPath(selectedPath);
    }
    // A new burst starts after the selected row, so repeating one letter cycles through matches; a
    // continued burst rechecks the selected row so a longer prefix can keep it.
    if (!running)
      index = index < tree.getRowCount() - 1 ? index + 1 : 0;
    // Each row is tried at most once, wrapping past the last row.
    for (int i = 0; i < tree.getRowCount(); i++) {
      TreePath path = tree.getPathForRow(index);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      String nodeText = getNodeText(node);
      if (nodeText != null) {
        if (nodeText.toLowerCase().startsWith(searchText.toString().toLowerCase())) {
          tree.setSelectionPath(path);
          tree.scrollPathToVisible(path);
          break;
        }
      }
      index++;
      if (index >= tree.getRowCount())
        index = 0;
    }

    timer.restart();
  }

  public void actionPerformed(ActionEvent event) {
  }

  protected String getNodeText(DefaultMutableTreeNode node) {
    Object obj = node.getUserObject();
    if (obj == null){
      return null;
    }
    else{
      return obj.toString();
    }
  }
}

package com.intellij.ide.commander;

import com.intellij.jd.nodes.TreeObject;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * A commander over one JTree, made by CommanderFactory.createCommander. Its listener hears about
 * items and popup requests; action listeners hear when an item is opened.
 */
public interface UsageTreeHolder {
  JTree getTree();

  Component getScrollPane();

  JComponent getFocusComponent();

  void setListener(CommanderListener listener);

  void addActionListener(ActionListener listener);

  void setViewMode(int mode);

  int getMode();

  TreeObject getPrimary();

  TreeObject getSecondary();

  Collection getMarkedNodes();
}

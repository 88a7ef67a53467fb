package com.intellij.ide.commander.psitree;

import com.intellij.ide.LoadingNode;
import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.jd.nodes.BaseNode;
import com.intellij.jd.nodes.ChildNode;
import com.intellij.jd.nodes.Log;
import com.intellij.jd.nodes.TreeObject;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Keeps a tree model whose nodes load their children on demand. A commander asks it for the
 * children of the node it shows.
 */
public abstract class AbstractTreeBuilder {
  private final String name;
  private DefaultTreeModel treeModel;

  public AbstractTreeBuilder(String name) {
    this.name = name;
  }

  /**
   * Creates the model with a root node labelled with the builder's name.
   */
  public void initialize() {
    treeModel = new DefaultTreeModel(new Log(name));
  }

  public void dispose() {
    ((BaseNode)treeModel.getRoot()).dispose();
  }

  public DefaultTreeModel getTreeModel() {
    return treeModel;
  }

  /**
   * Loads the children of the node, when it has any to load.
   */
  protected abstract void expandNode(BaseNode node);

  /**
   * The loaded children of the node the holder shows: its primary object in mode 1, else its
   * secondary one. Loading placeholders are left out.
   */
  public ChildNode[] getChildren(UsageTreeHolder holder) {
    TreeObject object = holder.getMode() == 1 ? holder.getPrimary() : holder.getSecondary();
    if (!(object instanceof BaseNode)) return new ChildNode[0];
    BaseNode node = (BaseNode)object;
    expandNode(node);
    return getLoadedChildren(node);
  }

  /**
   * The children of the node, without loading placeholders.
   */
  public static ChildNode[] getLoadedChildren(BaseNode node) {
    Vector children = new Vector();
    for (int i = 0; i < node.getChildCount(); i++) {
      Object child = node.getChildAt(i);
      if (child instanceof ChildNode && !(child instanceof LoadingNode)) children.add(child);
    }
    return (ChildNode[])children.toArray(new ChildNode[children.size()]);
  }
}

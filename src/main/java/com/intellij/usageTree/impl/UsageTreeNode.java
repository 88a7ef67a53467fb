package com.intellij.usageTree.impl;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the usage tree. The usage flag marks a node excluded from the refactoring; a node that
 * is not selectable (the summary and its element) can't be excluded or edited.
 */
public class UsageTreeNode extends DefaultMutableTreeNode {
  private boolean selectable = true;
  private boolean usageFlag = false;

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setUsageFlag(boolean usageFlag) {
    this.usageFlag = usageFlag;
  }

  public boolean isUsageFlag() {
    return usageFlag;
  }
}

package com.intellij.jd.nodes;

import com.intellij.ide.commander.CommanderItem;
import com.intellij.jd.tree.TreeElement;

/**
 * The node class of the project view trees and commander lists.
 */
public class BaseNode extends TreeElement implements TreeObject, ChildNode, CommanderNode, CommanderItem {
  public BaseNode(Object userObject) {
    super(userObject);
  }

  /**
   * Drops the children and the user object of this node and of all nodes below it.
   */
  public void dispose() {
    for (int i = 0; i < getChildCount(); i++) {
      Object child = getChildAt(i);
      if (child instanceof BaseNode) ((BaseNode)child).dispose();
    }
    removeAllChildren();
    setUserObject(null);
  }
}

package com.intellij.debugger.ui;

import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.jd.actions.ActionPopupMenu;

/**
 * createPopupMenu returns an ActionPopupMenu built from the object and its parent debug node.
 */
public abstract interface NodeFactory
{
  public abstract ActionPopupMenu createPopupMenu(Object source, DebugNode node);
}

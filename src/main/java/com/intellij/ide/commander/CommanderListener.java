package com.intellij.ide.commander;

import java.awt.Component;

/**
 * Told by a UsageTreeHolder when an item comes or goes and when a popup menu is asked for.
 */
public interface CommanderListener {
  void onItemAdded(CommanderItem item);

  void onItemRemoved(CommanderItem item);

  void showPopupMenu(Component invoker, int x, int y);
}

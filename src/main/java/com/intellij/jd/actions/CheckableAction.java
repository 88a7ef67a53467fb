package com.intellij.jd.actions;

/**
 * An action that menus show with a check mark while it is checked for their context.
 */
public interface CheckableAction {
  boolean isChecked(Object context);
}

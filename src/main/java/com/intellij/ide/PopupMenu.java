package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionPopupMenu;

/**
 * The popup menu of the project view: main menu actions, by id, in groups. It is its own context;
 * delegating actions look for their target in the main window.
 */
public class PopupMenu extends ActionPopupMenu implements ComponentSetup {
  private static final String[][] GROUPS = {
    {"FindUsages"},
    {"RenameElement", "MoveElement", "CopyElement"},
    {"Compile"},
  };

  public PopupMenu() {
    this(GROUPS);
  }

  PopupMenu(String[][] groups) {
    super(null, new ActionGroup());
    context = this;
    this.groups = groups;
  }

  private final String[][] groups;

  public Class getComponentClass() {
    return getClass();
  }

  public Object createComponent() {
    ((MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class)).addSections(getGroup(), groups);
    return this;
  }
}

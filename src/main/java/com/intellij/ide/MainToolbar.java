package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionToolBar;

/**
 * The toolbar under the main menu: main menu actions, by id, in groups.
 */
public class MainToolbar implements ComponentSetup {
  private static final String[][] GROUPS = {
    {"Save"},
    {"Undo", "Redo"},
    {"Cut", "Copy", "Paste"},
    {"Find", "Replace"},
    {"Compile", "CompileDirty"},
    {"Run", "Debug"},
  };

  private final ActionGroup group = new ActionGroup();

  public Class getComponentClass() {
    return MainToolbar.class;
  }

  public Object createComponent() {
    ((MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class)).addSections(group, GROUPS);
    return this;
  }

  public ActionToolBar createToolBar(Object context) {
    ActionToolBar toolBar = new ActionToolBar(context, group);
    toolBar.setShowText(true);
    toolBar.setShowIcons(true);
    toolBar.setShowSeparators(true);
    return toolBar;
  }
}

package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.application.ComponentSetup;
import com.intellij.jd.actions.ActionBase;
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
    MainMenu mainMenu = (MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class);
    for (int i = 0; i < GROUPS.length; i++) {
      ActionGroup section = new ActionGroup();
      for (int j = 0; j < GROUPS[i].length; j++) {
        ActionBase action = mainMenu.getAction(GROUPS[i][j]);
        if (action != null) section.addAction(action);
      }
      group.addAction(section);
    }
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

package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;

import java.util.HashMap;

import javax.swing.Action;

/**
 * Finds the program's actions and action groups by their "id" value inside a group registered
 * under an id (the main menu's group is "MainMenu").
 */
public class ActionManager {
  private final HashMap groups = new HashMap();

  public static ActionManager getInstance() {
    return (ActionManager)ComponentRegistry.getInstance().getComponent(ActionManager.class);
  }

  public void registerGroup(String groupId, ActionGroup group) {
    groups.put(groupId, group);
  }

  /**
   * The action with the id anywhere under the group registered as groupId, or null.
   */
  public ActionBase findAction(String id, String groupId) {
    ActionGroup group = (ActionGroup)groups.get(groupId);
    return group != null ? find(group, id) : null;
  }

  public ActionBase getAction(String id, String groupId) {
    return findAction(id, groupId);
  }

  public ActionGroup findGroup(String id, String groupId) {
    ActionBase action = findAction(id, groupId);
    return action instanceof ActionGroup ? (ActionGroup)action : null;
  }

  private static ActionBase find(ActionGroup group, String id) {
    Action[] actions = group.getActions();
    for (int i = 0; i < actions.length; i++) {
      if (id.equals(actions[i].getValue("id"))) return (ActionBase)actions[i];
      if (actions[i] instanceof ActionGroup) {
        ActionBase action = find((ActionGroup)actions[i], id);
        if (action != null) return action;
      }
    }
    return null;
  }
}

package com.intellij.jd.actions;

import javax.swing.Action;

/**
 * A basic interface for extracting actions and action maps from components
 */
public interface ActionProvider {
 /**
  * Finds the action that the given delegate action should forward to
  */
  public Action findAction(DelegateAction mainmenuaction);
  /**
   * Stores an action under a key; DelegateAction only reads through findAction.
   */
  public void putAction(String key, Action action);
}

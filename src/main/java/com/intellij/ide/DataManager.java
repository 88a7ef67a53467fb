package com.intellij.ide;

import com.intellij.util.ObjectLookup;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Answers the context data that actions ask for by key ("editor.View", "psi.File", "psi.Element",
 * "psi.ElementExpensive", "psi.TargetElement", "editSource.descriptor" ...): the first
 * ObjectLookup on the way from the focused component up through its parents that gives a value
 * for the key.
 */
public class DataManager {
  private static final DataManager instance = new DataManager();

  public static DataManager getInstance() {
    return instance;
  }

  /**
   * Null when no component on the focus path gives a value.
   */
  public Object getData(String key) {
    Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    for (; component != null; component = component.getParent()) {
      if (component instanceof ObjectLookup) {
        Object value = ((ObjectLookup)component).lookup(key);
        if (value != null) return value;
      }
    }
    return null;
  }
}

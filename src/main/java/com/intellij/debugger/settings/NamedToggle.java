package com.intellij.debugger.settings;

/**
 * A setting with a display name and an on/off state.
 */
public interface NamedToggle {
  public boolean isEnabled();
  public void setEnabled(boolean value);
  public String getName();
  public void setName(String value);

}

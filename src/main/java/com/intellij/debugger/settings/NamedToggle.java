package com.intellij.debugger.settings;

/**
 * A class pattern with an on/off state.
 */
public interface NamedToggle {
  public boolean isEnabled();
  public void setEnabled(boolean value);
  public String getPattern();
  public void setPattern(String value);

}

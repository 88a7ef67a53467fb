/*
 * Declares a titled page with an icon and a component, plus apply, reset and refresh operations.
 */
package com.intellij.util;

import java.awt.Component;

import javax.swing.Icon;

public interface Displayable {
  public String getTitle();
  public Component getComponent();
  public Icon getIcon();
  public void apply();
  public void reset();
  public void refresh();
}

package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.StatusBar;

/**
 * Registers the status line that the main window shows.
 */
public class StatusBarSetup implements ComponentSetup {
  public Class getComponentClass() {
    return StatusBar.class;
  }

  public Object createComponent() {
    return new StatusBar();
  }
}

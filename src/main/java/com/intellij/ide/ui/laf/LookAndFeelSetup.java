package com.intellij.ide.ui.laf;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.ui.UiSettings;

/**
 * Registers the look and feel settings, which UiSettings.apply puts in force.
 */
public class LookAndFeelSetup implements ComponentSetup {
  public Class getComponentClass() {
    return UiSettings.class;
  }

  public Object createComponent() {
    return new UiSettings();
  }
}

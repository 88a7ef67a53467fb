package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.PropertiesManager;

/**
 * Registers the settings manager, with which the settings pages register.
 */
public class IdeSettingsSetup implements ComponentSetup {
  public Class getComponentClass() {
    return PropertiesManager.class;
  }

  public Object createComponent() {
    return new PropertiesManager();
  }
}

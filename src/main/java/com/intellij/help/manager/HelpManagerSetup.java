package com.intellij.help.manager;

import com.intellij.application.ComponentSetup;
import com.intellij.help.HelpManager;

/**
 * Registers the help manager.
 */
public class HelpManagerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return HelpManager.class;
  }

  public Object createComponent() {
    return new HelpManager();
  }
}

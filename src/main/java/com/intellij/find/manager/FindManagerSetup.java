package com.intellij.find.manager;

import com.intellij.application.ComponentSetup;
import com.intellij.find.FindManager;

/**
 * Registers the application's FindManager.
 */
public class FindManagerSetup implements ComponentSetup {

  public Class getComponentClass() {
    return FindManager.class;
  }

  public Object createComponent() {
    return new FindManager();
  }
}

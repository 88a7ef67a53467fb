/*
 * Gives the component registry the ProgressManager class and a factory that builds a new instance
 * of it.
 */
package com.intellij.progress;

import com.intellij.application.ComponentSetup;

public class ProgressManagerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ProgressManager.class;
  }

  public Object createComponent() {
    return new ProgressManager();
  }
}

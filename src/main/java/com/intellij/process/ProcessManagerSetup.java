/*
 * Gives the component registry the ProcessManager class and a factory that builds a new instance
 * of it.
 */
package com.intellij.process;

import com.intellij.application.ComponentSetup;

public class ProcessManagerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return ProcessManager.class;
  }
  public Object createComponent() {
    return new ProcessManager();
  }
}

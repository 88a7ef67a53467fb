/*
 * Sets up a component whose type is CommanderFactory and whose implementation is a
 * TreeCommanderFactory.
 */
package com.intellij.ide.commander.tree;

import com.intellij.application.ComponentSetup;
import com.intellij.ide.commander.CommanderFactory;

public class CommanderComponent implements ComponentSetup {
  public Class getComponentClass() {
    return CommanderFactory.class;
  }

  public Object createComponent() {
    // Each call builds a new factory, because nothing here caches an instance.
    return new TreeCommanderFactory();
  }
}

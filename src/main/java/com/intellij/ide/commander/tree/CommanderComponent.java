package com.intellij.ide.commander.tree;

import com.intellij.application.ComponentSetup;

public class CommanderComponent implements ComponentSetup {
  static Class commanderFactoryClass;

  public Class getComponentClass() {
    // Loaded once and cached in a static field, so every instance shares the same Class.
    if (commanderFactoryClass == null)
      commanderFactoryClass = loadClass("com.intellij.ide.commander.CommanderFactory");
    return commanderFactoryClass;
  }

  public Object createComponent() {
    return new TreeCommanderFactory();
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Rethrown as an Error so callers need not handle the checked exception.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}

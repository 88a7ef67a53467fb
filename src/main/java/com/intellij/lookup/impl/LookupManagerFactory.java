package com.intellij.lookup.impl;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Provides the LookupManager component class and LookupManagerImpl instances for a project.
 */
public class LookupManagerFactory implements ComponentProvider {

  static Class lookupManagerClass;

  public LookupManagerFactory () {
  }

  /**
   * The class is loaded on the first call and cached in a static field after that.
   */
  public Class getComponentClass() {
    return (lookupManagerClass == null)
             ? (lookupManagerClass = loadClass("com.intellij.lookup.LookupManager"))
             : lookupManagerClass;
  }

  public Object createComponent(Project project) {
    return new LookupManagerImpl(project);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping only
   * its message.
   */
  static Class loadClass (String className) {
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return clazz;
  }
}

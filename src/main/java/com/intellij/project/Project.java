package com.intellij.project;

/**
 * A project: the components that the registered ComponentProviders create for it, one per
 * component class.
 */
public interface Project {
  /**
   * Creates the component on the first call and returns the same one after that; null when no
   * provider is registered for the class.
   */
  Object getComponent(Class componentClass);

  /**
   * Like getComponent, but says nothing when no provider is registered for the class.
   */
  Object findComponent(Class componentClass);
}

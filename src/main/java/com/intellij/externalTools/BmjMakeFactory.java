package com.intellij.externalTools;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Supplies a new BmjMake per project; its class is resolved by name once and cached in
 * bmjMakeClass.
 */
public class BmjMakeFactory implements ComponentProvider {
  public Class getComponentClass() {
    return bmjMakeClass == null ? (bmjMakeClass = classForName("com.intellij.externalTools.BmjMake")) : bmjMakeClass;
  }

  public Object createComponent(Project project) {
    return new BmjMake(project);
  }

  static Class bmjMakeClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

package com.intellij.compiler;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Supplies the JikesCompiler component. A new instance is built for each project passed to
 * createComponent.
 */
public class JikesCompilerFactory implements ComponentProvider {
  static Class jikesCompilerClass;

  public Class getComponentClass() {
    // Resolved by name on first call and cached afterwards.
    return jikesCompilerClass == null ? (jikesCompilerClass = loadClass("com.intellij.compiler.JikesCompiler")) : jikesCompilerClass;
  }

  public Object createComponent(Project project) {
    return new JikesCompiler(project);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

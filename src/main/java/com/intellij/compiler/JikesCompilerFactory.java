/*
 * Provides the Jikes compiler as a project component: createComponent builds one JikesCompiler for
 * the given project.
 */
package com.intellij.compiler;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class JikesCompilerFactory implements ComponentProvider {
  public Class getComponentClass() {
    return JikesCompiler.class;
  }

  public Object createComponent(Project project) {
    return new JikesCompiler(project);
  }
}

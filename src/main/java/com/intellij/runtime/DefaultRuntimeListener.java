/*
 * Runtime listener whose configure does nothing, as a base for overriding.
 */
package com.intellij.runtime;

import com.intellij.project.Project;

public class DefaultRuntimeListener implements RuntimeListener {

  public void configure(Project project, boolean modal) {
  }
}

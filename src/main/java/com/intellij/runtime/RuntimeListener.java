/*
 * Callback that configures a project, told whether the call is modal.
 */
package com.intellij.runtime;

import com.intellij.project.Project;

public interface RuntimeListener {

  void configure(Project project, boolean modal);

}

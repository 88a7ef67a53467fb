/*
 * Macro whose value joins the file paths of the roots of the first open project, each followed by
 * a semicolon. Roots /a and /b give "/a;/b;", and no roots give an empty string.
 */
package com.intellij.tools.impl.macro;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.ProjectManager;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.tools.Macro;

public class ProjectRootsMacro implements Macro {
  public ProjectRootsMacro() {
  }

  public String getValue() {
    final ProjectRoot[] roots =
    ((ProjectRootContainer)((ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class)).getOpenProjects()[0].getComponent(ProjectRootContainer.class)).getAllRoots();
    StringBuffer rootstr = new StringBuffer();
    for (int i = 0; i < roots.length; i++) {
      rootstr.append(roots[i].getFile().getPath());
      rootstr.append(";");
    }
    return rootstr.toString();
  }
}

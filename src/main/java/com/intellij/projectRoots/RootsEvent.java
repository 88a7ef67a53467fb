/*
 * Carries the firing container and the merged root arrays from before and after a change. The
 * arrays are stored and returned as passed, without copying.
 */
package com.intellij.projectRoots;

import java.util.EventObject;

public class RootsEvent extends EventObject {

  private ProjectRoot[] oldRoots;
  private ProjectRoot[] newRoots;

  public RootsEvent(ProjectRootContainer configureRoot, ProjectRoot[] oldRoots, ProjectRoot[] newRoots) {
    super(configureRoot);
    this.oldRoots = oldRoots;
    this.newRoots = newRoots;
  }

  public ProjectRootContainer getContainer() {
    return (ProjectRootContainer)getSource();
  }

  public ProjectRoot[] getOldRoots() {
    return oldRoots;
  }

  public ProjectRoot[] getNewRoots() {
    return newRoots;
  }
}

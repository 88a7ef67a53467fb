/*
 * Receives notices before and after a container's merged root list changes.
 */
package com.intellij.projectRoots;

import java.util.EventListener;

public interface RootListener extends EventListener{

  public void beforeRootsChanged(RootsEvent event);
  public void rootsChanged(RootsEvent event);
}

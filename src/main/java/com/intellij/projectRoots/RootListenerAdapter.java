/*
 * A do-nothing RootListener, so subclasses override only the callback they need.
 */
package com.intellij.projectRoots;

public abstract class RootListenerAdapter implements RootListener {
  public void beforeRootsChanged (RootsEvent event) {
  }

  public void rootsChanged (RootsEvent event) {
  }
}

package com.intellij.psi;

import java.util.EventObject;

/**
 * Sent to PsiTreeChangeListeners: the action (runnable) during which the tree changed, and the
 * file concerned when there is one.
 */
public class PsiManagerEvent extends EventObject {
  private final Runnable runnable;
  private final PsiFile file;

  public PsiManagerEvent(PsiManager manager, Runnable runnable, PsiFile file) {
    super(manager);
    this.runnable = runnable;
    this.file = file;
  }

  public Runnable getRunnable() {
    return runnable;
  }

  public PsiFile getFile() {
    return file;
  }
}

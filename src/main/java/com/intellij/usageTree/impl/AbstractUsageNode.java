package com.intellij.usageTree.impl;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

import javax.swing.Icon;

public abstract class AbstractUsageNode extends UsageTreeNode {
  private boolean pending = true;
  private boolean active = true;

  public abstract PsiNode getPsiElement();

  public abstract PsiFile getPsiFile();

  public abstract int getOffset();

  public abstract Icon getIcon();

  public boolean isPending() {
    return pending;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Returns true at most once: the first call while active and pending on an invalid element
   * clears pending. An inactive node never resolves.
   */
  public boolean tryResolve() {
    if (!active) return false;
    if (pending && !getPsiElement().isValid()) {
      pending = false;
      return true;
    }
    return false;
  }
}

package com.intellij.psi;

/**
 * The scope of a search: an element, a directory or a package. isExact includes the
 * subdirectories (or subpackages) of the target; a null target is an empty scope.
 */
public class TargetRef {
  public final PsiNode target;
  public final boolean isExact;

  public TargetRef(PsiNode target) {
    this(target, true);
  }

  public TargetRef(PsiNode target, boolean isExact) {
    this.target = target;
    this.isExact = isExact;
  }
}

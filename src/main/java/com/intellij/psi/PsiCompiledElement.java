package com.intellij.psi;

/**
 * An element read from a class file; its text comes from its source mirror when there is one.
 */
public interface PsiCompiledElement extends PsiNode {
  PsiNode getMirror();
}

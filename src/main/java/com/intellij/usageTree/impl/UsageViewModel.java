/*
 * Supplies a usage view with its target element, summary, count-based texts for code and non-code
 * usages, and access flags.
 */
package com.intellij.usageTree.impl;

import com.intellij.psi.PsiNode;

public interface UsageViewModel {
  PsiNode getElement();

  String getSummary();

  boolean hasNonCodeUsagesGroup();

  boolean isReadOnly();

  String getCodeUsagesText(int fileCount, int usageCount);

  String getNonCodeUsagesText(int fileCount, int usageCount);

  boolean isWritable();
}

package com.intellij.psi;

/**
 * Marker interface for statement elements.
 */

public interface PsiStatement extends PsiNode {
}

/*
 * Subinterface of Runnable that adds no methods of its own.
 */
package com.intellij.psi;

public interface PsiRunnable extends Runnable {
}

/*
 * Declares a checked exception type adding nothing to Exception.
 */
package com.intellij.U.n;

public class Q_2 extends Exception {
}

/*
 * Holds one shared H instance, created once when O initializes.
 */
package com.intellij.ide.X.u;

interface O {
  com.intellij.ide.X.m.X X = new H();
}

/*
 * Single-method callback interface that receives a remaining value as a long.
 */
package com.intellij.ide.banner;

interface TickListener {
  void onTick(long remaining);
}

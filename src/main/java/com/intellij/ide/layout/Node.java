/*
 * Declares the operations a node type must implement, with no behaviour defined here.
 */
package com.intellij.ide.layout;

public interface Node {
  long adjustOffset(long previousOffset);

  void setDelay(long delay);

  void attach(Node node);

  boolean canMergeWith(Node node);

  int[] getSizes();
}

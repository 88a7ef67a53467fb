/*
 * Declares node operations: adding children, reading indexes, computing and setting long values,
 * and containment checks.
 */
package com.intellij.ide.chain;

public interface ChainNode {

  void addChild(ChainNode child);

  int[] getIndexes();

  long compute(long args);
  void setValue(long args);

  boolean contains(ChainNode child);
}

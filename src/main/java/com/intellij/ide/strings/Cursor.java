/*
 * Declares a cursor contract: linking, offsets, relative and absolute moves, and containment
 * checks.
 */
package com.intellij.ide.strings;

public interface Cursor {
  void link(Cursor source);

  int[] getOffsets();

  long advance(long summand);

  void seek(long location);

  boolean contains(Cursor target);
}

/*
 * Declares tracker operations: adding and removing other trackers, listing int ids, shifting by a
 * long amount, and setting a mark.
 */
package com.intellij.ide.cipher;

public interface Tracker {
  void add(Tracker tracker);
  int[] ids();
  long shift(long amount);
  void setMark(long mark);
  boolean remove(Tracker tracker);
}

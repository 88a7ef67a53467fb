package com.intellij.air.backend.session.working.tree.git

/** Compares by key length only; values are never compared, so any value type works. */
private class CheckParentsComparator<T> : Comparator<Pair<String, T>> {

  /**
   * Shorter keys sort first, so a parent path precedes its children.
   */
  override fun compare(o1: Pair<String, T>, o2: Pair<String, T>): Int =
    o1.first.length.compareTo(o2.first.length)
}

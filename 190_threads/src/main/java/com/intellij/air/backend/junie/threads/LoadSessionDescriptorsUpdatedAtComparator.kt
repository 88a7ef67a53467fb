/*
 * Sorts thread index entries by updatedAt descending; swapping b and a in compareValues puts the
 * most recent entry first.
 */
package com.intellij.air.backend.junie.threads

private class LoadSessionDescriptorsUpdatedAtComparator : Comparator<JunieThreadIndexEntry> {
  override fun compare(a: JunieThreadIndexEntry, b: JunieThreadIndexEntry): Int {
    return compareValues(b.updatedAt, a.updatedAt)
  }
}

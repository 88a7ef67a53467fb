/*
 * A comparator decorator that keeps the order of the wrapped comparator and falls back to
 * comparing revision.
 */
package com.intellij.air.backend.session.log.models

import java.util.Comparator

internal class ThenByRevision(private val previous: Comparator<SessionFailureState>) : Comparator<SessionFailureState> {
  override fun compare(a: SessionFailureState, b: SessionFailureState): Int {
    val previousCompare = previous.compare(a, b)
    // A nonzero result from previous always wins, and revision is consulted only to break its
    // ties.
    return if (previousCompare != 0) previousCompare else a.revision.compareTo(b.revision)
  }
}

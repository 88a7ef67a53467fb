/*
 * A comparator decorator that keeps the order of the wrapped comparator and falls back to
 * comparing id.
 */
package com.intellij.air.backend.session.log.models

import java.util.Comparator

internal class ThenById(private val previous: Comparator<SessionFailureState>) : Comparator<SessionFailureState> {
  override fun compare(a: SessionFailureState, b: SessionFailureState): Int {
    val previousCompare = previous.compare(a, b)
    // Id decides only when previous returns zero, so wrapping ByUpdatedSeq sorts by sequence and
    // then by id.
    return if (previousCompare != 0) previousCompare else a.id.compareTo(b.id)
  }
}

/*
 * A comparator decorator that keeps the order of the wrapped comparator and falls back to
 * comparing updatedAt.
 */
package com.intellij.air.backend.session.log.models

import java.util.Comparator

internal class ThenByUpdatedAt(private val previous: Comparator<SessionFailureState>) : Comparator<SessionFailureState> {
  override fun compare(a: SessionFailureState, b: SessionFailureState): Int {
    val previousCompare = previous.compare(a, b)
    // Previous is evaluated first on every call, so nesting these decorators builds a multi-key
    // sort with updatedAt as this level's tie-breaker.
    return if (previousCompare != 0) previousCompare else a.updatedAt.compareTo(b.updatedAt)
  }
}

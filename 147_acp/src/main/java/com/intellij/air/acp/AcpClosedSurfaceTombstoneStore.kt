/*
 * Tracks a closed flag and a reopen generation for each session, so that delayed close work can
 * tell whether the session was reopened in the meantime. Every update goes through
 * ConcurrentHashMap.compute, so each check-and-act step is atomic per session. Callers capture a
 * generation first, then pass it to the conditional methods.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import java.util.concurrent.ConcurrentHashMap

internal class AcpClosedSurfaceTombstoneStore {
  private data class State(@JvmField val reopenGeneration: Long, @JvmField val closed: Boolean)

  private val states: ConcurrentHashMap<SessionRef, State> = ConcurrentHashMap()

  /**
   * An unknown session counts as generation 0. The returned value is the generation at the moment
   * of closing, for later conditional checks.
   */
  fun markClosed(ref: SessionRef): Long {
    var generation = 0L
    states.compute(ref) { _, state ->
      val current = state ?: State(reopenGeneration = 0L, closed = false)
      generation = current.reopenGeneration
      current.copy(closed = true)
    }
    return generation
  }

  /**
   * Bumps the generation and clears closed. On an unknown session the first reopen yields
   * generation 1.
   */
  fun reopen(ref: SessionRef) {
    states.compute(ref) { _, state ->
      State(reopenGeneration = (state?.reopenGeneration ?: 0L) + 1L, closed = false)
    }
  }

  fun reopenGeneration(ref: SessionRef): Long =
    states[ref]?.reopenGeneration ?: 0L

  /**
   * Example: a caller captures generation 2, then a reopen makes it 3, so the state is left
   * unchanged and false is returned.
   */
  fun markClosedIfNotReopened(ref: SessionRef, expectedReopenGeneration: Long): Boolean {
    var marked = false
    states.compute(ref) { _, state ->
      val current = state ?: State(reopenGeneration = 0L, closed = false)
      if (current.reopenGeneration != expectedReopenGeneration) {
        current
      } else {
        marked = true
        current.copy(closed = true)
      }
    }
    return marked
  }

  fun isClosed(ref: SessionRef): Boolean =
    states[ref]?.closed ?: false

  fun isClosedAt(ref: SessionRef, expectedReopenGeneration: Long): Boolean {
    val current = states[ref] ?: return false
    return current.closed && current.reopenGeneration == expectedReopenGeneration
  }

  /**
   * The action runs inside compute, so it must not modify this map. Returning the state unchanged
   * inserts nothing for an absent session.
   */
  fun runIfClosedAt(ref: SessionRef, expectedReopenGeneration: Long, action: () -> Unit): Boolean {
    var ran = false
    states.compute(ref) { _, state ->
      if (state?.closed == true && state.reopenGeneration == expectedReopenGeneration) {
        action()
        ran = true
      }
      state
    }
    return ran
  }

  /**
   * Removing the entry resets the generation to 0, so an old captured generation of 0 can match
   * again.
   */
  fun forget(ref: SessionRef) {
    states.remove(ref)
  }

  /**
   * Runs the action when the session is absent or open, under the same per-key lock.
   */
  fun runUnlessClosed(ref: SessionRef, action: () -> Unit): Boolean {
    var ran = false
    states.compute(ref) { _, state ->
      if (state?.closed != true) {
        action()
        ran = true
      }
      state
    }
    return ran
  }

  fun clear() {
    states.clear()
  }
}

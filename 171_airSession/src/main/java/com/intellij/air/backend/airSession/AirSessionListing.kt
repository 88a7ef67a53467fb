package com.intellij.air.backend.airSession

import org.jetbrains.annotations.ApiStatus

/**
 * A listing of air sessions. [unreadable] sessions do not vanish from this view: they may
 * still be a live instance, so their ids are never treated as dead.
 */
@ApiStatus.Internal
data class AirSessionListing(
  val sessions: List<AirSessionInfo> = emptyList(),
  val unreadable: List<AirSessionUnreadable> = emptyList(),
) {
  /**
   * True if a session with [id] has a running child process, or if an unreadable entry
   * carries [id]; unreadable entries are conservatively counted as alive.
   */
  fun isAlive(id: String): Boolean =
    sessions.any { it.id == id && it.childPid != null } || unreadable.any { it.id == id }
}

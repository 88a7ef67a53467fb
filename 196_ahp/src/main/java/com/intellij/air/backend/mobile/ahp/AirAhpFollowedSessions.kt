package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import org.jetbrains.annotations.ApiStatus

/**
 * The sessions the host follows.
 */
@ApiStatus.Internal
fun interface AirAhpFollowedSessions {
  /** The sessions currently followed. */
  fun followedSessions(): Set<SessionRef>

  /**
   * NONE returns an empty set on every call.
   */
  companion object {
    /** Follows nothing. */
    val NONE: AirAhpFollowedSessions = AirAhpFollowedSessions { emptySet() }
  }
}

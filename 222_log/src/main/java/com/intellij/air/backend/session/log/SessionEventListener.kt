package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionEvent
import org.jetbrains.annotations.ApiStatus

/**
 * Receives session events.
 */
@ApiStatus.Internal
interface SessionEventListener {
  /**
   * Called when session events are added or loaded.
   *
   * [requiresAuthoritativeReload] is set when a consumer holding incrementally derived state
   * must recompute it from the full authoritative history.
   */
  fun onEvents(events: List<SessionEvent>, requiresAuthoritativeReload: Boolean)

  /**
   * Takes no events, so implementations must fetch whatever state they need themselves.
   */
  fun refresh()
}

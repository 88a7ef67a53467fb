package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId

/**
 * Overlay state for the session tree: pinned, pending, failed and viewed sessions.
 */
data class SessionTreeOverlayInput(
  val pinnedSessionIds: Set<SessionId> = emptySet(),
  val pendingSessions: List<SessionTreePendingSession> = emptyList(),
  val actionErrors: Map<SessionId, SessionTreeActionError> = emptyMap(),
  val viewedSessionIds: Set<SessionId> = emptySet(),
) {
  /**
   * Shared instance with every collection empty; by data class equality, any default-constructed
   * input equals it.
   */
  companion object {
    val EMPTY = SessionTreeOverlayInput()
  }
}

/*
 * Holds one pending session's tree data; the tree receives these entries through
 * SessionTreeOverlayInput.pendingSessions.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

data class SessionTreePendingSession(
  val id: SessionId,
  val title: String,
  val updatedAtMs: Long,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val isWorktree: Boolean = false,
)

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.AgentSessionAddress

/**
 * Describes what should be revealed in the Agent Session tool window.
 */
sealed interface AgentSessionsRevealTarget {
  /** The session identified by [address]. */
  data class Session(val address: AgentSessionAddress) : AgentSessionsRevealTarget

  /**
   * A changed file [fileId] that belongs to [sessionId].
   */
  data class SessionChangedFile(
    val sessionId: SessionId,
    val fileId: ChangedFileEntityId,
  ) : AgentSessionsRevealTarget

  /**
   * A changed file [fileId] without an associated session.
   */
  data class OtherChangedFile(val fileId: ChangedFileEntityId) : AgentSessionsRevealTarget
}

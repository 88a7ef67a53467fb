/*
 * Names the session or sub-agent an editor tab shows, with the tab's title.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface EditorTabSessionTarget {
  val sessionId: SessionId
  val title: String

  data class Session(
    override val sessionId: SessionId,
    override val title: String,
  ) : EditorTabSessionTarget

  /**
   * Keeps the parent session id alongside the sub-agent id.
   */
  data class SubAgent(
    override val sessionId: SessionId,
    val subAgentId: SessionSubAgentId,
    override val title: String,
  ) : EditorTabSessionTarget
}

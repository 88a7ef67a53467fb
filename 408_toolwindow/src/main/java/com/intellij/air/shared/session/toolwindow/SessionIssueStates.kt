package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class SessionIssueStates(
  /** Whether session-linked issues are tracked at all. */
  val enabled: Boolean,
  /** Null when unknown (e.g. [enabled] is false, so it was never checked). */
  val gitHubCliAvailable: Boolean? = null,
  val states: Map<String, SessionIssueState> = emptyMap(),
) {
  companion object {
    /**
     * Tracking off, so CLI availability stays null (never checked) and no issue states are
     * carried.
     */
    val DISABLED: SessionIssueStates = SessionIssueStates(enabled = false)
  }
}

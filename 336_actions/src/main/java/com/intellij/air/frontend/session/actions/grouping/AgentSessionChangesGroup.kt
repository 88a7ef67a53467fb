package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.SessionId

// One group per agent session, plus a single "Other" bucket for changes no session is linked to.
sealed interface AgentSessionChangesGroup {
  /**
   * updatedAtMs orders session nodes, newest first; title breaks ties.
   */
  data class Session(val sessionId: SessionId, val title: String, val updatedAtMs: Long) : AgentSessionChangesGroup
  data object Other : AgentSessionChangesGroup
}

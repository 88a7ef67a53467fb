/*
 * Bundles refresh hints for sessions: rebind candidates, plus activity and presentation updates
 * keyed by session id, with all three collections empty by default.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionRefreshHints(
  @JvmField val rebindCandidates: List<AgentSessionRebindCandidate> = emptyList(),
  @JvmField val activityUpdatesByThreadId: Map<AgentSessionId, AgentSessionActivityUpdate> = emptyMap(),
  @JvmField val presentationUpdatesByThreadId: Map<AgentSessionId, AgentSessionPresentationUpdate> = emptyMap(),
) {
  /**
   * True only when all three collections are empty, so a default instance reports empty.
   */
  val isEmpty: Boolean
    get() = rebindCandidates.isEmpty() &&
            activityUpdatesByThreadId.isEmpty() &&
            presentationUpdatesByThreadId.isEmpty()
}

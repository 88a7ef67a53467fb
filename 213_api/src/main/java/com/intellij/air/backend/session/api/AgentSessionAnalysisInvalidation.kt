/*
 * Carries one session-analysis invalidation: the session log, agent, launch target and thread it
 * concerns, the attribution scope, and a revision that orders events.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionAnalysisInvalidation(val pathKey: SessionLogPathKey, val agentId: AgentId, val launchTargetId: AgentLaunchTargetId, @JvmField val threadId: String, @JvmField val attributionScopeId: String, @JvmField val revision: Long,) {
  init {
    require(attributionScopeId.isNotBlank()) { "attributionScopeId must not be blank" }
    // The store starts its counter at zero and increments it before use, so every revision it
    // issues is at least 1 and passes this check.
    require(revision > 0) { "revision must be positive" }
  }
}

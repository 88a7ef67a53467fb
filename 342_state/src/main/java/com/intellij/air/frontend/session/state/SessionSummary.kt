/*
 * Holds an immutable snapshot of one agent session for the frontend and derives view facts from
 * its fields. Display order comes from the provider update and last prompt times. Global-activity
 * membership comes from the aggregate exclusion. Chain-waiting status, and which predecessors to
 * show, come from the predecessor lists and that exclusion.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.agentSessionDisplayOrderAt
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import org.jetbrains.annotations.ApiStatus

/**
 * When omitted, providerUpdatedAtMs takes the value of updatedAtMs, but a caller may pass null
 * explicitly. copy() with a new updatedAtMs keeps the stored provider time.
 */
@ApiStatus.Internal
data class SessionSummary(
    val id: SessionId,
    val title: String,
    val updatedAtMs: Long,
    val archived: Boolean,
    val providerUpdatedAtMs: Long? = updatedAtMs,
    val activity: AgentSessionActivity = AgentSessionActivity.READY,
    val stoppedWithError: Boolean = false,
    val aggregateExclusion: AgentSessionAggregateExclusion? = null,
    val subAgents: List<SessionSubAgentSummary> = emptyList(),
    val originBranch: String? = null,
    val cost: AgentThreadCost? = null,
    val interactionSurfaceId: String? = null,
    val userColor: AgentThreadUserColor? = null,
    val agentSessionId: String? = null,
    val localSessionIdentity: LocalSessionIdentity? = null,
    val sourceData: AgentSessionSourceData? = null,
    val lastUserPromptAtMs: Long? = null,
    val waitingOnPredecessors: List<SessionPredecessorRef> = emptyList(),
    val chainPredecessors: List<SessionPredecessorRef> = emptyList(),
    val triggerOnPredecessorUpdates: Boolean = false,
) {
  /**
   * updatedAtMs is not passed here, so ordering depends only on the provider update and last
   * prompt times.
   */
  val displayOrderAtMs: Long
    get() {
      return agentSessionDisplayOrderAt(
          providerUpdatedAtMs = providerUpdatedAtMs,
          lastUserPromptAtMs = lastUserPromptAtMs,
      )
    }

  /**
   * Any non-null exclusion, including WAITING_CHAINED_SESSION, leaves the session out of global
   * activity.
   */
  val contributesToGlobalActivity: Boolean
    get() = aggregateExclusion == null

  val isWaitingChainedSession: Boolean
    get() = waitingOnPredecessors.isNotEmpty() ||
        aggregateExclusion == AgentSessionAggregateExclusion.WAITING_CHAINED_SESSION

  val waitingChainedSessionPredecessors: List<SessionPredecessorRef>
    get() {
      // If the session is not waiting, this returns nothing even when chainPredecessors is filled.
      // A session flagged only by the exclusion, with both lists empty, also yields an empty list.
      if (!isWaitingChainedSession) return emptyList()
      // Prefer the full chain; fall back to the predecessors still being waited on.
      return chainPredecessors.ifEmpty { waitingOnPredecessors }
    }
}

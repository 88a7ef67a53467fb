package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A lightweight summary of an agent session.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionSummary(
  val id: AgentSessionId,
  val title: String,
  val updatedAtMs: Long,
  val archived: Boolean,
  val providerUpdatedAtMs: Long? = updatedAtMs,
  val activity: AgentSessionActivity = AgentSessionActivity.READY,
  val stoppedWithError: Boolean = false,
  val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val subAgents: List<AgentSessionSubAgentSummary> = emptyList(),
  val originBranch: String? = null,
  val cost: AgentThreadCost? = null,
  /** Id of the preferred attached IDE client/surface for this session, if known. */
  val interactionSurfaceId: String? = null,
  val userColor: AgentThreadUserColor? = null,
  /** Provider-owned runtime identifier for this session on the agent server, if known. */
  val agentSessionId: String? = null,
  /** Shared local session identity, if known. */
  val localSessionIdentity: LocalSessionIdentity? = null,
  val sourceData: AgentSessionSourceData? = null,
  val lastUserPromptAtMs: Long? = null,
  val lastUserPromptOriginAutomationId: String? = null,
  /**
   * Predecessor sessions this one waits on. Empty when the session is not chained.
   */
  val waitingOnPredecessors: List<AgentSessionPredecessorRef> = emptyList(),
  /**
   * Full ordered predecessor chain for this session. Empty when the session is not chained.
   */
  val chainPredecessors: List<AgentSessionPredecessorRef> = emptyList(),
  /**
   * Whether a user completion/failure in a predecessor should start this otherwise-empty thread.
   */
  val triggerOnPredecessorUpdates: Boolean = false,
)

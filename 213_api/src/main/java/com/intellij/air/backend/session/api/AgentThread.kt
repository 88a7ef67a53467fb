package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.agentSessionDisplayOrderAt
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Wire form of one agent session; defaulted fields let payloads that omit them still decode.
 * Prefer localIdentity for Air operations and agentSessionId for provider calls over the
 * deprecated id.
 */
@Serializable
@ApiStatus.Internal
data class AgentThread(
  @Deprecated("This id mixes local and provider identifiers. Use localIdentity for Air operations and agentSessionId for provider operations.")
  @JvmField val id: String,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val archived: Boolean,
  // Falls back to updatedAt when no explicit provider timestamp is given.
  @JvmField val providerUpdatedAt: Long? = updatedAt,
  @JvmField val activity: AgentSessionActivity = AgentSessionActivity.READY,
  // Defaults to null, so payloads without an exclusion keep contributing to global activity.
  @JvmField val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val subAgents: List<AgentSubAgent> = emptyList(),
  @JvmField val originBranch: String? = null,
  @JvmField val cost: AgentThreadCost? = null,
  @JvmField val interactionSurfaceId: String? = null,
  @JvmField val userColor: AgentThreadUserColor? = null,
  @JvmField val localIdentity: LocalSessionIdentity? = null,
  @JvmField val agentSessionId: String? = null,
  @JvmField val lastUserPromptAt: Long? = null,
  // Non-null when the last user prompt originated from an automation.
  @JvmField val lastUserPromptOriginAutomationId: String? = null,
  @JvmField val sourceData: AgentSessionSourceData? = null,
  // Defaults to false, so payloads without this flag are treated as non-outliving.
  @JvmField val outlivesIdeExit: Boolean = false,
  // Predecessor sessions this session is currently waiting on; empty lists are not written to the wire.
  @JvmField val waitingOnPredecessors: List<AgentThreadPredecessorRef> = emptyList(),
  // Predecessor provenance chain of this session; empty lists are not written to the wire.
  @JvmField val chainPredecessors: List<AgentThreadPredecessorRef> = emptyList(),
  // Defaults to false for payloads without this flag.
  @JvmField val triggerOnPredecessorUpdates: Boolean = false,
  @JvmField val activityEvidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.SNAPSHOT,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence? = null,
  @JvmField val stoppedWithError: Boolean = false,
) {
  // Computed on each read from providerUpdatedAt and lastUserPromptAt through the shared helper,
  // so ordering follows any provider or prompt update. It has no backing field, so it is never
  // serialized.
  val displayOrderAt: Long
    get() = agentSessionDisplayOrderAt(
      providerUpdatedAt = providerUpdatedAt,
      lastUserPromptAt = lastUserPromptAt,
    )

  // Any non-null exclusion value removes the thread from global activity. Being derived rather
  // than stored, it cannot disagree with aggregateExclusion after decoding.
  val contributesToGlobalActivity: Boolean
    get() = aggregateExclusion == null
}

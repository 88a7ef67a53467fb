/*
 * Holds a serializable, immutable snapshot of one agent session as the backend reports it: timing,
 * activity state, identity, launch target, cost, chaining links and archive and fork state. Most
 * fields have defaults, so callers and kotlinx.serialization input only need to supply the title,
 * times, archived flag, agent, launch target and local identity. When providerUpdatedAt is omitted
 * it takes the updatedAt value passed alongside it, but an explicit null stays null. Identity is
 * split: localIdentity is required, agentSessionId is optional, and the deprecated id remains a
 * required constructor argument. The two predecessor lists default to empty.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.agentSessionDisplayOrderAt
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionArchiveTransition
import com.intellij.air.shared.session.AgentSessionForkSource
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Summary of an agent-managed thread. No transcript payload included.
 */
@ApiStatus.Internal
@Serializable
data class AgentThread(
  @Deprecated("This id mixes local and provider identifiers. Use localIdentity for Air operations and agentSessionId for provider operations.")
  @JvmField val id: String,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val archived: Boolean,
  @JvmField val providerUpdatedAt: Long? = updatedAt,
  @JvmField val activity: AgentSessionActivity = AgentSessionActivity.READY,
  @JvmField val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val agentId: AgentId,
  /** Launch target of this session, written with [AgentLaunchTargetIdSerializer]. */
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val cost: AgentThreadCost? = null,
  @JvmField val interactionSurfaceId: String? = null,
  @JvmField val userColor: AgentThreadUserColor? = null,
  @JvmField val localIdentity: LocalSessionIdentity,
  @JvmField val agentSessionId: AgentSessionId? = null,
  @JvmField val lastUserPromptAt: Long? = null,
  @JvmField val lastUserPromptOriginAutomationId: String? = null,
  @JvmField val sourceData: AgentSessionSourceData? = null,
  @JvmField val agentWorktreeDirectory: String? = null,
  @JvmField val waitingOnPredecessors: List<AgentThreadPredecessorRef> = emptyList(),
  @JvmField val chainPredecessors: List<AgentThreadPredecessorRef> = emptyList(),
  @JvmField val triggerOnPredecessorUpdates: Boolean = false,
  @JvmField val activityEvidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.SNAPSHOT,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence? = null,
  @JvmField val stoppedWithError: Boolean = false,
  @JvmField val completedTurnEndedAt: Long? = null,
  @JvmField val sessionOrigin: AgentSessionOrigin = AgentSessionOrigin.External,
  @JvmField val forkedFrom: AgentSessionForkSource? = null,
  @JvmField val archiveTransition: AgentSessionArchiveTransition? = null,
  val hasLocalHistory: Boolean = false,
  @JvmField val issueLinks: List<SessionIssueLink> = emptyList(),
) {
  // Computed on every read from providerUpdatedAt and lastUserPromptAt through
  // agentSessionDisplayOrderAt, so it has no backing field. Because of that, kotlinx.serialization
  // does not write it, and data-class equality and copy ignore it. A copy that changes either
  // input therefore yields a new order value without any extra step.
  val displayOrderAt: Long
    get() = agentSessionDisplayOrderAt(providerUpdatedAt, lastUserPromptAt)
}

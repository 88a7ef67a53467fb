/*
 * Holds one agent session's state as an immutable, serializable value: identity, title,
 * timestamps, activity, error and archive flags, cost, links to predecessor sessions and issue
 * links. Callers must supply id, title, updatedAtMs, archived, localSessionIdentity, agentId and
 * workspaceId; every other field has a default, and the row key is derived rather than stored.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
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
 * providerUpdatedAtMs defaults to the updatedAtMs passed in the same call, so a summary built with
 * updatedAtMs = 1000 and no provider value reports 1000 for both; passing null sets it to null
 * instead.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionSummary(
  val id: AgentSessionId,
  val title: String,
  val updatedAtMs: Long,
  val archived: Boolean,
  val providerUpdatedAtMs: Long? = updatedAtMs,
  val activity: AgentSessionActivity = AgentSessionActivity.READY,
  val stoppedWithError: Boolean = false,
  val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val origin: AgentSessionOrigin = AgentSessionOrigin.User,
  val cost: AgentThreadCost? = null,
  val userColor: AgentThreadUserColor? = null,
  val agentSessionId: String? = null,
  val localSessionIdentity: LocalSessionIdentity,
  val sourceData: AgentSessionSourceData? = null,
  val lastUserPromptAtMs: Long? = null,
  val lastUserPromptOriginAutomationId: String? = null,
  val waitingOnPredecessors: List<AgentSessionPredecessorRef> = emptyList(),
  val chainPredecessors: List<AgentSessionPredecessorRef> = emptyList(),
  val triggerOnPredecessorUpdates: Boolean = false,
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
  val forkedFrom: AgentSessionForkSource? = null,
  val archiveTransition: AgentSessionArchiveTransition? = null,
  val hasLocalHistory: Boolean = false,
  val issueLinks: List<SessionIssueLink> = emptyList(),
  val agentId: AgentId,
  val workspaceId: SessionWorkspaceId,
) {
  /**
   * Rebuilt on each read from workspaceId and localSessionIdentity; with no backing field it is
   * not serialized, and a copy with a new workspace gets a new key.
   */
  val rowId: SessionRowId
    get() = SessionRowId(workspaceId, localSessionIdentity)
}

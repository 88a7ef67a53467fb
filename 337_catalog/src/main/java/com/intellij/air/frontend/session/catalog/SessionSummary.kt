package com.intellij.air.frontend.session.catalog

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.agentSessionDisplayOrderAt
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.core.thread.effectiveInteractionSurfaceIdOrNull
import com.intellij.air.shared.core.thread.supportsFork
import com.intellij.air.shared.session.AgentSessionArchiveTransition
import com.intellij.air.shared.session.AgentSessionForkSource
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

/**
 * Session listing row. Activity status, costs, source metadata, and timestamps live on the same row.
 */
@ApiStatus.Internal
data class SessionSummary(
  @Suppress("DEPRECATION")
  @Deprecated(
    message = "The legacy row id mixes the workspace, the runtime route, and an external or local session id. Use workspaceId for the workspace and localSessionIdentity for the session.",
  )
  val id: SessionId,
  val title: String,
  val updatedAtMs: Long,
  val archived: Boolean,
  val providerUpdatedAtMs: Long? = updatedAtMs,
  val activity: AgentSessionActivity = AgentSessionActivity.READY,
  val stoppedWithError: Boolean = false,
  val userColor: AgentThreadUserColor? = null,
  val cost: AgentThreadCost? = null,
  val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val origin: AgentSessionOrigin = AgentSessionOrigin.User,
  val agentSessionId: String? = null,
  val localSessionIdentity: LocalSessionIdentity,
  val sourceData: AgentSessionSourceData? = null,
  val lastUserPromptAtMs: Long? = null,
  val waitingOnPredecessors: List<SessionPredecessorRef> = emptyList(),
  val chainPredecessors: List<SessionPredecessorRef> = emptyList(),
  val triggerOnPredecessorUpdates: Boolean = false,
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
  val forkedFrom: AgentSessionForkSource? = null,
  /** Agent of this row; must match the agent of the legacy [id]. */
  val agentId: AgentId,
  /** Workspace of this row; must match the workspace of the legacy [id]. */
  val workspaceId: SessionWorkspaceId,
  /**
   * Archive transition in progress for this session, if any.
   */
  val archiveTransition: AgentSessionArchiveTransition? = null,
  /**
   * Whether this session has local history.
   */
  val hasLocalHistory: Boolean = false,
  /**
   * Issue links attached to this session. Empty by default.
   */
  val issueLinks: List<SessionIssueLink> = emptyList(),
) {
  /**
   * Both checks run on every construction, including copy(), so changing workspaceId or agentId
   * without a matching legacy id throws IllegalArgumentException. This keeps rowId, which reads
   * workspaceId, consistent with the launch-target lookups below, which read id.
   */
  init {
    // Reading id is deprecated, so the suppression is needed to compare its workspace and agent
    // with the row's own fields.
    @Suppress("DEPRECATION")
    require(id.workspaceId == workspaceId && id.agentId == agentId) {
      "The legacy row id $id names another workspace or agent than the row: $workspaceId, $agentId"
    }
  }

  /** Row identity built from [workspaceId] and [localSessionIdentity]. */
  val rowId: SessionRowId
    get() = SessionRowId(workspaceId = workspaceId, sessionId = localSessionIdentity)

  /**
   * Interaction surface ID for this session, derived from [agentId] and the launch target of [id].
   */
  val effectiveInteractionSurfaceId: String?
    get() = effectiveInteractionSurfaceIdOrNull(
      interactionSurfaceId = null,
      agentId = agentId,
      launchTargetId = id.launchTargetId,
    )

  /**
   * Whether the launch target of [id] supports forking.
   */
  val supportsFork: Boolean
    get() = id.launchTargetId.supportsFork

  /**
   * Ordering key for the listing, computed from providerUpdatedAtMs and lastUserPromptAtMs, never
   * from updatedAtMs directly. Either input may be null: providerUpdatedAtMs copies updatedAtMs
   * only when the argument is omitted, and an explicit null stays null.
   */
  val displayOrderAtMs: Long
    get() = agentSessionDisplayOrderAt(providerUpdatedAtMs, lastUserPromptAtMs)

  /**
   * A row counts as a service session exactly when its origin carries a non-null serviceKind. Like
   * the other derived properties, this is recomputed on each read rather than stored.
   */
  val isServiceSession: Boolean
    get() = origin.serviceKind != null

  /** True while the row waits on predecessors or is excluded from aggregates as a waiting chained session. */
  val isWaitingChainedSession: Boolean
    get() = waitingOnPredecessors.isNotEmpty()
      || aggregateExclusion == AgentSessionAggregateExclusion.WAITING_CHAINED_SESSION

  /** Chain predecessors of a waiting chained session, falling back to the live waits when the chain is empty. */
  val waitingChainedSessionPredecessors: List<SessionPredecessorRef>
    get() = if (isWaitingChainedSession) chainPredecessors.ifEmpty { waitingOnPredecessors } else emptyList()
}

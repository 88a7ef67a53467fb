/*
 * Converts shared agent-session state payloads into the frontend session-state models, field by
 * field, with no shared state. The snapshot mappers at the top fan out: the sessions part maps
 * each project workspace, which maps its session summaries and worktrees, while provider states
 * and workspace states are mapped by separate private helpers. Project workspaces come in two
 * shapes: a full one carrying sessions, and a topology one whose conversions pass no sessions
 * argument. The two enum mappings use exhaustive `when` expressions. The last function builds a
 * failed-provider diagnostics snapshot from a raw error message.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryDiagnosticsSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryScope
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionPredecessorRef
import com.intellij.air.frontend.session.state.SessionProviderError
import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.frontend.session.state.SessionProviderLoadState
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionProviderState
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionSubAgentSummary
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspaceError
import com.intellij.air.frontend.session.state.SessionWorkspaceState
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.legacy.toPathRefOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.air.shared.session.state.AgentSessionPredecessorRef
import com.intellij.air.shared.session.state.AgentSessionProjectWorkspace
import com.intellij.air.shared.session.state.AgentSessionProjectWorkspaceTopology
import com.intellij.air.shared.session.state.AgentSessionProviderLoadState
import com.intellij.air.shared.session.state.AgentSessionProviderState
import com.intellij.air.shared.session.state.AgentSessionProviderStatesSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateDiagnosticsSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateProjection
import com.intellij.air.shared.session.state.AgentSessionStateScope
import com.intellij.air.shared.session.state.AgentSessionStateSessionsSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateSnapshot
import com.intellij.air.shared.session.state.AgentSessionSubAgentSummary
import com.intellij.air.shared.session.state.AgentSessionSummary
import com.intellij.air.shared.session.state.AgentSessionWorkspaceState
import com.intellij.air.shared.session.state.AgentSessionWorkspaceStatesSnapshot
import com.intellij.air.shared.session.state.AgentSessionWorktreeWorkspace
import com.intellij.air.shared.session.state.AgentSessionWorktreeWorkspaceTopology

/**
 * An exhaustive `when` used as an expression with no `else` branch, so adding a constant to the
 * shared enum stops this from compiling until it is mapped.
 */
fun AgentSessionStateProjection.toFrontendProjection(): SessionProviderProjection {
  return when (this) {
    AgentSessionStateProjection.ACTIVE -> SessionProviderProjection.ACTIVE
    AgentSessionStateProjection.ARCHIVED -> SessionProviderProjection.ARCHIVED
  }
}

/**
 * The scope supplies only the workspace and agent ids, and the projection comes from the caller. A
 * null projection is passed through unchanged.
 */
fun AgentSessionStateScope.toFrontendDiscoveryScope(projection: SessionProviderProjection?): SessionDiscoveryScope.AgentWorkspace {
  return SessionDiscoveryScope.AgentWorkspace(
    workspaceId = workspaceId,
    agentId = agentId,
    projection = projection,
  )
}

/**
 * Shares the provider and workspace helpers with the diagnostics mapper below, so a change to
 * either helper affects both snapshot kinds.
 */
fun AgentSessionStateSnapshot.toFrontendSnapshot(): SessionDiscoveryStateSnapshot {
  return SessionDiscoveryStateSnapshot(
    sessions = sessions.toFrontendSessionsSnapshot(),
    providerStates = providers.toFrontendProviderStatesSnapshot(),
    workspaceStates = workspaces.toFrontendWorkspaceStatesSnapshot(),
  )
}

/**
 * Same as the full snapshot mapping but without sessions; only provider and workspace states are
 * converted.
 */
fun AgentSessionStateDiagnosticsSnapshot.toFrontendDiagnosticsSnapshot(): SessionDiscoveryDiagnosticsSnapshot {
  return SessionDiscoveryDiagnosticsSnapshot(
    providerStates = providers.toFrontendProviderStatesSnapshot(),
    workspaceStates = workspaces.toFrontendWorkspaceStatesSnapshot(),
  )
}

/**
 * `map` keeps the payload's project order in the resulting list.
 */
private fun AgentSessionStateSessionsSnapshot.toFrontendSessionsSnapshot(): SessionsSnapshot {
  return SessionsSnapshot(projects.map { project -> project.toFrontendProjectWorkspace() })
}

/**
 * Full workspace shape: sessions are converted here, and each worktree converts its own sessions
 * and reads its parent id from its own payload.
 */
fun AgentSessionProjectWorkspace.toFrontendProjectWorkspace(): ProjectWorkspace {
  return ProjectWorkspace(
    workspaceId = workspaceId,
    projectPathRef = projectDirectory.toPathRefOrNull(),
    displayName = displayName,
    isOpen = isOpen,
    isAvailable = isAvailable,
    branch = branch,
    buildSystemBadgeIconId = buildSystemBadgeIconId,
    sessions = sessions.map { session -> session.toFrontendSessionSummary() },
    worktrees = worktrees.map { worktree -> worktree.toFrontendWorktreeWorkspace() },
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * Topology shape: no sessions argument is given, so the constructor's default applies. Each
 * worktree receives this project's workspaceId as its parent instead of reading one from the
 * worktree payload.
 */
fun AgentSessionProjectWorkspaceTopology.toFrontendProjectWorkspace(): ProjectWorkspace {
  return ProjectWorkspace(
    workspaceId = workspaceId,
    projectPathRef = projectDirectory.toPathRefOrNull(),
    displayName = displayName,
    isOpen = isOpen,
    isAvailable = isAvailable,
    branch = branch,
    buildSystemBadgeIconId = buildSystemBadgeIconId,
    worktrees = worktrees.map { worktree -> worktree.toFrontendWorktreeWorkspace(parentWorkspaceId = workspaceId) },
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * The parent id is supplied by the enclosing project's mapper. Like the topology project, this
 * conversion passes no sessions.
 */
private fun AgentSessionWorktreeWorkspaceTopology.toFrontendWorktreeWorkspace(parentWorkspaceId: SessionWorkspaceId): WorktreeWorkspace {
  return WorktreeWorkspace(
    workspaceId = workspaceId,
    parentWorkspaceId = parentWorkspaceId,
    projectPathRef = projectDirectory.toPathRefOrNull(),
    displayName = displayName,
    isOpen = isOpen,
    isAvailable = isAvailable,
    branch = branch,
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * Unlike the topology variant, the parent id is copied from the worktree payload itself, and the
 * worktree's sessions are converted.
 */
private fun AgentSessionWorktreeWorkspace.toFrontendWorktreeWorkspace(): WorktreeWorkspace {
  return WorktreeWorkspace(
    workspaceId = workspaceId,
    parentWorkspaceId = parentWorkspaceId,
    projectPathRef = projectDirectory.toPathRefOrNull(),
    displayName = displayName,
    isOpen = isOpen,
    isAvailable = isAvailable,
    branch = branch,
    sessions = sessions.map { session -> session.toFrontendSessionSummary() },
    workspaceProviderId = workspaceProviderId,
  )
}

/**
 * Most fields copy across unchanged. Two are renamed: `archived` becomes `isArchived`, and
 * `providerUpdatedAtMs` becomes `providerReportedUpdatedAtMs`. The id is normalised through
 * toFrontendSessionId. Both predecessor lists keep their payload order.
 */
fun AgentSessionSummary.toFrontendSessionSummary(): SessionSummary {
  return SessionSummary(
    id = id.toFrontendSessionId(),
    title = title,
    updatedAtMs = updatedAtMs,
    isArchived = archived,
    providerReportedUpdatedAtMs = providerUpdatedAtMs,
    activity = activity,
    stoppedWithError = stoppedWithError,
    aggregateExclusion = aggregateExclusion,
    subAgents = subAgents.map { subAgent -> subAgent.toFrontendSubAgentSummary() },
    originBranch = originBranch,
    cost = cost,
    interactionSurfaceId = interactionSurfaceId,
    userColor = userColor,
    agentSessionId = agentSessionId,
    localSessionIdentity = localSessionIdentity,
    sourceData = sourceData,
    lastUserPromptAtMs = lastUserPromptAtMs,
    waitingOnPredecessors = waitingOnPredecessors.map { ref -> ref.toFrontendPredecessorRef() },
    chainPredecessors = chainPredecessors.map { ref -> ref.toFrontendPredecessorRef() },
    triggerOnPredecessorUpdates = triggerOnPredecessorUpdates,
  )
}

/**
 * The payload's `providerSessionId` fills the frontend `sessionId` field; the other fields keep
 * their names.
 */
private fun AgentSessionPredecessorRef.toFrontendPredecessorRef(): SessionPredecessorRef {
  return SessionPredecessorRef(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    sessionId = providerSessionId,
    title = title,
  )
}

/**
 * Only the provider session id is trimmed. For example, " abc\n" becomes "abc", so payload ids
 * that differ only in surrounding whitespace end up with the same providerSessionId.
 */
fun AgentSessionId.toFrontendSessionId(): SessionId {
  return SessionId(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = providerSessionId.trim(),
  )
}

/**
 * Wraps the raw payload id in SessionSubAgentId; name and activity copy across as they are.
 */
private fun AgentSessionSubAgentSummary.toFrontendSubAgentSummary(): SessionSubAgentSummary {
  return SessionSubAgentSummary(
    id = SessionSubAgentId(id),
    name = name,
    activity = activity,
  )
}

/**
 * `mapTo(linkedSetOf())` keeps the first-seen order and drops repeats. For example, [ARCHIVED,
 * ACTIVE, ARCHIVED] becomes {ARCHIVED, ACTIVE}. The provider states list keeps every entry in
 * order.
 */
private fun AgentSessionProviderStatesSnapshot.toFrontendProviderStatesSnapshot(): SessionProviderStatesSnapshot {
  return SessionProviderStatesSnapshot(
    initializedProviderProjections = initializedProjections.mapTo(linkedSetOf()) { it.toFrontendProjection() },
    states = providers.map { state -> state.toFrontendProviderState() },
    refreshInProgressProviderProjections = refreshInProgressProjections.mapTo(linkedSetOf()) { it.toFrontendProjection() },
  )
}

/**
 * The key is rebuilt with its projection converted and its ids copied. Each error keeps both
 * message and details.
 */
private fun AgentSessionProviderState.toFrontendProviderState(): SessionProviderState {
  return SessionProviderState(
    key = SessionProviderKey(
      projection = key.projection.toFrontendProjection(),
      workspaceId = key.workspaceId,
      agentId = key.agentId,
    ),
    loadState = loadState.toFrontendProviderLoadState(),
    errors = errors.map { error -> SessionProviderError(message = error.message, details = error.details) },
    hasUnknownSessionCount = hasUnknownSessionCount,
    participatesInActivityBaseline = participatesInActivityBaseline,
  )
}

/**
 * Exhaustive one-to-one mapping with no `else` branch, like the projection mapping above.
 */
private fun AgentSessionProviderLoadState.toFrontendProviderLoadState(): SessionProviderLoadState {
  return when (this) {
    AgentSessionProviderLoadState.LOADING -> SessionProviderLoadState.LOADING
    AgentSessionProviderLoadState.LOADED -> SessionProviderLoadState.LOADED
    AgentSessionProviderLoadState.FAILED -> SessionProviderLoadState.FAILED
  }
}

/**
 * One frontend state per payload workspace, in payload order.
 */
private fun AgentSessionWorkspaceStatesSnapshot.toFrontendWorkspaceStatesSnapshot(): SessionWorkspaceStatesSnapshot {
  return SessionWorkspaceStatesSnapshot(workspaces.map { state -> state.toFrontendWorkspaceState() })
}

/**
 * Only the message of each workspace error is kept, since SessionWorkspaceError is built from the
 * message alone.
 */
private fun AgentSessionWorkspaceState.toFrontendWorkspaceState(): SessionWorkspaceState {
  return SessionWorkspaceState(
    workspaceId = workspaceId,
    errors = errors.map { error -> SessionWorkspaceError(message = error.message) },
  )
}

/**
 * Turns a provider's error text into a diagnostics snapshot that reports one provider, identified
 * by the scope's ids and the given projection, as FAILED. The caller must supply a non-null
 * projection here, unlike toFrontendDiscoveryScope.
 */
fun String.toDiagnosticsSnapshot(
  scope: SessionDiscoveryScope.AgentWorkspace,
  projection: SessionProviderProjection,
): SessionDiscoveryDiagnosticsSnapshot? {
  // Blank or whitespace-only text yields null, so no diagnostics are produced for it. Otherwise
  // the trimmed text is used: "  timeout \n" becomes "timeout".
  val message = trim().takeIf { value -> value.isNotEmpty() } ?: return null
  // The projection is listed as initialized even though its single state is FAILED. The arguments
  // not given here, such as workspaceStates and the state's remaining fields, take their
  // constructor defaults.
  return SessionDiscoveryDiagnosticsSnapshot(
    providerStates = SessionProviderStatesSnapshot(
      initializedProviderProjections = setOf(projection),
      states = listOf(
        SessionProviderState(
          key = SessionProviderKey(
            projection = projection,
            workspaceId = scope.workspaceId,
            agentId = scope.agentId,
          ),
          loadState = SessionProviderLoadState.FAILED,
          errors = listOf(SessionProviderError(message = message)),
        ),
      ),
    ),
  )
}

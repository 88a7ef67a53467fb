/*
 * Turns snapshots of active and archived agent thread state into AgentSessionStateEvent lists for
 * subscribers. Delta functions flatten both states into rows keyed by workspace, agent, launch
 * target and thread id, then emit at most one SessionsChanged event holding changed summaries and
 * removed ids. Provider refresh outcomes narrow which rows a delta may touch, guard against
 * partial progress dropping rows, and add diagnostics and discovery-completed events. Baseline and
 * scope-reset helpers cut the state down to one workspace and agent, then convert it through the
 * shared snapshot builders into reset and diagnostics events.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadPredecessorRef
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceError
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.air.shared.session.state.AgentSessionPredecessorRef
import com.intellij.air.shared.session.state.AgentSessionProjectWorkspace
import com.intellij.air.shared.session.state.AgentSessionProjectWorkspaceTopology
import com.intellij.air.shared.session.state.AgentSessionProviderError
import com.intellij.air.shared.session.state.AgentSessionProviderKey
import com.intellij.air.shared.session.state.AgentSessionProviderLoadState
import com.intellij.air.shared.session.state.AgentSessionProviderState
import com.intellij.air.shared.session.state.AgentSessionProviderStatesSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateDiagnosticsSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateEvent
import com.intellij.air.shared.session.state.AgentSessionStateProjection
import com.intellij.air.shared.session.state.AgentSessionStateScope
import com.intellij.air.shared.session.state.AgentSessionStateSessionsSnapshot
import com.intellij.air.shared.session.state.AgentSessionStateSnapshot
import com.intellij.air.shared.session.state.AgentSessionSubAgentSummary
import com.intellij.air.shared.session.state.AgentSessionSummary
import com.intellij.air.shared.session.state.AgentSessionWorkspaceError
import com.intellij.air.shared.session.state.AgentSessionWorkspaceState
import com.intellij.air.shared.session.state.AgentSessionWorkspaceStatesSnapshot
import com.intellij.air.shared.session.state.AgentSessionWorktreeWorkspace
import com.intellij.air.shared.session.state.AgentSessionWorktreeWorkspaceTopology
import com.intellij.air.shared.threads.model.normalizeAgentThreadTitle

/**
 * Full active delta: every row is eligible both for add-or-update and for removal.
 */
internal fun projectActiveSessionStateDeltaEvents(
  previous: AgentThreadsState,
  next: AgentThreadsState,
): List<AgentSessionStateEvent> {
  return projectSessionStateDeltaEvents(
    previous = previous,
    next = next,
    projection = AgentSessionStateProjection.ACTIVE,
    include = { true },
  )
}

/**
 * Works like the full active delta, but removal is switched off. Rows missing from next therefore
 * never produce removed ids, and only new or changed threads are reported.
 */
internal fun projectActiveSessionStateAddOrUpdateEvents(
  previous: AgentThreadsState,
  next: AgentThreadsState,
): List<AgentSessionStateEvent> {
  return projectSessionStateDeltaEvents(
    previous = previous,
    next = next,
    projection = AgentSessionStateProjection.ACTIVE,
    include = { true },
    includeRemoval = { false },
  )
}

/**
 * Archived states are rewrapped as active-shaped states so the same row diffing applies. The
 * ARCHIVED projection makes every summary carry archived = true.
 */
internal fun projectArchivedSessionStateDeltaEvents(
  previous: AgentArchivedThreadsState,
  next: AgentArchivedThreadsState,
): List<AgentSessionStateEvent> {
  return projectSessionStateDeltaEvents(
    previous = previous.asActiveShape(),
    next = next.asActiveShape(),
    projection = AgentSessionStateProjection.ARCHIVED,
    include = { true },
  )
}

/**
 * Carries workspace layout only, with no sessions. Project and worktree directories are normalized
 * with normalizeAirPath here, unlike in the session snapshots, which pass projectDirectory through
 * as is.
 */
internal fun AgentThreadsState.toWorkspaceTopologyResetEvent(): AgentSessionStateEvent.WorkspaceTopologyReset =
  AgentSessionStateEvent.WorkspaceTopologyReset(
    projects = projects.map { project -> project.toActiveWorkspaceTopology() },
  )

/**
 * Builds the events a new active subscriber needs, in this order: an optional topology reset, one
 * lifecycle event, then one scope reset per authoritative scope.
 */
internal fun AgentThreadsState.toActiveSubscriberBaselineEvents(
  workspaceTopologyInitialized: Boolean,
  initialized: Boolean,
  refreshInProgress: Boolean,
  authoritativeScopes: List<AgentSessionDiscoveryScope>,
): List<AgentSessionStateEvent> {
  // When nothing has been set up, loaded, started or made authoritative, there is nothing to
  // replay, so even the lifecycle event is skipped.
  if (
    !workspaceTopologyInitialized &&
    !initialized &&
    !refreshInProgress &&
    authoritativeScopes.isEmpty()
  ) {
    return emptyList()
  }

  return buildList {
    if (workspaceTopologyInitialized) {
      add(toWorkspaceTopologyResetEvent())
    }
    // Past the early return the lifecycle event is always sent, even if initialized and
    // refreshInProgress are both false, because the topology flag or a scope made the baseline
    // non-empty.
    add(
      toActiveProjectionLifecycleChangedEvent(
        initialized = initialized,
        refreshInProgress = refreshInProgress,
      ),
    )
    // A scope whose workspace is no longer in the state yields null and is skipped silently.
    authoritativeScopes.forEach { scope ->
      toActiveProviderScopeResetEvent(scope)?.let { event -> add(event) }
    }
  }
}

internal fun toActiveProjectionLifecycleChangedEvent(
  initialized: Boolean,
  refreshInProgress: Boolean,
): AgentSessionStateEvent.ProjectionLifecycleChanged =
  AgentSessionStateEvent.ProjectionLifecycleChanged(
    projection = AgentSessionStateProjection.ACTIVE,
    initialized = initialized,
    refreshInProgress = refreshInProgress,
  )

internal fun toArchivedProjectionLifecycleChangedEvent(
  initialized: Boolean,
  refreshInProgress: Boolean,
): AgentSessionStateEvent.ProjectionLifecycleChanged =
  AgentSessionStateEvent.ProjectionLifecycleChanged(
    projection = AgentSessionStateProjection.ARCHIVED,
    initialized = initialized,
    refreshInProgress = refreshInProgress,
  )

/**
 * Shared diff behind every delta function. include filters rows for add-or-update and
 * includeRemoval filters rows for removal; by default they are the same predicate. Example:
 * previous has rows R1 and R2, and next has R2 with a changed thread plus R3. With both predicates
 * true, the result is one SessionsChanged with summaries for R2 and R3 and with removed holding
 * R1's id.
 */
private fun projectSessionStateDeltaEvents(
  previous: AgentThreadsState,
  next: AgentThreadsState,
  projection: AgentSessionStateProjection,
  include: (SessionRowKey) -> Boolean,
  includeRemoval: (SessionRowKey) -> Boolean = include,
): List<AgentSessionStateEvent> {
  val previousRows = previous.sessionRowsByKey()
  val nextRows = next.sessionRowsByKey()
  val removed = previousRows.keys
    .filter { key -> includeRemoval(key) && key !in nextRows }
    .map { key -> key.toAgentSessionId() }
  // A row counts as changed when its AgentThread differs by equals from the previous one. A row
  // absent from previous compares against null and is always added.
  val addedOrUpdated = nextRows
    .filter { (key, nextRow) ->
      include(key) && previousRows[key]?.thread != nextRow.thread
    }
    .map { (_, nextRow) ->
      nextRow.thread.toAgentSessionSummary(
        workspaceId = nextRow.workspaceId,
        archived = projection == AgentSessionStateProjection.ARCHIVED,
      )
    }

  // Returning an empty list instead of an event with empty lists lets callers treat no change as
  // no event.
  if (addedOrUpdated.isEmpty() && removed.isEmpty()) {
    return emptyList()
  }

  return listOf(
    AgentSessionStateEvent.SessionsChanged(
      projection = projection,
      addedOrUpdated = addedOrUpdated,
      removed = removed,
    ),
  )
}

/**
 * Turns one batch of provider refresh outcomes into events: a narrowed session delta, then
 * diagnostics changes, then one discovery-completed event per complete snapshot. When previous is
 * null, no session delta and no removal check happen, and only diagnostics and discovery events
 * are produced.
 */
internal fun projectActiveProviderRefreshEvents(
  previous: AgentThreadsState?,
  next: AgentThreadsState,
  outcomes: Collection<AgentThreadsProviderRefreshOutcome>,
): List<AgentSessionStateEvent> {
  if (outcomes.isEmpty()) {
    return emptyList()
  }

  // Identities are collected from every outcome, whatever its kind, and duplicates collapse in the
  // set.
  val supersededLocalIdentities = outcomes
    .flatMapTo(LinkedHashSet()) { outcome -> outcome.supersededLocalIdentities }
  // Rows of the previous state whose local identity was replaced by a provider session
  val supersededRowKeys = previous
    ?.sessionRowsByKey()
    ?.filterValues { row -> row.thread.localIdentity in supersededLocalIdentities }
    ?.keys
    .orEmpty()
  // Maps each refresh key to one outcome kind; LOADING and FAILURE outcomes never enter. Complete
  // snapshots are keyed without a launch target, so they cover the whole workspace and agent,
  // while partial and targeted outcomes keep their launch target.
  val sessionChangeOutcomeKindsByKey = buildMap {
    outcomes
      .filter { outcome ->
        outcome.kind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT ||
          outcome.kind == AgentThreadsProviderRefreshOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE ||
          outcome.kind == AgentThreadsProviderRefreshOutcomeKind.TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE
      }
      .forEach { outcome ->
        val key = ProviderRefreshPartialOutcomeKey(
          workspaceId = outcome.scope.workspaceId,
          agentId = outcome.scope.agentId,
          launchTargetId = if (outcome.kind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT) {
            null
          } else {
            outcome.launchTargetId
          },
        )
        // A partial outcome never overrides a kind already recorded for the same key
        if (outcome.kind != AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT &&
          outcome.kind != AgentThreadsProviderRefreshOutcomeKind.TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE &&
          containsKey(key)
        ) {
          return@forEach
        }
        // Complete and targeted outcomes overwrite whatever is recorded, so for a shared key they
        // win over a partial in either order; between two of them the later one wins. Example: a
        // partial outcome and then a targeted outcome for the same workspace, agent and launch
        // target leave TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE.
        put(key, outcome.kind)
      }
  }
  // The guard runs before any event is built, so a failing check stops the whole batch with an
  // IllegalStateException.
  if (previous != null) {
    checkProgressOutcomesDoNotRemoveRows(
      previous = previous,
      next = next,
      deltaOutcomeKindsByKey = sessionChangeOutcomeKindsByKey,
      supersededRowKeys = supersededRowKeys,
    )
  }
  // Holds the workspaces covered by any complete snapshot, whatever its agent. The removal
  // predicate below uses it to let rows of those workspaces be removed.
  val completeSnapshotWorkspaceIds = sessionChangeOutcomeKindsByKey
    .filterValues { outcomeKind ->
      outcomeKind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
    }
    .keys
    .mapTo(HashSet()) { key -> key.workspaceId }

  val events = mutableListOf<AgentSessionStateEvent>()
  // Add-or-update is limited to superseded rows and to rows matched by any recorded key. Removal
  // is stricter: apart from superseded rows, it needs a complete or targeted key matching the row,
  // or a complete snapshot anywhere in the row's workspace. Example: with only a complete snapshot
  // for workspace W and agent B, a vanished row of W with agent A is still reported as removed,
  // because W is in completeSnapshotWorkspaceIds.
  if (previous != null && sessionChangeOutcomeKindsByKey.isNotEmpty()) {
    events += projectSessionStateDeltaEvents(
      previous = previous,
      next = next,
      projection = AgentSessionStateProjection.ACTIVE,
      include = { rowKey ->
        rowKey in supersededRowKeys ||
          sessionChangeOutcomeKindsByKey.keys.any { key -> key.matches(rowKey) }
      },
      includeRemoval = { rowKey ->
        rowKey in supersededRowKeys ||
          sessionChangeOutcomeKindsByKey.any { (key, outcomeKind) ->
            (outcomeKind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT ||
              outcomeKind == AgentThreadsProviderRefreshOutcomeKind.TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE) &&
              key.matches(rowKey)
          } ||
          rowKey.workspaceId in completeSnapshotWorkspaceIds
      },
    )
  }
  // A diagnostics event is attempted for complete, loading and failed outcomes, and for any
  // outcome carrying a non-blank message. It is dropped when the scope is missing from next and
  // the message is blank.
  outcomes
    .asSequence()
    .filter { outcome ->
      outcome.kind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT ||
        outcome.kind == AgentThreadsProviderRefreshOutcomeKind.LOADING ||
        outcome.kind == AgentThreadsProviderRefreshOutcomeKind.FAILURE ||
        !outcome.diagnosticsMessage.isNullOrBlank()
    }
    .mapNotNull { outcome ->
      next.toActiveSessionStateDiagnosticsChangedEvent(
        scope = outcome.scope,
        diagnosticsMessage = outcome.diagnosticsMessage,
      )
    }
    .forEach { event -> events += event }
  // Discovery-completed events come last, one per complete snapshot outcome, in outcome order;
  // duplicate scopes are not merged.
  outcomes
    .asSequence()
    .filter { outcome ->
      outcome.kind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
    }
    .forEach { outcome ->
      events += toActiveProviderDiscoveryCompletedEvent(outcome.scope)
    }

  return events
}

// Partial add-or-update outcomes must not drop rows unless a complete or targeted outcome covers them
private fun checkProgressOutcomesDoNotRemoveRows(
  previous: AgentThreadsState,
  next: AgentThreadsState,
  deltaOutcomeKindsByKey: Map<ProviderRefreshPartialOutcomeKey, AgentThreadsProviderRefreshOutcomeKind>,
  supersededRowKeys: Set<SessionRowKey>,
) {
  // When no partial outcome is recorded there is nothing to guard, so the scan of previous rows is
  // skipped.
  if (
    deltaOutcomeKindsByKey.values.none { outcomeKind ->
      outcomeKind == AgentThreadsProviderRefreshOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE
    }
  ) {
    return
  }

  val nextRows = next.sessionRowsByKey()
  // A previous row may vanish only if it was superseded, if no partial outcome matches it, or if a
  // complete or targeted outcome also matches it. Otherwise check throws with the row key in the
  // message.
  previous.sessionRowsByKey().keys.forEach { rowKey ->
    val matchingKinds = deltaOutcomeKindsByKey
      .filterKeys { key -> key.matches(rowKey) }
      .values
      .toSet()
    check(
      rowKey in nextRows ||
        rowKey in supersededRowKeys ||
        matchingKinds.none { outcomeKind ->
          outcomeKind == AgentThreadsProviderRefreshOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE
        } ||
        matchingKinds.any { outcomeKind ->
          outcomeKind == AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT ||
            outcomeKind == AgentThreadsProviderRefreshOutcomeKind.TARGETED_SESSION_ADD_OR_UPDATE_OR_REMOVE
        },
    ) {
      "Provider refresh progress cannot remove session rows: $rowKey"
    }
  }
}

/**
 * Returns null when the scope's workspace is neither a project nor a worktree in this state. The
 * snapshot holds only that agent's sessions, provider states and provider errors.
 */
internal fun AgentThreadsState.toActiveProviderScopeResetEvent(
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ScopeReset? {
  val state = providerScopeState(scope) ?: return null
  return AgentSessionStateEvent.ScopeReset(
    projection = AgentSessionStateProjection.ACTIVE,
    scope = scope.toStateScope(),
    snapshot = state.toSessionStateSnapshot(AgentSessionStateProjection.ACTIVE),
  )
}

/**
 * Same as the active reset, but it reads the archived state, so the projection is ARCHIVED and
 * every summary is marked archived.
 */
internal fun AgentArchivedThreadsState.toArchivedProviderScopeResetEvent(
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ScopeReset? {
  val state = asActiveShape().providerScopeState(scope) ?: return null
  return AgentSessionStateEvent.ScopeReset(
    projection = AgentSessionStateProjection.ARCHIVED,
    scope = scope.toStateScope(),
    snapshot = state.toSessionStateSnapshot(AgentSessionStateProjection.ARCHIVED),
  )
}

/**
 * Unlike the active variant there is no message to fall back on, so a missing workspace always
 * yields null.
 */
internal fun AgentArchivedThreadsState.toArchivedSessionStateDiagnosticsChangedEvent(
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ScopeDiagnosticsChanged? {
  val state = asActiveShape().providerScopeState(scope) ?: return null
  return AgentSessionStateEvent.ScopeDiagnosticsChanged(
    projection = AgentSessionStateProjection.ARCHIVED,
    scope = scope.toStateScope(),
    diagnosticsSnapshot = state.toSessionDiagnosticsSnapshot(AgentSessionStateProjection.ARCHIVED),
  )
}

private fun toActiveProviderDiscoveryCompletedEvent(
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ProviderDiscoveryCompleted =
  toProviderDiscoveryCompletedEvent(AgentSessionStateProjection.ACTIVE, scope)

/**
 * Archived counterpart of the private active builder, which is emitted only from provider refresh
 * processing.
 */
internal fun toArchivedProviderDiscoveryCompletedEvent(
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ProviderDiscoveryCompleted =
  toProviderDiscoveryCompletedEvent(AgentSessionStateProjection.ARCHIVED, scope)

private fun toProviderDiscoveryCompletedEvent(
  projection: AgentSessionStateProjection,
  scope: AgentSessionDiscoveryScope,
): AgentSessionStateEvent.ProviderDiscoveryCompleted =
  AgentSessionStateEvent.ProviderDiscoveryCompleted(
    projection = projection,
    scope = scope.toStateScope(),
  )

/**
 * diagnosticsSnapshot is null only when the scope is not found. A blank message is sent as null,
 * so subscribers never receive whitespace-only text.
 */
private fun AgentThreadsState.toActiveSessionStateDiagnosticsChangedEvent(
  scope: AgentSessionDiscoveryScope,
  diagnosticsMessage: String?,
): AgentSessionStateEvent.ScopeDiagnosticsChanged? {
  val state = providerScopeState(scope)
  val diagnosticsSnapshot = state?.toSessionDiagnosticsSnapshot(AgentSessionStateProjection.ACTIVE)
  if (diagnosticsSnapshot == null && diagnosticsMessage.isNullOrBlank()) {
    return null
  }

  return AgentSessionStateEvent.ScopeDiagnosticsChanged(
    projection = AgentSessionStateProjection.ACTIVE,
    scope = scope.toStateScope(),
    diagnosticsSnapshot = diagnosticsSnapshot,
    diagnosticsMessage = diagnosticsMessage?.takeIf { it.isNotBlank() },
  )
}

/**
 * Projects are scanned in order, and a project's own workspace is checked before its worktrees;
 * the first hit wins. A worktree match keeps the parent project as an emptied shell, so the
 * worktree still appears under its parent in the snapshot.
 */
private fun AgentThreadsState.providerScopeState(
  scope: AgentSessionDiscoveryScope,
): AgentThreadsState? {
  projects.forEach { project ->
    if (project.workspaceId == scope.workspaceId) {
      return AgentThreadsState(
        projects = listOf(project.toProviderScopeProject(scope.agentId)),
        lastUpdatedAt = lastUpdatedAt,
      )
    }

    val worktree = project.worktrees.firstOrNull { worktree -> worktree.workspaceId == scope.workspaceId }
    if (worktree != null) {
      return AgentThreadsState(
        projects = listOf(project.toProviderScopeParentProject(worktree, scope.agentId)),
        lastUpdatedAt = lastUpdatedAt,
      )
    }
  }

  return null
}

/**
 * One flattened session: the workspace it sits in, which may be a worktree, and its thread.
 */
private data class SessionRow(
  val workspaceId: SessionWorkspaceId,
  val thread: AgentThread,
)

private fun AgentThreadsState.toSessionStateSnapshot(
  projection: AgentSessionStateProjection,
): AgentSessionStateSnapshot {
  return toSessionStateSnapshot(
    projects = projects,
    projection = projection,
    lastUpdatedAt = lastUpdatedAt,
    includeSessions = true,
  )
}

/**
 * Entry point for full archived snapshots. It passes projects straight through instead of going
 * through asActiveShape.
 */
internal fun AgentArchivedThreadsState.toSessionStateSnapshot(
  projection: AgentSessionStateProjection,
): AgentSessionStateSnapshot {
  return toSessionStateSnapshot(
    projects = projects,
    projection = projection,
    lastUpdatedAt = lastUpdatedAt,
    includeSessions = true,
  )
}

/**
 * Builds a full snapshot without sessions and keeps only its providers and workspaces. On a
 * scope-filtered state the workspace errors were cleared, so the workspaces part is empty there.
 */
private fun AgentThreadsState.toSessionDiagnosticsSnapshot(
  projection: AgentSessionStateProjection,
): AgentSessionStateDiagnosticsSnapshot {
  val snapshot = toSessionStateSnapshot(
    projects = projects,
    projection = projection,
    lastUpdatedAt = lastUpdatedAt,
    includeSessions = false,
  )
  return AgentSessionStateDiagnosticsSnapshot(
    providers = snapshot.providers,
    workspaces = snapshot.workspaces,
  )
}

/**
 * One pass assembles per-project sessions, provider states and workspace errors. includeSessions
 * only empties the session lists, and the project and worktree entries stay present.
 */
private fun toSessionStateSnapshot(
  projects: List<AgentProjectThreads>,
  projection: AgentSessionStateProjection,
  lastUpdatedAt: Long?,
  includeSessions: Boolean,
): AgentSessionStateSnapshot {
  return AgentSessionStateSnapshot(
    sessions = AgentSessionStateSessionsSnapshot(
      projects = projects.map { project ->
        project.toSessionProjectWorkspace(
          projection = projection,
          includeSessions = includeSessions,
        )
      },
    ),
    providers = projects.toSessionProviderStatesSnapshot(
      projection = projection,
      lastUpdatedAt = lastUpdatedAt,
    ),
    workspaces = projects.toSessionWorkspaceStatesSnapshot(),
  )
}

/**
 * providerId is derived from path through AgentSessionWorkspaceIntegration, and projectDirectory
 * is passed through without normalization.
 */
private fun AgentProjectThreads.toSessionProjectWorkspace(
  projection: AgentSessionStateProjection,
  includeSessions: Boolean,
): AgentSessionProjectWorkspace =
  AgentSessionProjectWorkspace(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory,
    name = name,
    providerId = AgentSessionWorkspaceIntegration.providerId(path),
    branch = branch,
    buildSystemBadgeIconId = buildSystemBadgeIconId,
    isOpen = isOpen,
    sessions = if (includeSessions) {
      threads.map { thread ->
        thread.toAgentSessionSummary(
          workspaceId = workspaceId,
          archived = projection == AgentSessionStateProjection.ARCHIVED,
        )
      }
    } else {
      emptyList()
    },
    worktrees = worktrees.map { worktree -> worktree.toSessionWorktreeWorkspace(workspaceId, projection, includeSessions) },
    isAvailable = isAvailable,
  )

private fun AgentProjectThreads.toActiveWorkspaceTopology(): AgentSessionProjectWorkspaceTopology =
  AgentSessionProjectWorkspaceTopology(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory?.normalizeAirPath(),
    name = name,
    providerId = AgentSessionWorkspaceIntegration.providerId(path),
    branch = branch,
    buildSystemBadgeIconId = buildSystemBadgeIconId,
    isOpen = isOpen,
    worktrees = worktrees.map { worktree -> worktree.toActiveWorkspaceTopology() },
    isAvailable = isAvailable,
  )

private fun AgentWorktree.toActiveWorkspaceTopology(): AgentSessionWorktreeWorkspaceTopology =
  AgentSessionWorktreeWorkspaceTopology(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory?.normalizeAirPath(),
    name = name,
    providerId = AgentSessionWorkspaceIntegration.providerId(path),
    branch = branch,
    isOpen = isOpen,
    isAvailable = isAvailable,
  )

/**
 * Each worktree records its parent project's workspace id, while its sessions carry the worktree's
 * own id.
 */
private fun AgentWorktree.toSessionWorktreeWorkspace(
  parentWorkspaceId: SessionWorkspaceId,
  projection: AgentSessionStateProjection,
  includeSessions: Boolean,
): AgentSessionWorktreeWorkspace =
  AgentSessionWorktreeWorkspace(
    workspaceId = workspaceId,
    parentWorkspaceId = parentWorkspaceId,
    projectDirectory = projectDirectory,
    name = name,
    providerId = AgentSessionWorkspaceIntegration.providerId(path),
    branch = branch,
    isOpen = isOpen,
    sessions = if (includeSessions) {
      threads.map { thread ->
        thread.toAgentSessionSummary(
          workspaceId = workspaceId,
          archived = projection == AgentSessionStateProjection.ARCHIVED,
        )
      }
    } else {
      emptyList()
    },
    isAvailable = isAvailable,
  )

/**
 * Builds the session id from the row's workspace plus the thread's agent, launch target and id, so
 * the same thread listed under another workspace gets a different id. A null normalized title
 * becomes an empty string.
 */
private fun AgentThread.toAgentSessionSummary(
  workspaceId: SessionWorkspaceId,
  archived: Boolean,
): AgentSessionSummary =
  AgentSessionSummary(
    id = AgentSessionId(
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = id,
    ),
    title = title.normalizeAgentThreadTitle().orEmpty(),
    updatedAt = updatedAt,
    archived = archived,
    providerUpdatedAt = providerUpdatedAt,
    activity = activity,
    stoppedWithError = stoppedWithError,
    aggregateExclusion = aggregateExclusion,
    subAgents = subAgents.map { subAgent ->
      AgentSessionSubAgentSummary(
        id = subAgent.id,
        name = subAgent.name,
        activity = subAgent.activity,
      )
    },
    originBranch = originBranch,
    cost = cost,
    interactionSurfaceId = interactionSurfaceId,
    userColor = userColor,
    agentSessionId = agentSessionId,
    localIdentity = localIdentity,
    sourceData = sourceData,
    lastUserPromptAt = lastUserPromptAt,
    lastUserPromptOriginAutomationId = lastUserPromptOriginAutomationId,
    waitingOnPredecessors = waitingOnPredecessors.mapNotNull { predecessor ->
      predecessor.toAgentSessionPredecessorRef()
    },
    chainPredecessors = chainPredecessors.mapNotNull { predecessor ->
      predecessor.toAgentSessionPredecessorRef()
    },
    triggerOnPredecessorUpdates = triggerOnPredecessorUpdates,
  )

/**
 * Returns null when workspacePath maps to no workspace id, and callers drop such predecessors
 * through mapNotNull.
 */
private fun AgentThreadPredecessorRef.toAgentSessionPredecessorRef(): AgentSessionPredecessorRef? {
  val ownerWorkspaceId = sessionWorkspaceIdFromBackendPathOrNull(workspacePath) ?: return null
  return AgentSessionPredecessorRef(
    workspaceId = ownerWorkspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = providerSessionId,
    title = title,
  )
}

/**
 * Providers are listed project by project, each project followed by its worktrees.
 * projectionsInitialized holds the projection once lastUpdatedAt is set. Work in progress is
 * flagged when any project or worktree has an agent in LOADING.
 */
private fun List<AgentProjectThreads>.toSessionProviderStatesSnapshot(
  projection: AgentSessionStateProjection,
  lastUpdatedAt: Long?,
): AgentSessionProviderStatesSnapshot {
  val providers = mutableListOf<AgentSessionProviderState>()
  forEach { project ->
    project.collectSessionProviderStates(
      projection = projection,
      out = providers,
    )
    project.worktrees.forEach { worktree ->
      worktree.collectSessionProviderStates(
        projection = projection,
        out = providers,
      )
    }
  }
  val hasInitialLoadCompleted = lastUpdatedAt != null
  val loadingProjections = if (any { project -> project.hasLoadingProvider() }) {
    setOf(projection)
  } else {
    emptySet()
  }
  return AgentSessionProviderStatesSnapshot(
    projectionsInitialized = if (hasInitialLoadCompleted) {
      setOf(projection)
    } else {
      emptySet()
    },
    providers = providers,
    projectionsWithProviderWorkInProgress = loadingProjections,
  )
}

/**
 * In the active projection only open workspaces take part in the activity baseline; in the
 * archived projection every workspace does.
 */
private fun AgentProjectThreads.collectSessionProviderStates(
  projection: AgentSessionStateProjection,
  out: MutableList<AgentSessionProviderState>,
) {
  collectSessionProviderStates(
    projection = projection,
    workspaceId = workspaceId,
    participatesInActivityBaseline = projection == AgentSessionStateProjection.ARCHIVED || isOpen,
    agentLoadStates = agentLoadStates,
    providerErrors = providerErrors,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    out = out,
  )
}

private fun AgentWorktree.collectSessionProviderStates(
  projection: AgentSessionStateProjection,
  out: MutableList<AgentSessionProviderState>,
) {
  collectSessionProviderStates(
    projection = projection,
    workspaceId = workspaceId,
    participatesInActivityBaseline = projection == AgentSessionStateProjection.ARCHIVED || isOpen,
    agentLoadStates = agentLoadStates,
    providerErrors = providerErrors,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    out = out,
  )
}

/**
 * Each agent found in load states, errors or the unknown-count set gets exactly one entry, in
 * first-seen order. An agent with errors but no load state is reported as LOADED. Example: load
 * states {A: LOADING}, one error for B and unknown count {A} give A as LOADING with
 * hasUnknownSessionCount true, then B as LOADED with its error.
 */
private fun collectSessionProviderStates(
  projection: AgentSessionStateProjection,
  workspaceId: SessionWorkspaceId,
  participatesInActivityBaseline: Boolean,
  agentLoadStates: Map<AgentId, AgentIdLoadState>,
  providerErrors: List<AgentProviderError>,
  agentsWithUnknownThreadCount: Set<AgentId>,
  out: MutableList<AgentSessionProviderState>,
) {
  val providerErrorsByAgentId = providerErrors.groupBy { error -> error.agentId }
  val agentIds = LinkedHashSet<AgentId>().apply {
    addAll(agentLoadStates.keys)
    addAll(providerErrorsByAgentId.keys)
    addAll(agentsWithUnknownThreadCount)
  }

  agentIds.forEach { agentId ->
    out += AgentSessionProviderState(
      key = AgentSessionProviderKey(
        projection = projection,
        workspaceId = workspaceId,
        agentId = agentId,
      ),
      loadState = agentLoadStates[agentId]?.toSessionProviderLoadState()
        ?: AgentSessionProviderLoadState.LOADED,
      errors = providerErrorsByAgentId[agentId].orEmpty().map { error ->
        AgentSessionProviderError(
          message = error.message,
          details = error.details,
        )
      },
      hasUnknownSessionCount = agentId in agentsWithUnknownThreadCount,
      participatesInActivityBaseline = participatesInActivityBaseline,
    )
  }
}

private fun AgentIdLoadState.toSessionProviderLoadState(): AgentSessionProviderLoadState =
  when (this) {
    AgentIdLoadState.LOADING -> AgentSessionProviderLoadState.LOADING
    AgentIdLoadState.LOADED -> AgentSessionProviderLoadState.LOADED
    AgentIdLoadState.FAILED -> AgentSessionProviderLoadState.FAILED
  }

/**
 * Recurses into worktrees, so a loading worktree marks its project as loading.
 */
private fun AgentProjectThreads.hasLoadingProvider(): Boolean {
  return agentLoadStates.values.any { state -> state == AgentIdLoadState.LOADING } ||
    worktrees.any { worktree -> worktree.hasLoadingProvider() }
}

private fun AgentWorktree.hasLoadingProvider(): Boolean {
  return agentLoadStates.values.any { state -> state == AgentIdLoadState.LOADING }
}

/**
 * Only workspaces with at least one error appear, each project before its worktrees.
 */
private fun List<AgentProjectThreads>.toSessionWorkspaceStatesSnapshot(): AgentSessionWorkspaceStatesSnapshot {
  val workspaces = mutableListOf<AgentSessionWorkspaceState>()
  forEach { project ->
    project.workspaceErrors.toSessionWorkspaceState(project.workspaceId)?.let(workspaces::add)
    project.worktrees.forEach { worktree ->
      worktree.workspaceErrors.toSessionWorkspaceState(worktree.workspaceId)?.let(workspaces::add)
    }
  }
  return AgentSessionWorkspaceStatesSnapshot(workspaces)
}

private fun List<AgentWorkspaceError>.toSessionWorkspaceState(
  workspaceId: SessionWorkspaceId,
): AgentSessionWorkspaceState? {
  if (isEmpty()) {
    return null
  }

  return AgentSessionWorkspaceState(
    workspaceId = workspaceId,
    errors = map { error -> AgentSessionWorkspaceError(message = error.message) },
  )
}

private fun AgentSessionDiscoveryScope.toStateScope(): AgentSessionStateScope =
  AgentSessionStateScope(
    workspaceId = workspaceId,
    agentId = agentId,
  )

/**
 * Copies only projects and lastUpdatedAt into an active-shaped state so the shared helpers can run
 * on archived data.
 */
private fun AgentArchivedThreadsState.asActiveShape(): AgentThreadsState =
  AgentThreadsState(
    projects = projects,
    lastUpdatedAt = lastUpdatedAt,
  )

/**
 * Rows come from a project's threads, then from each of its worktrees, in order. A duplicate key
 * replaces the earlier row's value but keeps the earlier row's position in the map.
 */
private fun AgentThreadsState.sessionRowsByKey(): Map<SessionRowKey, SessionRow> {
  val rows = LinkedHashMap<SessionRowKey, SessionRow>()
  fun putThreads(workspaceId: SessionWorkspaceId, threads: List<AgentThread>) {
    threads.forEach { thread ->
      rows[
        SessionRowKey(
          workspaceId = workspaceId,
          agentId = thread.agentId,
          launchTargetId = thread.launchTargetId,
          threadId = thread.id,
        ),
      ] = SessionRow(
        workspaceId = workspaceId,
        thread = thread,
      )
    }
  }

  projects.forEach { project ->
    putThreads(project.workspaceId, project.threads)
    project.worktrees.forEach { worktree ->
      putThreads(worktree.workspaceId, worktree.threads)
    }
  }
  return rows
}

/**
 * Keeps only the threads, provider errors, load states and unknown-count entries of agentId. It
 * also clears workspace errors and drops all worktrees.
 */
private fun AgentProjectThreads.toProviderScopeProject(agentId: AgentId): AgentProjectThreads =
  copy(
    threads = threads.filter { thread -> thread.agentId == agentId },
    workspaceErrors = emptyList(),
    providerErrors = providerErrors.filter { error -> error.agentId == agentId },
    agentLoadStates = agentLoadStates.filterKeys { loadedAgentId -> loadedAgentId == agentId },
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount.filterTo(LinkedHashSet()) { loadedAgentId ->
      loadedAgentId == agentId
    },
    worktrees = emptyList(),
  )

/**
 * Parent shell for a worktree-scoped state: all of the project's own data is emptied, so only the
 * filtered worktree contributes.
 */
private fun AgentProjectThreads.toProviderScopeParentProject(
  worktree: AgentWorktree,
  agentId: AgentId,
): AgentProjectThreads =
  copy(
    threads = emptyList(),
    workspaceErrors = emptyList(),
    providerErrors = emptyList(),
    agentLoadStates = emptyMap(),
    agentsWithUnknownThreadCount = emptySet(),
    worktrees = listOf(worktree.toProviderScopeWorktree(agentId)),
  )

private fun AgentWorktree.toProviderScopeWorktree(agentId: AgentId): AgentWorktree =
  copy(
    threads = threads.filter { thread -> thread.agentId == agentId },
    workspaceErrors = emptyList(),
    providerErrors = providerErrors.filter { error -> error.agentId == agentId },
    agentLoadStates = agentLoadStates.filterKeys { loadedAgentId -> loadedAgentId == agentId },
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount.filterTo(LinkedHashSet()) { loadedAgentId ->
      loadedAgentId == agentId
    },
  )

/*
 * Keeps per-scope discovery results and pending session edits consistent, then folds them into one
 * merged view of sessions, provider state and workspace state. When a scope succeeds, the
 * removeCovered functions drop or trim stored snapshots, diagnostics and pending added or removed
 * sessions that the scope covers. mergeDiscoverySnapshots then strips pending removals from every
 * snapshot, merges sessions, providers and workspace state by identity in collection order, and
 * re-applies pending additions. withProjectionLifecycles runs last and overrides the projection
 * flags. Snapshots are only transformed through copy; the receiver maps and sets are the only
 * things mutated in place.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryDiagnosticsSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryScope
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionProviderState
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspaceState
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.api.SessionWorkspaceVisibilityProvider
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(SessionDiscoveryStateImpl::class.java)

/**
 * Newest displayOrderAtMs first, with agentId and then providerSessionId breaking ties so equal
 * timestamps still give a fixed order; for example, sessions at 300 and 100 sort as 300, 100.
 */
private val SESSION_SUMMARY_DISPLAY_COMPARATOR: Comparator<SessionSummary> =
  compareByDescending<SessionSummary> { it.displayOrderAtMs }
    .thenBy { it.id.agentId }
    .thenBy { it.id.providerSessionId }

/** Returns a short summary of project, workspace and session counts for diagnostics. */
internal fun SessionsSnapshot.diagnosticSummary(): String = "projects=${projects.size}, workspaces=${workspaces().count()}, sessions=${sessionCount()}"

/** Counts the number of sessions visible in this snapshot, including all worktrees within all projects. */
internal fun SessionsSnapshot.sessionCount(): Int = workspaces().sumOf { it.sessions.count() }

/**
 * Counts the number of sessions in the workspaces of this snapshot whose ids are in [workspaceIds].
 */
internal fun SessionsSnapshot.countSessionsInWorkspaces(workspaceIds: Set<SessionWorkspaceId>): Int {
  // An empty id set can match nothing, so this returns before walking any workspace.
  if (workspaceIds.isEmpty()) return 0
  // A matching workspace contributes all of its sessions, counted with size.
  return workspaces().filter { workspaceIds.contains(it.id) }.sumOf { it.sessions.size }
}

/**
 * Filters this snapshot to include only the workspaces allowed by all workspace visibility
 * providers.
 */
internal fun SessionsSnapshot.visibleWorkspaces(providers: List<SessionWorkspaceVisibilityProvider>): SessionsSnapshot {
  // With no providers every workspace counts as visible, and the same instance is returned
  // unchanged.
  if (providers.isEmpty()) return this
  return copy(
    projects = projects.mapNotNull { project ->
      if (providers.any { !it.isVisible(project.workspaceProviderId, project.projectDirectory?.value) }) {
        return@mapNotNull null
      }
      // A project that any provider hides was already dropped together with all its worktrees. A
      // surviving project keeps its own sessions, but each worktree stays only when every provider
      // accepts it, so one provider can hide a worktree while its project stays. A null
      // projectDirectory is passed on as null.
      project.copy(
        worktrees = project.worktrees.filter { worktree ->
          providers.all { it.isVisible(worktree.workspaceProviderId, worktree.projectDirectory?.value) }
        }
      )
    }
  )
}

/**
 * Returns whether a successful response with this scope replaces the workspace topology owned by
 * discovery.
 */
internal fun SessionDiscoveryScope.supersedesWorkspaceTopology(): Boolean = when (this) {
  // All and the ACTIVE projection replace the topology; an ARCHIVED projection or a single agent
  // workspace only adds to it.
  SessionDiscoveryScope.All -> true
  is SessionDiscoveryScope.Projection -> projection == SessionProviderProjection.ACTIVE
  is SessionDiscoveryScope.AgentWorkspace -> false
}

/**
 * Removes successful snapshots superseded by [scope].
 */
internal fun MutableMap<SessionDiscoveryScope, SessionDiscoveryStateSnapshot>.removeCoveredSuccessfulScopes(scope: SessionDiscoveryScope) {
  when (scope) {
    // All covers every other scope, so every stored success is dropped.
    SessionDiscoveryScope.All -> clear()
    is SessionDiscoveryScope.Projection -> {
      // The All snapshot is kept but loses this projection's sessions and provider entries, and
      // all of its workspace state. The entry stored under this scope itself is not removed here.
      trimSuccessfulScope(SessionDiscoveryScope.All) { it.withoutProjection(scope.projection) }
      // Only agent-workspace entries with this exact projection go. An entry with a null
      // projection stays, because null never equals the scope's projection. toList copies the keys
      // first, so removing from the map does not disturb the iteration.
      keys
        .filterIsInstance<SessionDiscoveryScope.AgentWorkspace>()
        .filter { it.projection == scope.projection }
        .toList()
        .forEach(::remove)
    }
    is SessionDiscoveryScope.AgentWorkspace -> {
      // Only this agent's sessions in this workspace, its provider entries and that workspace's
      // state are cut from the All snapshot.
      trimSuccessfulScope(SessionDiscoveryScope.All) { it.withoutAgentWorkspace(scope) }
      // With a null projection the agent scope trims every Projection entry; otherwise it trims
      // only the entry with the same projection. Entries are trimmed in place, never removed.
      keys
        .filterIsInstance<SessionDiscoveryScope.Projection>()
        .filter { scope.projection == null || it.projection == scope.projection }
        .toList()
        .forEach { projection -> trimSuccessfulScope(projection) { it.withoutAgentWorkspace(scope) } }
    }
  }
}

/**
 * Rewrites the value only when the key is present, so trimming never inserts a new entry for a
 * missing scope.
 */
private fun MutableMap<SessionDiscoveryScope, SessionDiscoveryStateSnapshot>.trimSuccessfulScope(
  scope: SessionDiscoveryScope,
  transform: (SessionDiscoveryStateSnapshot) -> SessionDiscoveryStateSnapshot,
) {
  this[scope]?.let { this[scope] = transform(it) }
}

/**
 * Removes diagnostic scopes superseded by [scope].
 */
internal fun MutableMap<SessionDiscoveryScope, SessionDiscoveryDiagnosticsSnapshot>.removeCoveredDiagnosticsScopes(
  scope: SessionDiscoveryScope,
) {
  // Mirrors removeCoveredSuccessfulScopes, except that diagnostics also drop the entry stored
  // under the exact scope, in the Projection and AgentWorkspace cases.
  when (scope) {
    SessionDiscoveryScope.All -> clear()
    is SessionDiscoveryScope.Projection -> {
      // Diagnostics hold no sessions, so trimming by projection only touches provider state and
      // clears all workspace state.
      trimDiagnosticsScope(SessionDiscoveryScope.All) { it.withoutProjection(scope.projection) }
      remove(scope)
      keys
        .filterIsInstance<SessionDiscoveryScope.AgentWorkspace>()
        .filter { it.projection == scope.projection }
        .toList()
        .forEach(::remove)
    }
    is SessionDiscoveryScope.AgentWorkspace -> {
      trimDiagnosticsScope(SessionDiscoveryScope.All) { it.withoutAgentWorkspace(scope) }
      remove(scope)
      keys
        .filterIsInstance<SessionDiscoveryScope.Projection>()
        .filter { scope.projection == null || it.projection == scope.projection }
        .toList()
        .forEach { projection -> trimDiagnosticsScope(projection) { it.withoutAgentWorkspace(scope) } }
    }
  }
}

/** Removes pending added or updated sessions covered by [scope]. */
internal fun MutableMap<SessionId, SessionSummary>.removeCoveredAddedOrUpdatedSessions(scope: SessionDiscoveryScope) {
  // The projection is taken from each session's archived flag. A pending archived session is
  // removed by All or by Projection(ARCHIVED), but not by Projection(ACTIVE).
  entries.removeIf { (_, session) -> session.matches(scope) }
}

/** Removes pending session removals covered by [scope]. */
internal fun MutableSet<SessionProjectionKey>.removeCoveredSessions(scope: SessionDiscoveryScope) {
  // Each pending removal carries its own projection, and that projection is matched instead of
  // being derived from a summary.
  removeIf { removedSession -> removedSession.sessionId.matches(scope, removedSession.projection) }
}

private fun MutableMap<SessionDiscoveryScope, SessionDiscoveryDiagnosticsSnapshot>.trimDiagnosticsScope(
  scope: SessionDiscoveryScope,
  transform: (SessionDiscoveryDiagnosticsSnapshot) -> SessionDiscoveryDiagnosticsSnapshot,
) {
  // Like trimSuccessfulScope, an absent key stays absent.
  this[scope]?.let { this[scope] = transform(it) }
}

/** Converts diagnostics into a mergeable snapshot without sessions. */
internal fun SessionDiscoveryDiagnosticsSnapshot.toStateSnapshot(): SessionDiscoveryStateSnapshot = SessionDiscoveryStateSnapshot(
  providers = providers,
  workspaces = workspaces,
)

/** Removes the data covered by [scopes] from this snapshot. */
internal fun SessionDiscoveryStateSnapshot.withoutSuccessfulScopes(scopes: Iterable<SessionDiscoveryScope>): SessionDiscoveryStateSnapshot {
  // Scopes are applied in order, each one to the result of the previous.
  var result = this
  for (scope in scopes) {
    result = when (scope) {
      // An All scope anywhere returns EMPTY at once and discards any trimming already done.
      SessionDiscoveryScope.All -> return SessionDiscoveryStateSnapshot.EMPTY
      is SessionDiscoveryScope.Projection -> result.withoutProjection(scope.projection)
      is SessionDiscoveryScope.AgentWorkspace -> result.withoutAgentWorkspace(scope)
    }
  }
  return result
}

/** Returns whether this snapshot carries discovery data, provider state, or workspace state. */
internal fun SessionDiscoveryStateSnapshot.hasContent(): Boolean {
  // A non-empty projects list counts as content even when every project has lost all of its
  // sessions, because trimming keeps empty projects.
  return sessions.projects.isNotEmpty()
    || providers != SessionProviderStatesSnapshot.EMPTY
    || workspaces != SessionWorkspaceStatesSnapshot.EMPTY
}

/**
 * Workspace state is cleared completely, not only for this projection.
 */
private fun SessionDiscoveryStateSnapshot.withoutProjection(projection: SessionProviderProjection): SessionDiscoveryStateSnapshot {
  return copy(
    sessions = sessions.withoutProjection(projection),
    providers = providers.withoutProjection(projection),
    workspaces = SessionWorkspaceStatesSnapshot.EMPTY,
  )
}

private fun SessionDiscoveryDiagnosticsSnapshot.withoutProjection(
  projection: SessionProviderProjection,
): SessionDiscoveryDiagnosticsSnapshot {
  return copy(
    providers = providers.withoutProjection(projection),
    workspaces = SessionWorkspaceStatesSnapshot.EMPTY,
  )
}

private fun SessionsSnapshot.withoutProjection(projection: SessionProviderProjection): SessionsSnapshot {
  // Projects and worktrees are kept even when filtering leaves them with no sessions.
  return copy(projects = projects.map { it.withoutProjection(projection) })
}

private fun ProjectWorkspace.withoutProjection(projection: SessionProviderProjection): ProjectWorkspace {
  // Sessions are kept or dropped by their archived flag, at both the project and the worktree
  // level.
  return copy(
    sessions = sessions.filterNot { it.matchesProjection(projection) },
    worktrees = worktrees.map { it.withoutProjection(projection) },
  )
}

private fun WorktreeWorkspace.withoutProjection(projection: SessionProviderProjection): WorktreeWorkspace {
  return copy(sessions = sessions.filterNot { it.matchesProjection(projection) })
}

private fun SessionProviderStatesSnapshot.withoutProjection(
  projection: SessionProviderProjection,
): SessionProviderStatesSnapshot {
  // After this, the projection reads as neither initialized nor refreshing, and it has no provider
  // entries.
  return copy(
    initializedProjections = initializedProjections - projection,
    providers = providers.filterNot { it.key.projection == projection },
    refreshInProgressProjections = refreshInProgressProjections - projection,
  )
}

private fun SessionDiscoveryStateSnapshot.withoutAgentWorkspace(
  scope: SessionDiscoveryScope.AgentWorkspace,
): SessionDiscoveryStateSnapshot {
  return copy(
    sessions = sessions.withoutAgentWorkspace(scope),
    providers = providers.withoutAgentWorkspace(scope),
    workspaces = workspaces.withoutAgentWorkspace(scope),
  )
}

private fun SessionDiscoveryDiagnosticsSnapshot.withoutAgentWorkspace(
  scope: SessionDiscoveryScope.AgentWorkspace,
): SessionDiscoveryDiagnosticsSnapshot {
  return copy(
    providers = providers.withoutAgentWorkspace(scope),
    workspaces = workspaces.withoutAgentWorkspace(scope),
  )
}

private fun SessionsSnapshot.withoutAgentWorkspace(scope: SessionDiscoveryScope.AgentWorkspace): SessionsSnapshot {
  return copy(projects = projects.map { it.withoutAgentWorkspace(scope) })
}

private fun ProjectWorkspace.withoutAgentWorkspace(scope: SessionDiscoveryScope.AgentWorkspace): ProjectWorkspace {
  // When the scope's workspace is the project itself, only project sessions are filtered and the
  // worktrees are left untouched. Otherwise the search continues through the worktrees.
  return if (id == scope.workspaceId) {
    copy(sessions = sessions.filterNot { it.matches(scope) })
  }
  else {
    copy(worktrees = worktrees.map { it.withoutAgentWorkspace(scope) })
  }
}

private fun WorktreeWorkspace.withoutAgentWorkspace(scope: SessionDiscoveryScope.AgentWorkspace): WorktreeWorkspace {
  // Worktrees other than the scoped one are returned as they are.
  if (id != scope.workspaceId) return this
  return copy(sessions = sessions.filterNot { it.matches(scope) })
}

private fun SessionProviderStatesSnapshot.withoutAgentWorkspace(
  scope: SessionDiscoveryScope.AgentWorkspace,
): SessionProviderStatesSnapshot {
  return copy(providers = providers.filterNot { it.key.matches(scope) })
}

private fun SessionWorkspaceStatesSnapshot.withoutAgentWorkspace(
  scope: SessionDiscoveryScope.AgentWorkspace,
): SessionWorkspaceStatesSnapshot {
  // State for the whole workspace is removed, whatever the agent or projection of the scope.
  return copy(workspaces = workspaces.filterNot { it.workspaceId == scope.workspaceId })
}

private fun SessionSummary.matches(scope: SessionDiscoveryScope.AgentWorkspace): Boolean {
  // A null scope projection matches both archived and active sessions.
  return id.workspaceId == scope.workspaceId
    && id.agentId == scope.agentId
    && matchesProjection(scope.projection)
}

private fun SessionSummary.matchesProjection(projection: SessionProviderProjection?): Boolean = when (projection) {
  null -> true
  SessionProviderProjection.ACTIVE -> !archived
  SessionProviderProjection.ARCHIVED -> archived
}

private fun SessionSummary.matches(scope: SessionDiscoveryScope): Boolean {
  // Turns the archived flag into a projection, then uses the same id rule as pending removals.
  return id.matches(scope, if (archived) SessionProviderProjection.ARCHIVED else SessionProviderProjection.ACTIVE)
}

private fun SessionId.matches(
  scope: SessionDiscoveryScope,
  projection: SessionProviderProjection,
): Boolean = when (scope) {
  // All matches every id. An AgentWorkspace scope with a null projection matches both projections.
  SessionDiscoveryScope.All -> true
  is SessionDiscoveryScope.Projection -> scope.projection == projection
  is SessionDiscoveryScope.AgentWorkspace -> {
    workspaceId == scope.workspaceId
      && agentId == scope.agentId
      && (scope.projection == null || scope.projection == projection)
  }
}

/**
 * Provider keys carry a projection directly, so it is compared as it is, with null in the scope
 * matching either value.
 */
private fun SessionProviderKey.matches(scope: SessionDiscoveryScope.AgentWorkspace): Boolean {
  return workspaceId == scope.workspaceId
    && agentId == scope.agentId
    && (scope.projection == null || projection == scope.projection)
}

/** Applies authoritative projection lifecycle values after merging all discovery scopes. */
internal fun MergedSessionDiscoveryStateSnapshot.withProjectionLifecycles(
  lifecycles: Map<SessionProviderProjection, ProjectionLifecycle>,
): MergedSessionDiscoveryStateSnapshot {
  // An empty map leaves the merged flags unchanged and returns this instance.
  if (lifecycles.isEmpty()) return this
  // Projections named in lifecycles take their flags from there; all others keep the merged
  // values. Example: initialized {ACTIVE, ARCHIVED} with ARCHIVED's lifecycle set to
  // initialized=false gives {ACTIVE}.
  val initializedProjections = (providers.initializedProjections - lifecycles.keys) +
    lifecycles.filterValues { it.initialized }.keys
  val refreshInProgressProjections = (providers.refreshInProgressProjections - lifecycles.keys) +
    lifecycles.filterValues { it.refreshInProgress }.keys
  return copy(
    providers = providers.copy(
      initializedProjections = initializedProjections,
      refreshInProgressProjections = refreshInProgressProjections,
    ),
  )
}

/**
 * Merges the snapshots by provider/workspace identity after dropping [removedSessions], then applies
 * [addedOrUpdatedSessions].
 */
private fun mergeDiscoverySnapshots(
  snapshots: Collection<SessionDiscoveryStateSnapshot>,
  addedOrUpdatedSessions: Collection<SessionSummary> = emptyList(),
  removedSessions: Set<SessionProjectionKey> = emptySet(),
): MergedSessionDiscoveryStateSnapshot {
  // Removals are stripped from every snapshot before merging, so a removed session cannot come
  // back through another scope's snapshot.
  val retainedSnapshots = if (removedSessions.isEmpty()) {
    snapshots
  }
  else {
    snapshots.map { it.withoutSessions(removedSessions) }
  }
  // The three merges are independent, and each walks retainedSnapshots in collection order, so
  // later snapshots win ties.
  val merged = MergedSessionDiscoveryStateSnapshot(
    sessions = mergeSessionsSnapshots(retainedSnapshots),
    providers = mergeProviderSnapshots(retainedSnapshots),
    workspaces = mergeWorkspaceSnapshots(retainedSnapshots),
  )
  if (addedOrUpdatedSessions.isEmpty()) return merged
  // Additions are folded in one at a time after merging. A session whose workspace id matches no
  // project or worktree is not added anywhere.
  return merged.copy(
    sessions = addedOrUpdatedSessions.fold(merged.sessions) { sessions, session ->
      sessions.withAddedOrUpdatedSession(session)
    },
  )
}

private fun SessionDiscoveryStateSnapshot.withoutSessions(
  removedSessions: Set<SessionProjectionKey>,
): SessionDiscoveryStateSnapshot {
  return copy(sessions = sessions.withoutSessions(removedSessions))
}

private fun SessionsSnapshot.withoutSessions(removedSessions: Set<SessionProjectionKey>): SessionsSnapshot {
  return copy(projects = projects.map { it.withoutSessions(removedSessions) })
}

private fun ProjectWorkspace.withoutSessions(removedSessions: Set<SessionProjectionKey>): ProjectWorkspace {
  // The key pairs the id with the projection taken from the archived flag, so removing an ACTIVE
  // key leaves an archived summary with the same id in place.
  return copy(
    sessions = sessions.filterNot { SessionProjectionKey(it.id, it.projection) in removedSessions },
    worktrees = worktrees.map { it.withoutSessions(removedSessions) },
  )
}

private fun WorktreeWorkspace.withoutSessions(
  removedSessions: Set<SessionProjectionKey>,
): WorktreeWorkspace {
  return copy(sessions = sessions.filterNot { SessionProjectionKey(it.id, it.projection) in removedSessions })
}

/** The projection a session belongs to, based on its archived flag. */
internal val SessionSummary.projection: SessionProviderProjection
  get() = if (archived) SessionProviderProjection.ARCHIVED else SessionProviderProjection.ACTIVE

private fun SessionsSnapshot.withAddedOrUpdatedSession(session: SessionSummary): SessionsSnapshot {
  return copy(projects = projects.map { it.withAddedOrUpdatedSession(session) })
}

private fun ProjectWorkspace.withAddedOrUpdatedSession(session: SessionSummary): ProjectWorkspace {
  // The same routing as withoutAgentWorkspace: a project match updates project sessions, and any
  // other case is passed on to the worktrees.
  return if (id == session.id.workspaceId) {
    copy(sessions = sessions.withAddedOrUpdatedSession(session))
  }
  else {
    copy(worktrees = worktrees.map { it.withAddedOrUpdatedSession(session) })
  }
}

private fun WorktreeWorkspace.withAddedOrUpdatedSession(session: SessionSummary): WorktreeWorkspace {
  // Worktrees other than the session's workspace stay as they are.
  if (id != session.id.workspaceId) return this
  return copy(sessions = sessions.withAddedOrUpdatedSession(session))
}

private fun List<SessionSummary>.withAddedOrUpdatedSession(session: SessionSummary): List<SessionSummary> {
  // A single update goes through the full list merge, so an archived update never replaces an
  // existing active summary. An empty list just becomes listOf(session).
  return mergeSessionSummaries(listOf(session))
}

/** Merges workspace/session projections by stable identity. */
private fun mergeSessionsSnapshots(snapshots: Collection<SessionDiscoveryStateSnapshot>): SessionsSnapshot {
  // LinkedHashMap keeps each project at the position where it was first seen, even when a later
  // snapshot replaces it.
  val workspacesById = LinkedHashMap<SessionWorkspaceId, ProjectWorkspace>()
  for (snapshot in snapshots) {
    for (workspace in snapshot.sessions.projects) {
      val existing = workspacesById[workspace.id]
      // A repeated project takes its other fields from the later snapshot and combines sessions
      // and worktrees from both.
      workspacesById[workspace.id] = if (existing == null) workspace else existing.mergeFrom(workspace)
    }
  }
  return SessionsSnapshot(projects = workspacesById.values.toList())
}

/** Takes the workspace state from [incoming] and merges its sessions and worktrees with this workspace's ones. */
private infix fun ProjectWorkspace.mergeFrom(incoming: ProjectWorkspace): ProjectWorkspace {
  // Every field other than sessions and worktrees comes from incoming.
  return incoming.copy(
    sessions = sessions.mergeSessionSummaries(incoming.sessions),
    worktrees = worktrees.mergeWorktrees(incoming.worktrees),
  )
}

/** Merges worktree workspaces by stable identity. */
private infix fun List<WorktreeWorkspace>.mergeWorktrees(incoming: List<WorktreeWorkspace>): List<WorktreeWorkspace> {
  // When either side is empty, the other list is returned as it is, with no merging.
  if (isEmpty()) return incoming
  if (incoming.isEmpty()) return this

  // Existing worktrees are inserted first, so their order is kept and new worktrees are appended
  // after them.
  val worktreesById = LinkedHashMap<SessionWorkspaceId, WorktreeWorkspace>()
  for (worktree in this) {
    worktreesById[worktree.id] = worktree
  }
  for (worktree in incoming) {
    val existing = worktreesById[worktree.id]
    worktreesById[worktree.id] = if (existing == null) worktree else existing.mergeFrom(worktree)
  }
  return worktreesById.values.toList()
}

/** Takes the worktree state from [incoming] and merges its sessions with this worktree's ones. */
private infix fun WorktreeWorkspace.mergeFrom(incoming: WorktreeWorkspace): WorktreeWorkspace {
  return incoming.copy(
    sessions = sessions.mergeSessionSummaries(incoming.sessions),
  )
}

/**
 * Merges [incoming] summaries into this list by session id, carrying over cost data from the existing
 * summaries. An archived incoming summary does not replace an existing active one.
 */
private infix fun List<SessionSummary>.mergeSessionSummaries(incoming: List<SessionSummary>): List<SessionSummary> {
  // Both shortcuts skip the cost carry-over and ordering. An incoming list reaches the result as
  // it is when this list is empty.
  if (isEmpty()) return incoming
  if (incoming.isEmpty()) return this

  // The carry-over is built from the existing list before any change, and every incoming summary
  // passes through preserveAndRemember before it is compared or inserted.
  val costCarryOver = SessionCostCarryOver.from(this)
  val merged = toMutableList()
  for (summary in incoming) {
    // Ids are found by a linear scan for each incoming summary.
    val index = merged.indexOfFirst { it.id == summary.id }
    // A new id is inserted at its display position, not appended.
    if (index < 0) {
      merged.insertByDisplayOrder(costCarryOver.preserveAndRemember(summary))
      continue
    }

    val existing = merged[index]
    val replacement = costCarryOver.preserveAndRemember(summary)
    // Nothing changes when the replacement equals the existing summary, or when it would archive
    // an active one.
    if (existing != replacement && existing.shouldBeReplacedBy(replacement)) {
      // A changed display time means the summary has to move, so it is removed and reinserted.
      // Otherwise it is replaced in place.
      if (existing.displayOrderAtMs != replacement.displayOrderAtMs) {
        merged.removeAt(index)
        merged.insertByDisplayOrder(replacement)
      }
      else {
        merged[index] = replacement
      }
    }
  }
  return merged
}

/**
 * Returns false only for an active existing summary and an archived incoming one. An archived
 * existing summary is replaced by anything, and an active one is replaced by an active update.
 */
private fun SessionSummary.shouldBeReplacedBy(incoming: SessionSummary): Boolean =
  archived || !incoming.archived

private fun MutableList<SessionSummary>.insertByDisplayOrder(summary: SessionSummary) {
  // Inserts before the first element that sorts after the summary, so ties go after equal
  // elements. With times [300, 100], inserting 200 gives index 1 and [300, 200, 100]. Inserting 50
  // finds no index and is appended.
  val index = indexOfFirst { SESSION_SUMMARY_DISPLAY_COMPARATOR.compare(summary, it) < 0 }
  if (index < 0) add(summary) else add(index, summary)
}

/** Merges provider state by provider key; the latest state for a key wins. */
private fun mergeProviderSnapshots(snapshots: Collection<SessionDiscoveryStateSnapshot>): SessionProviderStatesSnapshot {
  // Flags are unioned, so a projection that any snapshot marks as initialized or refreshing stays
  // marked in the merge.
  val initializedProjections = LinkedHashSet<SessionProviderProjection>()
  val refreshInProgressProjections = LinkedHashSet<SessionProviderProjection>()
  val providersByKey = LinkedHashMap<SessionProviderKey, SessionProviderState>()
  for (snapshot in snapshots) {
    val providers = snapshot.providers
    initializedProjections.addAll(providers.initializedProjections)
    refreshInProgressProjections.addAll(providers.refreshInProgressProjections)
    for (provider in providers.providers) {
      // A later snapshot's state for the same key overwrites the earlier one but keeps the
      // first-seen position.
      providersByKey[provider.key] = provider
    }
  }
  return SessionProviderStatesSnapshot(
    initializedProjections = initializedProjections,
    providers = providersByKey.values.toList(),
    refreshInProgressProjections = refreshInProgressProjections,
  )
}

/** Merges workspace action state by `workspaceId`, keeping the errors of all snapshots. */
private fun mergeWorkspaceSnapshots(snapshots: Collection<SessionDiscoveryStateSnapshot>): SessionWorkspaceStatesSnapshot {
  val statesByWorkspaceId = LinkedHashMap<SessionWorkspaceId, SessionWorkspaceState>()
  for (snapshot in snapshots) {
    for (workspace in snapshot.workspaces.workspaces) {
      val existing = statesByWorkspaceId[workspace.workspaceId]
      // Repeated workspace ids keep the later snapshot's fields and gather the errors of every
      // snapshot.
      statesByWorkspaceId[workspace.workspaceId] = if (existing == null) workspace else existing.mergeFrom(workspace)
    }
  }
  return SessionWorkspaceStatesSnapshot(workspaces = statesByWorkspaceId.values.toList())
}

private infix fun SessionWorkspaceState.mergeFrom(incoming: SessionWorkspaceState): SessionWorkspaceState {
  // Every field comes from incoming except errors, which combine the existing and incoming values.
  return incoming.copy(errors = errors + incoming.errors)
}

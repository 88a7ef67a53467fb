/*
 * Keeps the application-wide session discovery state: per-scope scan results, per-scope
 * diagnostics, projection lifecycle flags, an optional workspace topology and incremental
 * add/remove deltas, all guarded by one lock. Each mutator takes the lock, updates its own
 * structure, rebuilds the combined view with mergeCurrentSnapshots and publishes it with
 * writeMergedSnapshot. writeMergedSnapshot filters out workspaces that visibility providers hide
 * and sets one StateFlow, from which the sessions, providers and workspaces views are derived. A
 * background coroutine loads the warm cache once and then mirrors the warm part of each
 * publication back into the cache. Another coroutine re-publishes whenever any visibility provider
 * reports a change.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryDiagnosticsSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryScope
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.api.SessionWorkspaceVisibilityProvider
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * App-scoped source of truth for frontend session discovery state.
 *
 * Provider-specific scans are collected in [snapshotsByScope] and, together with retained structural
 * deltas, collapsed into one projected [SessionDiscoveryStateSnapshot] by [mergeDiscoverySnapshots]. Startup
 * warm cache data seeds the cache once, but live snapshots, diagnostics, lifecycle changes, and
 * structural deltas are retained so they cannot be overwritten by an early cache hit.
 *
 * Workspace visibility providers can temporarily hide a project while retaining its last loaded
 * rows.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class SessionDiscoveryStateImpl internal constructor(
  serviceScope: CoroutineScope,
  private val warmSnapshotCacheProvider: () -> SessionWarmSnapshotCache,
  warmSnapshotLoadDispatcher: CoroutineDispatcher,
  private val visibilityProviders: List<SessionWorkspaceVisibilityProvider> = emptyList(),
) : SessionDiscoveryState {
  /**
   * Production wiring: the cache instance is fetched lazily through the lambda, the warm load runs
   * on the IO dispatcher, and the visibility providers are those registered for the extension
   * point.
   */
  @Suppress("unused")
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    warmSnapshotCacheProvider = { SessionWarmSnapshotCache.getInstance() },
    warmSnapshotLoadDispatcher = Dispatchers.IO,
    visibilityProviders = SessionWorkspaceVisibilityProvider.EP_NAME.extensionList,
  )

  /**
   * Guards every map below, workspaceTopology and each write to publication; readers observe
   * publication without taking it.
   */
  private val lock = Any()
  /**
   * Holds the visible snapshot and the warm-cache instruction in one value, so a single assignment
   * changes both at once for collectors.
   */
  private val publication = MutableStateFlow(SessionDiscoveryPublication())
  override val snapshot = publication.mapState { it.snapshot }
  override val sessions = snapshot.mapState { it.sessions }
  override val providers = snapshot.mapState { it.providers }
  override val workspaces = snapshot.mapState { it.workspaces }
  /**
   * Incremented each time the ACTIVE projection reports that no refresh is in progress; the
   * test-only accessors return its current value.
   */
  private val activeRefreshCompletionGeneration = AtomicLong()
  /**
   * Successful scan results per scope; linked maps keep insertion order, so the merge input order
   * follows the order in which scopes were stored.
   */
  private val snapshotsByScope = linkedMapOf<SessionDiscoveryScope, SessionDiscoveryStateSnapshot>()
  private val diagnosticsByScope = linkedMapOf<SessionDiscoveryScope, SessionDiscoveryDiagnosticsSnapshot>()
  private val projectionLifecycles = linkedMapOf<SessionProviderProjection, ProjectionLifecycle>()
  /**
   * Workspace list from the last topology reset, carrying no session rows; null until a reset or
   * after a scan whose scope supersedes it.
   */
  private var workspaceTopology: SessionsSnapshot? = null
  /**
   * Pending incremental adds and updates, keyed by id only, so a later change for the same id
   * replaces an earlier one even across projections.
   */
  private val addedOrUpdatedSessionsById = linkedMapOf<SessionId, SessionSummary>()
  /**
   * Tombstones keyed by id and projection; they filter scan rows during merging until a covering
   * scan or workspace completion clears them.
   */
  private val removedSessions = linkedSetOf<SessionProjectionKey>()

  init {
    serviceScope.launch {
      // Any visibility change re-publishes the current state, so hidden or shown workspaces take
      // effect without new scan data; with no providers nothing is emitted.
      merge(*visibilityProviders.map { it.changes }.toTypedArray()).collect {
        synchronized(lock) {
          writeMergedSnapshot(mergeCurrentSnapshots())
        }
      }
    }
    // The cache instance is obtained and read on the load dispatcher rather than on the service's
    // default context.
    serviceScope.launch(warmSnapshotLoadDispatcher) {
      val warmSnapshotCache = warmSnapshotCacheProvider()
      loadWarmSnapshotOnce(warmSnapshotCache = warmSnapshotCache)
      // After the single load, every later change to the warm part of the publication is mirrored
      // into the cache.
      publication
        .mapState { it.warmSnapshot }
        .collect { warmSnapshot ->
          when (warmSnapshot) {
            // Pending means no load result has been published yet, so the cache is left untouched
            // rather than overwritten before it was read.
            WarmSnapshotPublication.Pending -> Unit
            // Absent is published when the load found no cache and no live state exists, or by the
            // test reset; either way the stored cache is cleared.
            WarmSnapshotPublication.Absent -> warmSnapshotCache.clear()
            is WarmSnapshotPublication.Present -> warmSnapshotCache.replaceSnapshot(warmSnapshot.sessions)
          }
        }
    }
  }

  /**
   * Checks for Pending under the lock, reads the cache outside it, then takes the lock again to
   * seed state. Scans can land in between; the else branch below handles that.
   */
  private fun loadWarmSnapshotOnce(warmSnapshotCache: SessionWarmSnapshotCache) {
    synchronized(lock) {
      // Any non-Pending value means a load already ran or a test reset happened, so a second call
      // does nothing.
      if (publication.value.warmSnapshot != WarmSnapshotPublication.Pending) {
        return
      }
    }
    LOG.info("Agent Sessions frontend warm snapshot load started")

    // Read without holding the lock so a slow cache read does not block mutators.
    val warmSnapshot = warmSnapshotCache.snapshot
    synchronized(lock) {
      if (warmSnapshot != null) {
        // A topology reset that arrived before the load is widened with workspaces from the cached
        // snapshot that visibility providers hide, so those rows survive.
        workspaceTopology = workspaceTopology?.withRetainedHiddenWorkspaces(previous = warmSnapshot, visibilityProviders)
      }
      val beforeSessions = mergeCurrentSnapshots().sessions
      val successfulScopesBefore = snapshotsByScope.size
      // With no scan stored yet, the whole cached snapshot, reshaped to the known topology when
      // there is one, becomes the All-scope entry.
      val retainedWarmSessions = if (snapshotsByScope.isEmpty() && warmSnapshot != null) {
        val retainedWarmSnapshot = SessionDiscoveryStateSnapshot(
          sessions = workspaceTopology?.let { topology ->
            warmSnapshot.withReplacedWorkspaceTopology(topology) ?: warmSnapshot
          } ?: warmSnapshot,
        )
        // Stored under All, so the next All scan removes it through the covered-scope cleanup.
        snapshotsByScope[SessionDiscoveryScope.All] = retainedWarmSnapshot
        retainedWarmSnapshot.sessions.sessionCount()
      }
      else {
        // Scans already arrived: cached data for scopes that were scanned is dropped so it cannot
        // override fresher rows, and only a non-empty remainder is stored.
        warmSnapshot?.let { cachedSnapshot ->
          val retainedWarmSnapshot = SessionDiscoveryStateSnapshot(
            sessions = workspaceTopology?.let { topology ->
              cachedSnapshot.withReplacedWorkspaceTopology(topology) ?: cachedSnapshot
            } ?: cachedSnapshot,
          ).withoutSuccessfulScopes(snapshotsByScope.keys)
          if (retainedWarmSnapshot.hasContent()) {
            snapshotsByScope[SessionDiscoveryScope.All] = retainedWarmSnapshot
            retainedWarmSnapshot.sessions.sessionCount()
          }
          else {
            // Nothing left after dropping scanned scopes, so no warm rows are retained and the
            // count logged is zero.
            0
          }
        } ?: 0
      }
      val mergedSnapshot = mergeCurrentSnapshots()
      val costPreservedSnapshot =
        if (warmSnapshot != null && preserveAddedOrUpdatedSessionCostsFrom(warmSnapshot)) {
          mergeCurrentSnapshots()
        }
        else {
          mergedSnapshot
        }
      // Example: a cache miss with no scans, deltas or tombstones gives Absent and clears the
      // cache; a hit, or any live state, writes the merged sessions back.
      val cacheWriteRequested = warmSnapshot != null || hasSessionStateToPersist()
      writeMergedSnapshot(
        costPreservedSnapshot,
        if (cacheWriteRequested) {
          WarmSnapshotPublication.Present(costPreservedSnapshot.sessions)
        }
        else {
          WarmSnapshotPublication.Absent
        },
      )
      LOG.info(
        "Agent Sessions frontend warm snapshot load finished:" +
        " cache=${if (warmSnapshot == null) "miss" else "hit"}" +
        ", successfulScopesBefore=$successfulScopesBefore" +
        ", topologyKnown=${workspaceTopology != null}" +
        ", source=${warmSnapshot?.diagnosticSummary() ?: "none"}" +
        ", retainedWarmSessions=$retainedWarmSessions" +
        ", before=${beforeSessions.diagnosticSummary()}" +
        ", after=${costPreservedSnapshot.sessions.diagnosticSummary()}" +
        ", cacheWriteRequested=$cacheWriteRequested"
      )
    }
  }

  /**
   * Costs are captured from the merged state before covered scopes and deltas are removed, so rows
   * in the new snapshot keep costs already known for the same sessions.
   */
  override fun replaceSuccessfulSnapshot(scope: SessionDiscoveryScope, snapshot: SessionDiscoveryStateSnapshot) {
    synchronized(lock) {
      val costCarryOver = SessionCostCarryOver.from(mergeCurrentSnapshots().sessions)
      // A full scan supersedes older scoped caches; newer scoped snapshots cannot survive an All scan.
      snapshotsByScope.removeCoveredSuccessfulScopes(scope)
      diagnosticsByScope.removeCoveredDiagnosticsScopes(scope)
      // Scopes that supersede the topology make the scan's own workspace set authoritative again.
      if (scope.supersedesWorkspaceTopology()) {
        workspaceTopology = null
      }
      // Structural changes newer than this scan remain until their own replacement coverage arrives.
      addedOrUpdatedSessionsById.removeCoveredAddedOrUpdatedSessions(scope)
      removedSessions.removeCoveredSessions(scope)
      // Stored after the cleanup, so this scope's own entry is never removed by its coverage
      // check.
      snapshotsByScope[scope] = costCarryOver.preserveIn(snapshot)
      writeMergedSnapshot(mergeCurrentSnapshots())
    }
  }

  @TestOnly
  fun resetForUiTest(): Long {
    synchronized(lock) {
      snapshotsByScope.clear()
      diagnosticsByScope.clear()
      projectionLifecycles.clear()
      workspaceTopology = null
      addedOrUpdatedSessionsById.clear()
      removedSessions.clear()
      writeMergedSnapshot(mergeCurrentSnapshots(), WarmSnapshotPublication.Absent)
      return activeRefreshCompletionGeneration.get()
    }
  }

  @TestOnly
  fun activeRefreshCompletionGenerationForUiTest(): Long = activeRefreshCompletionGeneration.get()

  override fun replaceDiagnosticsSnapshot(scope: SessionDiscoveryScope, snapshot: SessionDiscoveryDiagnosticsSnapshot) {
    synchronized(lock) {
      diagnosticsByScope.removeCoveredDiagnosticsScopes(scope)
      diagnosticsByScope[scope] = snapshot
      // Passing the current warm value keeps the cache content unchanged, so diagnostics-only
      // updates do not rewrite the stored sessions.
      writeMergedSnapshot(mergeCurrentSnapshots(), publication.value.warmSnapshot)
    }
  }

  /**
   * Records a projection's lifecycle flags and publishes them with the cache content unchanged.
   */
  override fun updateProjectionLifecycle(
    projection: SessionProviderProjection,
    initialized: Boolean,
    refreshInProgress: Boolean,
  ) {
    synchronized(lock) {
      projectionLifecycles[projection] = ProjectionLifecycle(
        initialized = initialized,
        refreshInProgress = refreshInProgress,
      )
      writeMergedSnapshot(mergeCurrentSnapshots(), publication.value.warmSnapshot)
      // The generation changes after publishing, so an observer seeing the new number also sees
      // the new lifecycle in the snapshot.
      if (projection == SessionProviderProjection.ACTIVE && !refreshInProgress) {
        activeRefreshCompletionGeneration.incrementAndGet()
      }
    }
  }

  override fun resetWorkspaceTopology(projects: List<ProjectWorkspace>) {
    projects.validateWorkspaceTopology()
    // Validation and the no-rows precondition run before locking, so invalid input fails without
    // touching state.
    require(projects.all { it.hasNoSessionRows() }) { "Workspace topology reset must not carry session rows" }
    synchronized(lock) {
      val beforeSessions = mergeCurrentSnapshots().sessions
      val incomingTopology = SessionsSnapshot(projects = projects)
      val incomingWorkspaceIds = incomingTopology.workspaceIds()
      // Example: cached workspaces A, B and C with incoming A and B hidden give retained {A, B}
      // and removed {C}.
      val nextTopology = incomingTopology.withRetainedHiddenWorkspaces(previous = beforeSessions, visibilityProviders)
      val retainedWorkspaceIds = nextTopology.workspaceIds()
      val retainedHiddenWorkspaceIds = retainedWorkspaceIds - incomingWorkspaceIds
      val removedWorkspaceIds = cachedWorkspaceIds() - retainedWorkspaceIds
      val removedRowsBefore = beforeSessions.countSessionsInWorkspaces(removedWorkspaceIds)
      // Purging removed workspaces before storing the topology keeps their rows, deltas and
      // tombstones out of the next merge.
      removeWorkspacesFromCaches(removedWorkspaceIds)
      workspaceTopology = nextTopology
      val mergedSnapshot = mergeCurrentSnapshots()
      writeMergedSnapshot(mergedSnapshot)
      LOG.info(
        "Agent Sessions frontend workspace topology reset applied:" +
        " incomingProjects=${projects.size}" +
        ", incomingWorkspaces=${incomingWorkspaceIds.size}" +
        ", retainedHiddenWorkspaces=${retainedHiddenWorkspaceIds.size}" +
        ", removedWorkspaces=${removedWorkspaceIds.size}" +
        ", removedRowsBefore=$removedRowsBefore" +
        ", before=${beforeSessions.diagnosticSummary()}" +
        ", after=${mergedSnapshot.sessions.diagnosticSummary()}" +
        ", warmLoaded=${publication.value.warmSnapshot != WarmSnapshotPublication.Pending}"
      )
    }
  }

  /**
   * Applies incremental removals before additions, so an id present in both lists ends up added.
   */
  override fun changeSessions(
    projection: SessionProviderProjection,
    addedOrUpdated: List<SessionSummary>,
    removed: List<SessionId>,
  ) {
    require(addedOrUpdated.all { it.projection == projection }) {
      "Added-or-updated session projections must match the session archived flags"
    }
    synchronized(lock) {
      val costCarryOver = SessionCostCarryOver.from(mergeCurrentSnapshots().sessions)
      removed.forEach { sessionId ->
        if (addedOrUpdatedSessionsById[sessionId]?.projection == projection) {
          addedOrUpdatedSessionsById.remove(sessionId)
        }
        removedSessions += SessionProjectionKey(sessionId = sessionId, projection = projection)
      }
      // An add cancels the tombstone for its own id and projection and replaces any pending entry
      // for that id.
      addedOrUpdated.forEach { session ->
        removedSessions -= SessionProjectionKey(sessionId = session.id, projection = session.projection)
        // Cost carry-over is taken from the merged state before this change, so an updated row
        // keeps a known cost.
        addedOrUpdatedSessionsById[session.id] = costCarryOver.preserveAndRemember(session)
      }
      writeMergedSnapshot(mergeCurrentSnapshots())
    }
  }

  /**
   * Closes a workspace scope's scan: rows already stored for it stay, minus those tombstoned while
   * the scan ran.
   */
  override fun completeProviderDiscovery(scope: SessionDiscoveryScope.AgentWorkspace) {
    synchronized(lock) {
      // Preserve rows that arrived concurrently; clear only the workspace/provider scope whose scan completed.
      val retainedScopeSessions = snapshotsByScope[scope]
        ?.withoutSessions(removedSessions)
        ?.sessions
        ?: SessionsSnapshot.EMPTY
      // A workspace scan supersedes older scoped scans for the same workspace but leaves other scopes intact.
      snapshotsByScope.removeCoveredSuccessfulScopes(scope)
      // Those tombstones were just applied to the retained rows, so they can be cleared.
      removedSessions.removeCoveredSessions(scope)
      // Stored even when empty, so the scope still counts as successfully scanned.
      snapshotsByScope[scope] = SessionDiscoveryStateSnapshot(retainedScopeSessions)
      writeMergedSnapshot(mergeCurrentSnapshots())
    }
  }

  /**
   * Merge order: scans and diagnostics with tombstones applied, then lifecycles, then topology,
   * then pending deltas last so they override scan rows.
   */
  private fun mergeCurrentSnapshots(): MergedSessionDiscoveryStateSnapshot {
    val mergedSnapshot = mergeDiscoverySnapshots(
      snapshots = snapshotsByScope.values + diagnosticsByScope.values.map { snapshot -> snapshot.toStateSnapshot() },
      removedSessions = removedSessions,
    ).withProjectionLifecycles(projectionLifecycles)
    // A null result from the topology replacement leaves the merged sessions as they are.
    val topologySnapshot = workspaceTopology
      ?.let { topology -> mergedSnapshot.sessions.withReplacedWorkspaceTopology(topology) ?: mergedSnapshot.sessions }
      ?: mergedSnapshot.sessions
    val sessions = addedOrUpdatedSessionsById.values.fold(topologySnapshot) { acc, session -> acc.withAddedOrUpdatedSession(session) }
    return mergedSnapshot.copy(sessions = sessions)
  }

  /**
   * By default Pending stays Pending; otherwise the cache is sent the unfiltered sessions, so rows
   * of hidden workspaces stay persisted.
   */
  private fun writeMergedSnapshot(
    snapshot: MergedSessionDiscoveryStateSnapshot,
    warmSnapshot: WarmSnapshotPublication =
      if (publication.value.warmSnapshot == WarmSnapshotPublication.Pending) {
        WarmSnapshotPublication.Pending
      }
      else {
        WarmSnapshotPublication.Present(snapshot.sessions)
      },
  ) {
    val visibleSessions = snapshot.sessions.visibleWorkspaces(visibilityProviders)
    // Hidden workspace ids are also stripped from the providers and workspaces sections, not only
    // from the session rows.
    val hiddenWorkspaceIds = snapshot.sessions.workspaceIds() - visibleSessions.workspaceIds()
    publication.value = SessionDiscoveryPublication(
      snapshot = SessionDiscoveryStateSnapshot(
        sessions = visibleSessions,
        providers = snapshot.providers,
        workspaces = snapshot.workspaces,
      ).withoutWorkspaces(hiddenWorkspaceIds),
      warmSnapshot = warmSnapshot,
    )
  }

  /**
   * Scopes aimed at a removed workspace are dropped whole; other scopes keep only data for the
   * remaining workspaces. An empty set changes nothing.
   */
  private fun removeWorkspacesFromCaches(workspaceIds: Set<SessionWorkspaceId>) {
    if (workspaceIds.isEmpty()) {
      return
    }
    // Iterates over a copy because entries are removed or replaced during the loop.
    snapshotsByScope.entries.toList().forEach { (scope, snapshot) ->
      if (scope.matchesAnyWorkspace(workspaceIds)) {
        snapshotsByScope.remove(scope)
      }
      else {
        snapshotsByScope[scope] = snapshot.withoutWorkspaces(workspaceIds)
      }
    }
    diagnosticsByScope.entries.toList().forEach { (scope, snapshot) ->
      if (scope.matchesAnyWorkspace(workspaceIds)) {
        diagnosticsByScope.remove(scope)
      }
      else {
        diagnosticsByScope[scope] = snapshot.withoutWorkspaces(workspaceIds)
      }
    }
    // Removing from the key view drops the map entries themselves.
    addedOrUpdatedSessionsById.keys.removeIf { it.workspaceId in workspaceIds }
    removedSessions.removeIf { it.sessionId.workspaceId in workspaceIds }
  }

  /**
   * Collects every workspace id referenced anywhere in the held state, so a topology reset can
   * purge any workspace it no longer retains.
   */
  private fun cachedWorkspaceIds(): Set<SessionWorkspaceId> = buildSet {
    snapshotsByScope.values.forEach { snapshot ->
      addAll(snapshot.sessions.workspaceIds())
      snapshot.providers.providers.forEach { provider -> add(provider.key.workspaceId) }
      snapshot.workspaces.workspaces.forEach { workspace -> add(workspace.workspaceId) }
    }
    diagnosticsByScope.values.forEach { snapshot ->
      snapshot.providers.providers.forEach { provider -> add(provider.key.workspaceId) }
      snapshot.workspaces.workspaces.forEach { workspace -> add(workspace.workspaceId) }
    }
    workspaceTopology?.let { addAll(it.workspaceIds()) }
    addedOrUpdatedSessionsById.keys.forEach { sessionId -> add(sessionId.workspaceId) }
    removedSessions.forEach { removedSession -> add(removedSession.sessionId.workspaceId) }
  }

  /**
   * Decides whether the warm load publishes Present even after a cache miss.
   */
  private fun hasSessionStateToPersist(): Boolean =
    snapshotsByScope.isNotEmpty() ||
    addedOrUpdatedSessionsById.isNotEmpty() ||
    removedSessions.isNotEmpty()

  /**
   * Rewrites pending deltas in place with carried-over costs and reports whether any of them
   * changed.
   */
  private fun preserveAddedOrUpdatedSessionCostsFrom(sessions: SessionsSnapshot): Boolean {
    val costCarryOver = SessionCostCarryOver.from(sessions)
    var changed = false
    addedOrUpdatedSessionsById.replaceAll { _, session ->
      costCarryOver.preserveIn(session).also { preservedSession ->
        if (preservedSession != session) {
          changed = true
        }
      }
    }
    return changed
  }
}

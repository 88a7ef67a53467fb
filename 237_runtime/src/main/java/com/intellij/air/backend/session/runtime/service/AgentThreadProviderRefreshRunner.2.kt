/*
 * Publishes one logical agent's claimed thread rows or load state into the workspace state store,
 * and applies provider refresh hints to live thread presentations. publishClaimedRows and
 * publishLoadState run inside refreshScopeOwner's logical-agent scope. Each begins a discovery
 * generation for the (workspace, agent) scope and passes an outcome, with the threads seen before,
 * to logicalAgentOutcomeApplier. runHintRefresh resolves target workspaces from a state snapshot
 * and an open-thread-view snapshot, then launches one child coroutine per target. Each child
 * re-admits itself inside the scope, prefetches hints, requests a reload for lost named sessions,
 * binds pending surfaces and patches live presentations.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.describeScope
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceListing
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.backend.sessionList.AgentSessionArchiveTransitions
import com.intellij.air.backend.sessionList.AgentSessionLivePatch
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicLong

/**
 * Coordinates the state store, the content repository, thread loading and the optional per-source
 * rebind support. Callers supply sources, error messages, open-surface snapshots, live
 * presentation updates and reload requests as functions, so every lookup goes through them at call
 * time.
 */
internal class AgentThreadProviderRefreshRunner(
  private val refreshScopeOwner: AgentThreadRefreshScopeOwner,
  private val threadLoadSupport: AgentThreadLoadSupport,
  private val logicalAgentOutcomeApplier: AgentThreadLogicalAgentOutcomeApplier,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val projectCatalog: AgentThreadProjectCatalogService,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val archivedWriteAdmission: AgentSessionArchivedWriteAdmission,
  private val refreshSupportProvider: (AgentThreadSourceKey) -> AgentThreadRebindSupport?,
  private val resolveProviderErrorMessage: (AgentId, Throwable) -> String?,
  private val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot = defaultOpenAgentThreadViewSnapshotProvider(),
  private val updateLivePresentations: (Map<LocalSessionIdentity, AgentSessionLivePatch>, AgentId) -> Unit,
  private val requestLogicalAgentReload: (agentId: AgentId, Set<Path>, Set<String>) -> Unit,
  private val archiveTransitions: AgentSessionArchiveTransitions? = null,
) {
  /**
   * Chooses the sources for a logical agent or a source key, with archived-write admission taken
   * into account.
   */
  private val sourceSelector = AgentRefreshSourceSelector(threadSourcesProvider, archivedWriteAdmission)
  /**
   * The publication counter is read only in log messages, to correlate the skip and publish lines
   * of one call.
   */
  private val publicationIds = AtomicLong()

  suspend fun publishClaimedRows(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    loading: Boolean,
    claimedRows: List<AgentThreadClaimedSourceRows>,
    refreshing: Boolean = false,
  ) {
    // The id is taken before the scope is entered, so it reflects call order rather than the order
    // in which scopes actually run.
    val publicationId = publicationIds.incrementAndGet()
    refreshScopeOwner.withLogicalAgentScope(workspaceId, agentId) {
      val sources = sourceSelector.sourcesForLogicalAgent(agentId)
      // Only an empty claim list can be filtered out here; a non-empty list always goes on to
      // discovery.
      if (claimedRows.isEmpty()) {
        val shownLoading = stateStore.snapshot()
          .resolveAgentThreadWorkspace(workspaceId)
          ?.agentIdLoadStates
          ?.get(agentId) == AgentIdLoadState.LOADING
        val publishes = when {
          // This branch is tested first, so with no sources a loading or refreshing call is
          // skipped. It publishes only to clear a shown indicator: shownLoading=true,
          // loading=false, refreshing=false gives true, and loading=true gives false.
          sources.isEmpty() -> shownLoading && !loading && !refreshing
          // While loading or refreshing, always publish. Otherwise publish only when a loading indicator
          // is shown, a materialized replica source exists, or rows of this agent are in the workspace.
          loading || refreshing -> true
          shownLoading -> true
          else -> sources.any { discoverySourceKind(it) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA } ||
                  stateStore.snapshot().findWorkspaceThreads(workspaceId).any { it.agentId == agentId }
        }
        if (!publishes) {
          if (LOG.isDebugEnabled) {
            LOG.debug(
              "Claims publication id=${publicationId} agent=${agentId} workspaceId=${workspaceId.value} skipped " +
              "(no claim, sources=${sources.size}, loading=${loading}, refreshing=${refreshing}, shownLoading=${shownLoading})"
            )
          }
          // Skipping returns before beginSessionDiscovery, so no discovery generation is started
          // for this call.
          return@withLogicalAgentScope
        }
      }
      val scope = agentSessionDiscoveryScope(workspaceId, agentId)
      // One generation is begun for this single scope; getValue throws NoSuchElementException if
      // the returned map lacks the scope.
      val discoveryGeneration = stateStore
        .beginSessionDiscovery(listOf(scope))
        .getValue(scope)
      // Taken after discovery begins; this one snapshot supplies the workspace, the previous
      // threads and the known session ids used below.
      val stateSnapshot = stateStore.snapshot()
      val workspace = stateSnapshot.resolveAgentThreadWorkspace(workspaceId)
      if (workspace == null) {
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Claims publication id=${publicationId} agent=${agentId} workspaceId=${workspaceId.value} skipped " +
            "(unknown workspace)"
          )
        }
        return@withLogicalAgentScope
      }
      // The pre-publication threads are passed to every apply call in this method, including the
      // load-state shortcuts.
      val previousSnapshotThreads = stateSnapshot.findWorkspaceThreads(workspaceId)
      // While loading, claimed rows are not loaded at all; only a LOADING state is published under
      // the new generation.
      if (loading) {
        applyLoadState(
          workspaceId = workspaceId,
          agentId = agentId,
          discoveryGeneration = discoveryGeneration,
          loadState = AgentIdLoadState.LOADING,
          previousSnapshotThreads = previousSnapshotThreads,
        )
        return@withLogicalAgentScope
      }
      // The claimed rows are loaded against the workspace's operational project directory.
      val projectDirectory = workspace.operationalProjectDirectory(contentRepository::projectDirectory)
      if (projectDirectory == null) {
        // Warn only when claimed rows are actually dropped; in both cases the agent is marked as loaded.
        val droppedClaimedRows = claimedRows.any { claim -> claim.rows.isNotEmpty() || claim.localRows.isNotEmpty() }
        if (droppedClaimedRows) {
          LOG.warn(
            "Claims publication id=${publicationId} agent=${agentId} workspaceId=${workspaceId.value} dropped its claimed rows: " +
            "the project directory is unknown"
          )
        }
        else if (LOG.isDebugEnabled) {
          LOG.debug(
            "Claims publication id=${publicationId} agent=${agentId} workspaceId=${workspaceId.value} skipped " +
            "(unknown project directory)"
          )
        }
        // The agent is marked LOADED even though no rows were loaded, so a shown loading indicator
        // can be cleared.
        applyLoadState(
          workspaceId = workspaceId,
          agentId = agentId,
          discoveryGeneration = discoveryGeneration,
          loadState = AgentIdLoadState.LOADED,
          previousSnapshotThreads = previousSnapshotThreads,
        )
        return@withLogicalAgentScope
      }

      // The refresh target keeps the directory as a Path, while the load target below keeps the
      // original string.
      val target = AgentRefreshTarget(
        workspaceId = workspaceId,
        projectDirectory = Path.of(projectDirectory),
      )
      val projects = projectCatalog.collectProjectsIfNeeded()
      val openProject = buildOpenProjectForWorkspace(
        projects = projects,
        workspaceId = workspaceId,
      )
      val loadTarget = AgentThreadWorkspaceLoadTarget(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        project = openProject,
      )
      // The open-surfaces snapshot is taken before rows are loaded and is reused for every source
      // key in the hint pass.
      val openThreadViewSnapshot = openAgentThreadViewSnapshotProvider()
      // A linked set keeps source keys first, then claim keys, without duplicates. For example,
      // sources [A, B] and claims [B, C] give A, B, C.
      val sourceKeys = linkedSetOf<AgentThreadSourceKey>()
      sourceKeys += sources.map { source -> source.sourceKey }
      sourceKeys += claimedRows.map { claim -> claim.source.sourceKey }
      // Known session ids are read from the pre-load snapshot, so hints are collected against what
      // was loaded before this publication.
      val knownSessionIdsBySourceKey = sourceKeys.associateWith { sourceKey ->
        stateSnapshot.collectLoadedProviderSessionIdsByPath(
          sourceKey = sourceKey,
          targetWorkspaceIds = setOf(workspaceId),
        )
      }
      val claimedOutcome = threadLoadSupport.loadClaimedRows(
        agentId = agentId,
        claimedRows = claimedRows,
        sources = sources,
        target = loadTarget,
      )
      val listing = claimedOutcome.result.listing
      val threads = listing.threads.withArchiveTransitions(archiveTransitions)
      // An identical list instance means withArchiveTransitions changed nothing, so the outcome is
      // reused; otherwise result and listing are copied with the new threads.
      val claimed = if (threads === listing.threads) claimedOutcome
      else claimedOutcome.copy(result = claimedOutcome.result.copy(listing = listing.copy(threads = threads)))
      // When refreshing, rows are published but the agent's load state stays LOADING.
      val loaded = if (!refreshing) claimed
      else claimed.copy(result = claimed.result.withAgentLoadState(agentId, AgentIdLoadState.LOADING))
      val outcome = withProviderRefreshOutcome(loaded, loaded.result.toProviderRefreshOutcome(agentId))
      // When the applier returns false, no live presentation, warm snapshot or publish log
      // follows.
      if (!logicalAgentOutcomeApplier.apply(
          workspaceId = workspaceId,
          discoveryGeneration = discoveryGeneration,
          loadOutcome = outcome,
          previousSnapshotThreads = previousSnapshotThreads,
        )
      ) {
        return@withLogicalAgentScope
      }

      val path = workspaceId.toLegacySourceProjectPath()
      // Outcomes are keyed by the workspace's legacy source project path and hold exactly that one
      // entry.
      val outcomes = linkedMapOf(path to outcome.result.toProviderRefreshOutcome(agentId))
      // One hint pass runs per source key, each with only that key's sources. A key that comes
      // only from claims gets an empty source list.
      for (sourceKey in sourceKeys) {
        applyRefreshHintsToLivePresentation(
          sourceKey = sourceKey,
          sources = sources.filter { source -> source.sourceKey == sourceKey },
          targetPaths = setOf(path),
          outcomes = outcomes,
          knownSessionIdsByPath = knownSessionIdsBySourceKey[sourceKey] ?: emptyMap(),
          openThreadViewSnapshot = openThreadViewSnapshot,
          projectDirectoriesByPath = buildProjectDirectoriesByPath(setOf(target)),
          rows = outcome.result.listing.threads,
        )
      }
      // Warm snapshots are synced only for the paths that completeWarmSnapshotPaths selects from
      // these outcomes.
      contentRepository.syncWarmSnapshotsFromRuntime(completeWarmSnapshotPaths(outcomes))
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Published claims id=${publicationId} agent=${agentId} workspaceId=${workspaceId.value} outcome=${outcome.kind.name}, " +
          "rows=${outcome.result.listing.threads.size}"
        )
      }
    }
  }

  /**
   * Changes an existing load state only. It does nothing when the workspace is unknown, when the
   * agent has no load state yet, or when the state is already loadState, so it never adds a new
   * agent entry.
   */
  suspend fun publishLoadState(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    loadState: AgentIdLoadState,
  ) {
    refreshScopeOwner.withLogicalAgentScope(workspaceId, agentId) {
      val stateSnapshot = stateStore.snapshot()
      val workspace = stateSnapshot.resolveAgentThreadWorkspace(workspaceId) ?: return@withLogicalAgentScope
      val currentLoadState = workspace.agentIdLoadStates.get(agentId)
      if (currentLoadState == null || currentLoadState == loadState) {
        return@withLogicalAgentScope
      }
      // A discovery generation is begun only after the state is known to change.
      val scope = agentSessionDiscoveryScope(workspaceId, agentId)
      val discoveryGeneration = stateStore
        .beginSessionDiscovery(listOf(scope))
        .getValue(scope)
      applyLoadState(
        workspaceId = workspaceId,
        agentId = agentId,
        discoveryGeneration = discoveryGeneration,
        loadState = loadState,
        previousSnapshotThreads = stateSnapshot.findWorkspaceThreads(workspaceId),
      )
    }
  }

  /**
   * Wraps the load state in an outcome of kind LOADING whose listing holds only this agent's load
   * state, even when the state is LOADED. The applier's boolean result is ignored.
   */
  private fun applyLoadState(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    discoveryGeneration: AgentSessionDiscoveryGeneration,
    loadState: AgentIdLoadState,
    previousSnapshotThreads: List<AgentThread>,
  ) {
    logicalAgentOutcomeApplier.apply(
      workspaceId = workspaceId,
      discoveryGeneration = discoveryGeneration,
      loadOutcome = AgentThreadLogicalAgentLoadOutcome(
        agentId = agentId,
        kind = AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
        result = AgentThreadLoadResult(
          listing = AgentWorkspaceListing(
            agentIdLoadStates = mapOf(agentId to loadState),
          ),
        ),
      ),
      previousSnapshotThreads = previousSnapshotThreads,
    )
  }

  /**
   * Collects hint session ids from the rebind support, without pending surfaces, prefetches hints
   * for them, and patches rows of this source key. It returns early when the key has no rebind
   * support.
   */
  private suspend fun applyRefreshHintsToLivePresentation(
    sourceKey: AgentThreadSourceKey,
    sources: List<AgentSessionSource>,
    targetPaths: Set<String>,
    outcomes: Map<String, AgentRefreshOutcome>,
    knownSessionIdsByPath: Map<String, Set<AgentSessionId>>,
    openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
    projectDirectoriesByPath: Map<String, String>,
    rows: List<AgentThread>,
  ) {
    val refreshSupport = refreshSupportProvider(sourceKey) ?: return
    val hintSessionIdsByPath = refreshSupport.collectRefreshHintSessionIdsByPath(
        targetPaths = targetPaths,
        outcomes = outcomes,
        knownSessionIdsByPath = knownSessionIdsByPath,
        pendingSurfacesSnapshotByPath = emptyMap(),
        concreteIdentitiesByPath = openThreadViewSnapshot.concreteThreadIdentitiesByPath(sourceKey),
      )
    val refreshHintsByPath = AgentThreadRefreshHintsPrefetch.prefetchAndApply(
      sources = sources,
      sourceKey = sourceKey,
      outcomes = outcomes,
      targetPaths = targetPaths,
      hintSessionIdsByPath = hintSessionIdsByPath,
      pendingSurfacesByPath = emptyMap(),
      projectDirectoriesByPath = projectDirectoriesByPath,
      namedAgentSessionIds = emptySet(),
    )
    // Maps each row's agent session id to its local identity, for this source key only. Rows
    // without a session id are dropped, and a duplicate id keeps the last row.
    val sessionsById = rows.asSequence()
      .filter { thread -> sourceKey == thread.sourceKey }
      .mapNotNull { thread ->
        val id = thread.agentSessionId ?: return@mapNotNull null
        id to thread.localIdentity
      }
      .toMap()
    val patches = toLivePatches(presentationUpdates(refreshHintsByPath, targetPaths), sessionsById)
    // With no patches, the content repository is not touched.
    if (patches.isEmpty()) return
    // The presentation update runs only through withAvailableSource for this key.
    contentRepository.withAvailableSource(sourceKey) {
      updateLivePresentations(patches, sourceKey.agentId)
    }
  }

  /**
   * Fans the hint refresh for one source update out to every resolved target workspace; the
   * refresh id tags logs and pending-surface binding.
   */
  suspend fun runHintRefresh(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    updateEvent: AgentSessionSourceUpdateEvent,
  ) {
    refreshEachTarget(sourceKey, refreshId, updateEvent, "Provider hint refresh") { target ->
      refreshLoadedProviderHintsPath(
        sourceKey = sourceKey,
        refreshId = refreshId,
        updateEvent = updateEvent,
        target = target,
      )
    }
  }

  /** Resolves the refresh targets and fans the refresh out over them. See [resolveRefreshTargets]. */
  private suspend fun refreshEachTarget(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    updateEvent: AgentSessionSourceUpdateEvent,
    refreshKind: String,
    refreshTarget: suspend (AgentRefreshTarget) -> Unit,
  ) {
    // These routing snapshots are taken once, outside any agent scope; each target re-checks
    // against fresh snapshots in admitRefresh.
    val routingSnapshot = stateStore.snapshot()
    val routingOpenSurfaces = openAgentThreadViewSnapshotProvider()
    val candidateTargets = resolveRefreshTargets(
      stateSnapshot = routingSnapshot,
      openThreadViewSnapshot = routingOpenSurfaces,
      sourceKey = sourceKey,
      updateEvent = updateEvent,
    )
    if (candidateTargets.isEmpty()) {
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "$refreshKind id=$refreshId agent=${sourceKey.agentId} skipped (no target workspaces, ${describeScope(updateEvent)})"
        )
      }
      return
    }
    // coroutineScope waits for all per-target children; a failure in one cancels the others and is
    // rethrown to the caller.
    coroutineScope {
      for (target in candidateTargets) {
        launch {
          refreshTarget(target)
        }
      }
    }
  }

  /**
   * Re-derives the current refresh target and current snapshots and decides whether the refresh is
   * still admitted. Returns null (skip) when the refresh no longer targets [workspaceId], and otherwise
   * carries the snapshots taken here for the caller to derive its state from.
   */
  private suspend fun admitRefresh(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    updateEvent: AgentSessionSourceUpdateEvent,
    workspaceId: SessionWorkspaceId,
    refreshKind: String,
  ): AdmittedRefresh? {
    val openThreadViewSnapshot = openAgentThreadViewSnapshotProvider()
    val stateSnapshot = stateStore.snapshot()
    // singleOrNull also yields null when more than one target carries this workspace id, and that
    // case is skipped too.
    val currentTarget = resolveRefreshTargets(stateSnapshot, openThreadViewSnapshot, sourceKey, updateEvent)
      .singleOrNull { it.workspaceId == workspaceId }
    if (currentTarget == null) {
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "$refreshKind id=$refreshId agent=${sourceKey.agentId} workspaceId=${workspaceId.value} skipped after scope admission"
        )
      }
      return null
    }
    return AdmittedRefresh(currentTarget, stateSnapshot, openThreadViewSnapshot)
  }

  /**
   * Runs one hint refresh for one target workspace under the logical-agent scope. It admits the
   * refresh, gathers outcomes and known ids, prefetches hints, requests a reload for lost
   * sessions, binds pending surfaces, then patches live presentations of shown rows.
   */
  private suspend fun refreshLoadedProviderHintsPath(
    sourceKey: AgentThreadSourceKey,
    refreshId: Long,
    updateEvent: AgentSessionSourceUpdateEvent,
    target: AgentRefreshTarget,
  ) {
    val agentId = sourceKey.agentId
    val workspaceId = target.workspaceId
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Starting agent hint refresh id=${refreshId} agent=${agentId} workspaceId=${workspaceId.value} " +
        "projectDirectory=${target.projectDirectoryPath} (${describeScope(updateEvent)})"
      )
    }
    refreshScopeOwner.withLogicalAgentScope(workspaceId, agentId) {
      // Admission runs after the scope is entered, and everything below uses its snapshots rather
      // than the routing ones.
      val admitted = admitRefresh(sourceKey, refreshId, updateEvent, workspaceId, "Provider hint refresh")
                   ?: return@withLogicalAgentScope
      val currentTarget = admitted.target
      val stateSnapshot = admitted.stateSnapshot
      val openThreadViewSnapshot = admitted.openThreadViewSnapshot
      val targetWorkspaceIds = setOf(workspaceId)
      // Exactly one path is refreshed: the admitted target's legacy source project path.
      val targetPaths = setOf(currentTarget.workspaceId.toLegacySourceProjectPath())
      val sources = sourceSelector.sourcesFor(sourceKey)
      // Without sources, nothing is done, including the lost-session check.
      if (sources.isEmpty()) {
        return@withLogicalAgentScope
      }
      val projectDirectoriesByPath = buildProjectDirectoriesByPath(setOf(currentTarget))
      val projects = projectCatalog.collectProjectsIfNeeded()
      val openProject = buildOpenProjectForWorkspace(
        projects = projects,
        workspaceId = workspaceId,
      )
      // May be null. Hint ids then fall back to the known session ids, and pending-surface binding
      // is skipped.
      val refreshSupport = refreshSupportProvider(sourceKey)
      val pendingSurfacesSnapshotByPath = openThreadViewSnapshot.pendingSurfacesByPath(sourceKey)
      val outcomes = stateSnapshot.collectCurrentProviderOutcomes(
        targetPaths = targetPaths,
        sourceKey = sourceKey,
      )
      val knownSessionIdsByPath = stateSnapshot.collectLoadedProviderSessionIdsByPath(
          sourceKey = sourceKey,
          targetWorkspaceIds = targetWorkspaceIds,
        )
      val namedSessionIds = updateEvent.sessionIds.orEmpty()
      // Names that do not parse as session ids are dropped here, but stay in namedSessionIds for
      // the lost-session check.
      val namedAgentSessionIds = namedSessionIds.mapNotNullTo(linkedSetOf()) { AgentSessionId.ofTextOrNull(it) }
      val hintSessionIdsByPath = refreshSupport?.collectRefreshHintSessionIdsByPath(
          targetPaths = targetPaths,
          outcomes = outcomes,
          knownSessionIdsByPath = knownSessionIdsByPath,
          pendingSurfacesSnapshotByPath = pendingSurfacesSnapshotByPath,
          concreteIdentitiesByPath = openThreadViewSnapshot.concreteThreadIdentitiesByPath(sourceKey),
        )
        ?: knownSessionIdsByPath
      val refreshHintsByPath = AgentThreadRefreshHintsPrefetch.prefetchAndApply(
        sources = sources,
        sourceKey = sourceKey,
        outcomes = outcomes,
        targetPaths = targetPaths,
        hintSessionIdsByPath = hintSessionIdsByPath,
        pendingSurfacesByPath = pendingSurfacesSnapshotByPath,
        projectDirectoriesByPath = projectDirectoriesByPath,
        namedAgentSessionIds = namedAgentSessionIds,
      )
      // Named sessions shown in an open tab but missing from this workspace's rows of the agent
      // trigger a reload of the logical agent.
      val agentRows = stateSnapshot.findWorkspaceThreads(workspaceId).filter { it.agentId == agentId }
      // Hint presentation updates are keyed by session id; those keys plus the named ids are
      // resolved to local identities.
      val hintPresentationUpdates = presentationUpdates(refreshHintsByPath, targetPaths)
      val localIdentitiesByKey = threadLoadSupport.resolveAgentSessionIds(
        sourceKey = sourceKey,
        projectDirectoryPath = currentTarget.projectDirectoryPath,
        sessionIds = hintPresentationUpdates.keys + namedAgentSessionIds,
      )
      // Built with mapNotNull, so this set never contains null.
      val agentRowIdentities = agentRows.mapNotNullTo(hashSetOf()) { it.localIdentity }
      val openTabIdentities = targetPaths
        .flatMapTo(hashSetOf()) { path ->
          openThreadViewSnapshot.concreteThreadIdentitiesByPath(sourceKey)[path].orEmpty()
        }
      // A named id counts as lost when all three hold. Its built thread identity is open in a tab.
      // Its resolved local identity is absent from the agent's row identities; an unresolved or
      // unparseable id gives null, which counts as absent. And no agent row matches it through its
      // source thread ids.
      val lostSessionIds = namedSessionIds.filterTo(linkedSetOf()) { sessionId ->
        buildAgentThreadIdentity(agentId.value, sessionId) in openTabIdentities &&
        AgentSessionId.ofTextOrNull(sessionId)?.let { localIdentitiesByKey[it] }
          .let { it !in agentRowIdentities } &&
        agentRows.none { matchesSourceThreadIds(it, sourceKey, setOf(sessionId)) }
      }
      if (lostSessionIds.isNotEmpty()) {
        // The reload is limited to this target's project directory and the lost ids.
        requestLogicalAgentReload(agentId, setOf(currentTarget.projectDirectory), lostSessionIds)
      }
      // Allowed thread ids start from the event's named ids and are widened with the rebind
      // candidates found in the refresh hints.
      val allowedThreadIdsByPath = buildAllowedRefreshThreadIdsByPath(
        targetPaths = targetPaths,
        namedSessionIds = updateEvent.sessionIds,
        ).withRefreshHintRebindCandidateThreadIds(refreshHintsByPath)
      refreshSupport?.bindPendingOpenThreadViewSurfaces(
        outcomes,
        refreshId,
        allowedThreadIdsByPath,
        refreshHintsByPath,
        pendingSurfacesSnapshotByPath,
        projectDirectoriesByPath,
      )
      // Patches are built only when the snapshot holds outcomes for the target path.
      if (outcomes.isNotEmpty()) {
        // Only sessions whose local identity is among this agent's current rows in the snapshot
        // are patched.
        val shownSessionsByKey = localIdentitiesByKey.filterValues { it in agentRowIdentities }
        val patches = toLivePatches(presentationUpdates = hintPresentationUpdates, sessionsByKey = shownSessionsByKey)
        if (patches.isNotEmpty()) {
          contentRepository.withAvailableSource(sourceKey) {
            updateLivePresentations(patches, agentId)
          }
        }
      }
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Finished agent hint refresh id=${refreshId} agent=${agentId} workspaceId=${workspaceId.value}",
        )
      }
    }
  }
}

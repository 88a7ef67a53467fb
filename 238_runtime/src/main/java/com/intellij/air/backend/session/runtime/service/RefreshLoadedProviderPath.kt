/*
 * Refreshes the agent threads of one workspace from one thread source. It opens session discovery,
 * snapshots the state store and the open thread views, and checks that this workspace is still a
 * refresh target. Each selected provider source is then queried in turn; its results are merged
 * into per-path outcomes, and a failing source is recorded without stopping the later ones. After
 * the loop the outcomes are finalized, given presentation hints, used to bind pending open thread
 * view surfaces and committed with the discovery generations taken at the start. Warm snapshots
 * and thread identities are synced only when that commit returns outcomes.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceRefreshRequest
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshResult
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import java.util.concurrent.CancellationException

private class RefreshLoadedProviderPath(
  private val workspaceId: SessionWorkspaceId,
  private val refreshRunner: AgentThreadProviderRefreshRunner,
  private val agent: String,
  private val sourceKey: AgentThreadSourceKey,
  private val updateEvent: AgentSessionSourceUpdateEvent,
  private val sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  private val refreshId: Long,
) {
  suspend fun refresh() {
    val targetWorkspaceIds = setOf(workspaceId)
    // The generations are taken before any snapshot is read, so the commit below receives the
    // generations that were current when this refresh began.
    val discoveryGenerations = refreshRunner.stateStore.beginSessionDiscovery(targetWorkspaceIds, agent)
    val openThreadViewSnapshot = refreshRunner.openAgentThreadViewSnapshotProvider()
    val stateSnapshot = refreshRunner.stateStore.snapshot()
    val targets = resolveRefreshTargets(
      stateSnapshot = stateSnapshot,
      openThreadViewSnapshot = openThreadViewSnapshot,
      sourceKey = sourceKey,
      updateEvent = updateEvent
    )
    // singleOrNull gives null both when no target matches this workspace and when more than one
    // does; either way the refresh stops after a debug log and commits nothing.
    val currentTarget = targets.singleOrNull { it.workspaceId == workspaceId } ?: run {
      if (LOG.isDebugEnabled) {
        LOG.debug("Provider refresh id=$refreshId agent=$agent workspaceId=${workspaceId.value} skipped after scope admission")
      }
      return@refresh
    }
    // Only one path, derived from the workspace id, is refreshed, so projectPaths always has size
    // 1 and every per-path map below is keyed by it.
    val projectPaths = setOf(currentTarget.workspaceId.toLegacySourceProjectPath())
    // These ids come from the snapshot taken before any source runs; they are later compared with
    // the fresh outcomes to find which thread ids are new.
    val knownThreadIdsByProjectPath = collectLoadedProviderThreadIdsByPath(stateSnapshot, sourceKey, targetWorkspaceIds)
    val sourceSelection = refreshRunner.sourceSelector.sourcesFor(
      sourceKey = sourceKey,
      stateSnapshot = stateSnapshot,
      targetWorkspaceIds = targetWorkspaceIds,
      updateEvent = updateEvent
    )
    // With no selected source the refresh ends here, after discovery was begun but before any
    // outcome is committed.
    if (sourceSelection.selectedSources.isEmpty()) {
      return
    }
    val selectedThreadId = openThreadViewSnapshot.selectedThreadViewThreadIdentity
    // Captured before the sources run, so prefetchRefreshHints can compare old outcomes with new
    // ones.
    val previousOutcomes = collectCurrentProviderOutcomes(stateSnapshot, projectPaths, sourceKey)
    val projectDirectoriesByProjectPath = buildProjectDirectoriesByPath(setOf(currentTarget))
    val projects = refreshRunner.projectCatalog.collectProjectsIfNeeded()
    val openProject = buildOpenProjectForWorkspace(projects, workspaceId)
    val selectedSources = sourceSelection.selectedSources
    // The selected thread is pushed to the sources before any of them is queried.
    refreshRunner.setActiveThreadId(selectedSources, sourceKey, selectedThreadId)
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Provider refresh id=$refreshId agent=$agent targetPaths=${projectPaths.size}, " +
          "sources=${selectedSources.map { it.refreshLogLabel() }}"
      )
    }

    val outcomes = LinkedHashMap<String, AgentRefreshOutcome>(projectPaths.size)
    // Stays true only if every source succeeds and reports full coverage of projectPaths; a single
    // failing or partial source marks the whole refresh incomplete.
    var complete = true
    val sourceFailures = ArrayList<Throwable>()
    for (source in selectedSources) {
      val sourceStartedAt = System.currentTimeMillis()
      val result: AgentSessionSourceRefreshResult
      try {
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Provider refresh source started: id=$refreshId, source=${source.refreshLogLabel()}, " +
              "paths=${projectPaths.size}"
          )
        }
        result = refreshRunner.refreshThreads(
          source,
          AgentSessionSourceRefreshRequest(
            projectPaths = projectPaths.toList(),
            targetSessionIds = updateEvent.sessionIds ?: emptySet(),
            updateEvent = updateEvent,
            projectDirectoriesByProjectPath = projectDirectoriesByProjectPath,
            openProject = openProject,
          ),
          sessionDiscoveryBatcher
        )
        val downgradeCompleteResults = refreshRunner.sourceSelector.shouldDowngradeCompleteResultsToPartial(source, sourceSelection)
        if (downgradeCompleteResults && result.completeThreadsByPath.isNotEmpty() && LOG.isDebugEnabled) {
          LOG.debug(
            "Provider refresh source complete results treated as partial: id=$refreshId, " +
              "source=${source.refreshLogLabel()}, completePaths=${result.completeThreadsByPath.size}"
          )
        }
        // For example, when isCompleteFor passes but the selector asks to downgrade and the source
        // returned one complete path, complete still becomes false.
        if (!refreshRunner.isCompleteFor(result, projectPaths) ||
          downgradeCompleteResults && result.completeThreadsByPath.isNotEmpty()) {
          complete = false
        }
        refreshRunner.applyRefreshResultToOutcomes(
          providerSource = source,
          sourceKey = sourceKey,
          targetWorkspaceId = workspaceId,
          projectPaths = projectPaths,
          projectDirectoriesByProjectPath = projectDirectoriesByProjectPath,
          result = result,
          outcomes = outcomes,
          downgradeCompleteResults = downgradeCompleteResults,
        )
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Provider refresh source finished: id=$refreshId, source=${source.refreshLogLabel()}, " +
              "completePaths=${result.completeThreadsByPath.size}, " +
              "partialPaths=${result.partialThreadsByPath.size}, " +
              "failures=${result.failuresByPath.size}, " +
              "durationMs=${System.currentTimeMillis() - sourceStartedAt}"
          )
        }
      }
      catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops; any other error is recorded and the
        // loop continues with the next source.
        if (e is CancellationException) throw e
        complete = false
        sourceFailures.add(e)
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Provider refresh source failed: id=$refreshId, source=${source.refreshLogLabel()}, " +
              "durationMs=${System.currentTimeMillis() - sourceStartedAt}, " +
              "error=${e::class.java.simpleName}: ${e.message}"
          )
        }
        LOG.warn("Failed to refresh $agent threads for ${projectPaths.size} paths from ${source::class.java.name}", e)
      }
    }
    // Runs once after all sources, with the merged outcomes, the combined complete flag and every
    // collected source failure.
    refreshRunner.applySourceRefreshCompletion(sourceKey, projectPaths, outcomes, complete, sourceFailures)
    val refreshSupport = refreshRunner.refreshSupportProvider.invoke(sourceKey)
    val pendingSurfacesSnapshotByProjectPath = openThreadViewSnapshot.pendingSurfacesByPath(sourceKey)
    // Pending surfaces are kept only when the refresh support can bind them; otherwise the empty
    // map excludes them from both hint collection and binding.
    val pendingSurfacesForRebindByProjectPath = if (refreshSupport?.canBindPendingOpenThreadViewTabs == true) {
      pendingSurfacesSnapshotByProjectPath
    }
    else {
      emptyMap()
    }
    val refreshResultThreadIdsByProjectPath = refreshSupport?.collectRefreshHintThreadIdsByPath(
      targetProjectPaths = projectPaths,
      outcomesByPath = outcomes,
      knownThreadIdsByPath = knownThreadIdsByProjectPath,
      pendingSurfacesByPath = pendingSurfacesForRebindByProjectPath,
      concreteSurfaceIdsByPath = openThreadViewSnapshot.concreteThreadIdentitiesByPath(sourceKey)
    ) ?: emptyMap()
    // A path gets hints if it has hint thread ids or pending surfaces to rebind; with no refresh
    // support no path gets hints.
    val refreshHintProjectPaths = if (refreshSupport != null) {
      projectPaths.filterTo(LinkedHashSet()) { path ->
        refreshResultThreadIdsByProjectPath.containsKey(path ) ||
        pendingSurfacesForRebindByProjectPath[path].orEmpty().isNotEmpty()
      }
    }
    else {
      emptySet()
    }
    val refreshHintsByProjectPath = refreshRunner.prefetchRefreshHints(
      sources = selectedSources,
      sourceKey = sourceKey,
      outcomes = outcomes,
      previousOutcomes = previousOutcomes,
      hintThreadIdsByPath = refreshResultThreadIdsByProjectPath,
      hintProjectPaths = refreshHintProjectPaths,
      projectDirectoriesByProjectPath = projectDirectoriesByProjectPath,
      targetSessionIds = updateEvent.sessionIds,
    )
    // Hints change the presentation of the outcomes in place, before the new thread ids and
    // surface binding are worked out from them.
    if (refreshSupport != null && refreshHintsByProjectPath.isNotEmpty()) {
      refreshSupport.applyPresentationHints(
        outcomesByPath = outcomes,
        refreshHintsByPath = refreshHintsByProjectPath
      )
    }
    // Stays null when there is no refresh support; otherwise it holds the new thread ids plus the
    // rebind candidates from the hints.
    val allowedNewThreadIdsByProjectPath = refreshSupport?.let {
      refreshRunner.calculateNewProviderThreadIdsByPath(sourceKey, outcomes, knownThreadIdsByProjectPath)
        .withRefreshHintRebindCandidateThreadIds(refreshHintsByProjectPath)
    }
    refreshSupport?.bindPendingOpenThreadViewSurfaces(
      outcomes,
      refreshId,
      allowedNewThreadIdsByProjectPath,
      refreshHintsByProjectPath,
      pendingSurfacesForRebindByProjectPath,
      projectDirectoriesByProjectPath
    )
    // Replacement removals are added after binding and before the commit, so the applier sees them
    // together with the refreshed threads.
    refreshRunner.addReplacementRemovalsToOutcomes(outcomes, projectPaths, projectDirectoriesByProjectPath, updateEvent)
    // A null result ends the refresh here, skipping the warm sync and the final debug log; the
    // last positional argument is passed as false.
    val completedCommitOutcomes = refreshRunner.outcomeApplier.applyAvailableProviderRefreshOutcomes(
      sourceKey = sourceKey,
      refreshId = refreshId,
      logLabel = "Provider refresh",
      outcomes = outcomes,
      targetWorkspaceId = workspaceId,
      updateEvent = updateEvent,
      discoveryGenerations = discoveryGenerations,
      false
    ) ?: return
    // Only paths whose committed outcomes were complete get their warm snapshots resynced; thread
    // identities are then patched for the paths derived from the update event.
    refreshRunner.contentRepository.syncWarmSnapshotsFromRuntime(completedCommitOutcomes.completeWarmSnapshotPaths())
    syncWarmThreadIdentitiesFromRuntime(
      contentRepository = refreshRunner.contentRepository,
      sourceKey = sourceKey,
      projectPaths = completedCommitOutcomes.warmPatchThreadIdsByPath(updateEvent)
    )
    if (LOG.isDebugEnabled) {
      LOG.debug("Finished agent refresh id=$refreshId agent=$agent workspaceId=${workspaceId.value}")
    }
  }
}

/*
 * Keeps agent thread data in step with changes to thread sources and launch-target catalog
 * entries. Source updates go to a scheduler that debounces them and calls back to refresh
 * provider-backed threads. Catalog changes run on an IO coroutine: it waits for source
 * reconciliation, then refreshes provider scopes for each affected agent over every open project
 * directory. Removing sources invalidates discovery state, updates content availability and
 * applies a logical-agent outcome to each invalidated scope. It then prunes presentation entries,
 * rebind support and pending bootstrap sets, and two separate lock objects guard those last two
 * mutable maps.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentSessionProcessStatsService
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class AgentThreadRefreshCoordinator(
  private val serviceScope: CoroutineScope,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  projectCatalogService: AgentThreadProjectCatalogService,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  sourceLookup: (AgentId) -> AgentSessionSource?,
  threadSourceUpdates: Flow<AgentSessionSource> = emptyFlow(),
  resolveLaunchSession: (AgentId) -> String?,
  terminateSession: (String) -> Unit,
  openThread: (String) -> Unit,
  closeThread: (String) -> Unit,
  isAgentAvailable: (AgentId) -> Boolean,
  renameThread: (String, String) -> Unit,
  archiveThread: (String) -> Unit,
  unarchiveThread: (String) -> Unit,
  private val presentationModel: AgentThreadPresentationModel,
  sendPromptProvider: suspend (String, String) -> Unit,
  setNotificationSoundProvider: suspend (String, String) -> Unit,
  currentTimeMillis: () -> Long,
  monotonicIdleTimeMsProvider: () -> Long,
  archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  catalogServiceProvider: () -> StructuredSessionCatalogService = StructuredSessionCatalogService::getInstance,
  sessionIdentityRegistryProvider: () -> SessionIdentityRegistryService = SessionIdentityRegistryService::getInstance,
  processStatsServiceProvider: () -> AgentSessionProcessStatsService = AgentSessionProcessStatsService::getInstance,
  debounceMs: Long = 300L,
  externalChangePostMutationRefreshDelayMs: Long = 350L,
  externalChangePostMutationPromptInitWaitMs: Long = 1000L,
  draftPromptDeliveryTimeoutMs: Long = 1000L,
  isRefreshAllowed: () -> Boolean,
  awaitBootstrapReady: suspend () -> Unit = {},
) {
  // Guards pendingBootstrapSourcesByWorkspaceId, which is only touched inside synchronized blocks
  // on this object.
  private val bootstrapReconciliationLock = Any()
  // Source keys still awaiting bootstrap per workspace; a workspace entry is dropped once its set
  // becomes empty.
  private val pendingBootstrapSourcesByWorkspaceId = LinkedHashMap<SessionWorkspaceId, MutableSet<AgentThreadSourceKey>>()
  // Rebind support per source key, guarded by providerRefreshSupportLock and cleared for removed
  // sources during reconciliation.
  private val providerRefreshSupportBySource = LinkedHashMap<AgentThreadSourceKey, AgentThreadRebindSupport>()
  private val providerRefreshSupportLock = Any()
  // Routes discovery outcomes back into applySessionDiscoveryOutcome, passing the fallback threads
  // through unchanged.
  private val logicalAgentOutcomeApplier =
    AgentThreadLogicalAgentOutcomeApplier(
      stateStore = stateStore,
      applyDiscoveryOutcome = { path, generation, outcome, fallbackThreads ->
        applySessionDiscoveryOutcome(
          path = path,
          generation = generation,
          outcome = outcome,
          fallbackThreads = fallbackThreads,
        )
      },
    )
  // Collapses bursts of source updates within debounceMs (300 ms by default) and runs
  // refreshProviderBackedThreads on reconcile.
  private val refreshScheduler =
    AgentThreadRefreshScheduler(
      threadSourceUpdates = threadSourceUpdates,
      debounceMs = debounceMs,
      onReconcileSources = {
        refreshProviderBackedThreads()
      },
    )
  fun observeThreadSourceUpdates() {
    refreshScheduler.observeThreadSourceUpdates()
  }

  fun threadSourcesChanged() {
    refreshScheduler.threadSourcesChanged()
  }

  // Returns at once; the work runs on an IO coroutine in serviceScope, so callers get no
  // completion signal.
  fun catalogEntriesChanged(changedLaunchTargetIds: Set<AgentLaunchTargetId>) {
    serviceScope.launch(Dispatchers.IO) {
      // Waits for any pending source reconciliation, so the source list read below is taken after
      // it finishes.
      refreshScheduler.reconcileThreadSourcesAndAwait()

      // For example, sources A on target t1 and B on t2 with changed {t1} yield only A's agent,
      // and only if discovery is enabled for A; the set removes duplicate agents.
      val agentIds = threadSourcesProvider()
        .asSequence()
        .filter { source ->
          changedLaunchTargetIds.contains(source.launchTargetId) &&
          isSessionDiscoveryEnabled(source)
        }
        .mapTo(LinkedHashSet()) { it.agentId }
      // No affected agents means no directory scan and no refresh.
      if (agentIds.isEmpty()) {
        return@launch
      }

      val openProjectDirectories = LinkedHashSet<Path>()
      // Uses the project directory when it is set and not blank, otherwise the workspace path.
      fun collectOpenDirectory(content: AgentWorkspaceThreads) {
        if (!content.isOpen) {
          return
        }
        // A null or blank project directory such as "" falls back to the workspace path.
        val directory = content.projectDirectory?.takeIf { it.isNotBlank() } ?: content.path
        // Unparseable paths are skipped; normalizing lets equivalent spellings share one entry in
        // the set.
        parseAirPathOrNull(directory)?.normalize()?.let { openProjectDirectories.add(it) }
      }
      // Worktrees add their own directories, but only when they are open themselves.
      for (project in stateStore.snapshot().projects) {
        collectOpenDirectory(project)
        for (worktree in project.worktrees) {
          collectOpenDirectory(worktree)
        }
      }
      if (openProjectDirectories.isEmpty()) {
        return@launch
      }

      // Every agent is refreshed against the full set of open directories, not only its own.
      for (agentId in agentIds) {
        refreshScheduler.refreshProviderScope(agentId, openProjectDirectories)
      }
    }
  }

  private suspend fun reconcileThreadSources(
    currentSourceKeys: Set<AgentThreadSourceKey>,
    removedSourceKeys: Set<AgentThreadSourceKey>,
  ) {
    // Agent ids are derived from keys; an agent may still appear in currentAgentIds if it has
    // another remaining source.
    val removedAgentIds = removedSourceKeys.mapTo(LinkedHashSet()) { sourceKey -> sourceKey.agentId }
    val currentAgentIds = currentSourceKeys.mapTo(HashSet()) { sourceKey -> sourceKey.agentId }
    // Invalidates session discovery for the agents whose sources were removed.
    stateStore.invalidateSessionDiscoveryForAgents(removedAgentIds)
    val invalidatedScopeTargets = collectInvalidatedLogicalAgentScopeTargets(removedAgentIds)
    contentRepository.reconcileSourceAvailability(
      currentSourceKeys = currentSourceKeys,
      removedSourceKeys = removedSourceKeys,
    )
    for (target in invalidatedScopeTargets) {
      val scope = agentSessionDiscoveryScope(
        workspaceId = target.workspaceId,
        agentId = target.agentId,
      )
      // Starts a fresh discovery generation for this single scope; getValue throws if the store
      // returns no entry for it.
      val generation = stateStore.beginSessionDiscovery(listOf(scope)).getValue(scope)
      // An agent that still has a current source gets an invalidated outcome; one with no source
      // left gets a removed outcome built from its previous snapshot threads.
      val outcome = if (target.agentId in currentAgentIds) {
        invalidatedLogicalAgentOutcome(target.agentId)
      }
      else {
        removedLogicalAgentOutcome(
          agentId = target.agentId,
          previousThreads = target.previousSnapshotThreads,
        )
      }
      logicalAgentOutcomeApplier.apply(
        workspaceId = target.workspaceId,
        generation = generation,
        outcome = outcome,
        fallbackThreads = target.previousSnapshotThreads,
      )
    }
    // Matches on both agent id and launch target, so removing key (agent a, target t1) keeps
    // entries for agent a on target t2.
    val removedPresentationAddresses = presentationModel.snapshot()
      .keys
      .filterTo(LinkedHashSet()) { address ->
        removedSourceKeys.any { sourceKey ->
          address.agentId == sourceKey.agentId &&
          address.launchTargetId == sourceKey.launchTargetId
        }
      }
    presentationModel.remove(removedPresentationAddresses)
    synchronized(providerRefreshSupportLock) {
      providerRefreshSupportBySource.keys.removeAll(removedSourceKeys)
    }
    // Removes empty entries through the iterator to avoid modifying the map while iterating. For
    // example, pending {k1, k2} with k1 removed keeps {k2}; if k2 is also removed, the workspace
    // entry goes.
    synchronized(bootstrapReconciliationLock) {
      val workspaceIdIterator = pendingBootstrapSourcesByWorkspaceId.entries.iterator()
      while (workspaceIdIterator.hasNext()) {
        val entry = workspaceIdIterator.next()
        entry.value
          .also { pendingSourceKeys -> pendingSourceKeys.removeAll(removedSourceKeys) }
          .let { pendingSourceKeys ->
            if (pendingSourceKeys.isEmpty()) {
              workspaceIdIterator.remove()
            }
          }
      }
    }
  }

}

/*
 * Coordinates agent-thread refreshes by handing most requests to the refresh scheduler and, for
 * on-demand loads, running a catalog refresh before loading a workspace's threads. refreshNow runs
 * one refresh over a run's load scope and always logs its path counts, process stats, outcome and
 * duration, even when it fails. refreshUnknownScopeOwnerRoots publishes working-tree invalidations
 * for owner roots and schedules a VFS refresh only for roots whose config allows it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionProcessStatsService
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.debug
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AgentThreadRefreshCoordinator(
  private val serviceScope: CoroutineScope,
  private val scheduleVfsRefresh: (Set<String>) -> Unit,
  private val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit,
  private val isVfsRefreshOnStatusUpdatesEnabled: (String) -> Boolean,
  private val processStatsServiceProvider: () -> AgentSessionProcessStatsService?,
  private val onDemandLoadSupport: AgentThreadOnDemandLoadSupport,
  private val refreshScheduler: AgentThreadRefreshScheduler,
) {
  private fun refreshUnknownScopeOwnerRoots(ownerRootPaths: Set<String>) {
    // Invalidations go out for every given root before the config filter, so a root with VFS
    // refresh disabled is still invalidated.
    collectWorkingTreeInvalidations(ownerRootPaths, null).forEach(workingTreeInvalidationPublisher)
    // Only roots whose project config allows VFS refresh on status updates are refreshed
    val enabledCandidatePaths = ownerRootPaths.filter(isVfsRefreshOnStatusUpdatesEnabled).toSet()
    if (enabledCandidatePaths.isEmpty()) {
      LOG.debug { "Skipped VFS refresh of owner roots: disabled by project config paths=${ownerRootPaths.size}" }
      // For example, with three roots and none enabled, invalidations are still published, this
      // debug line is logged, and no VFS refresh is scheduled.
      return
    }
    scheduleVfsRefresh(enabledCandidatePaths)
  }

  fun refresh() {
    refreshScheduler.refresh()
  }

  suspend fun refreshAndAwait() {
    refreshScheduler.refreshAndAwait()
  }

  suspend fun awaitRefreshIdle() {
    refreshScheduler.awaitIdle()
  }

  fun refreshCatalogAndLoadNewlyOpened() {
    refreshScheduler.refreshCatalogAndLoadNewlyOpened()
  }

  fun refreshCatalogAndLoadOnDemand(workspaceId: SessionWorkspaceId) {
    // The call returns at once, and the work runs on the IO dispatcher. The catalog refresh is
    // awaited first, so on-demand loading starts only after it finishes.
    serviceScope.launch(Dispatchers.IO) {
      refreshScheduler.refreshCatalogAndAwait()
      onDemandLoadSupport.loadWorkspaceThreadsOnDemand(workspaceId)
    }
  }

  internal fun refreshProviderScope(agentId: AgentId, projectDirectories: Set<Path>) {
    refreshScheduler.refreshProviderScope(agentId, projectDirectories)
  }

  internal fun refreshSourceScope(sourceKey: AgentThreadSourceKey, projectDirectories: Set<Path>, threadIds: Set<String>? = null) {
    refreshScheduler.refreshSourceScope(sourceKey, projectDirectories, threadIds)
  }

  private suspend fun refreshNow(run: RefreshRun) {
    val startedAt = System.currentTimeMillis()
    // The callback fills this variable so the finally block can log whatever paths were built,
    // even if refreshPaths throws later; if it was never set, the path sizes log as null.
    var bootstrap: RefreshBootstrap? = null
    var completed = false
    try {
      refreshPaths(run.loadScope) { built -> bootstrap = built }
      // This is reached only if refreshPaths returns normally; any exception still propagates
      // after the log line reports "failed".
      completed = true
    }
    finally {
      // Logged for both successful and failed runs
      val paths = bootstrap
      // If the provider returns null, every process field in the log is null.
      val processes = processStatsServiceProvider()?.takeStats()
      LOG.info(
        "Agent sessions refresh: reason=${run.reason}, generation=${run.generation}, loadScope=${run.loadScope}" +
        ", knownPaths=${paths?.knownPaths?.size}, openPaths=${paths?.openPaths?.size}" +
        ", loadablePaths=${paths?.loadablePaths?.size}, loadPaths=${paths?.loadPaths?.size}" +
        ", processesStarted=${processes?.started}, processesReused=${processes?.reused}" +
        ", processesDeferred=${processes?.deferred}, processesFailed=${processes?.failed}" +
        ", processesSkipped=${processes?.skipped}" +
        ", outcome=${if (completed) "finished" else "failed"}, durationMs=${System.currentTimeMillis() - startedAt}"
      )
    }
  }
}

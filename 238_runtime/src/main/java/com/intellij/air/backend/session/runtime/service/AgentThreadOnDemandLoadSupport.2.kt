/*
 * Loads agent threads on demand for closed projects and worktrees, in response to path events,
 * flat-view ordering or tree expansion. Each public entry launches a coroutine on the IO
 * dispatcher that first awaits the catalog topology, then resolves the workspace id to a project
 * or worktree in the state store. A mutex-guarded set of in-flight ids ensures a given workspace
 * is loaded by at most one caller at a time. The actual load picks the discovery-enabled sources
 * that still lack a provider snapshot and hands them to the incremental loader. Per-agent
 * admission and outcome callbacks then apply the results, and the warm snapshot is synced last.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal class AgentThreadOnDemandLoadSupport(
  private val serviceScope: CoroutineScope,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val threadLoadSupport: AgentThreadLoadSupport,
  private val logicalAgentOutcomeApplier: AgentThreadLogicalAgentOutcomeApplier,
  private val refreshScopeOwner: AgentThreadRefreshScopeOwner,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val awaitCatalogTopology: suspend () -> Unit = {},
  private val loadingProjectProvider: suspend (SessionWorkspaceId) -> Project? = { null },
  private val loadingDelayMs: Long = 300,
) {
  // Guards both in-flight sets, so the open, loading and membership checks and the insert happen
  // as one atomic step.
  private val onDemandMutex = Mutex()
  // Project workspace ids currently loading on demand; an id is added when marked and removed in a
  // finally block, so it never outlives its load.
  private val onDemandLoading = LinkedHashSet<SessionWorkspaceId>()
  // Worktree workspace ids currently loading on demand, tracked apart from projects and keyed by
  // the worktree id alone.
  private val onDemandWorktreeLoading = LinkedHashSet<SessionWorkspaceId>()
  // Serializes whole batches from loadWorkspacesInOrder, so two batches never interleave their
  // workspaces.
  private val backgroundLoadMutex = Mutex()

  fun loadWorkspaceThreadsOnDemand(workspaceId: SessionWorkspaceId) {
    launchAfterTopology {
      loadWorkspace(workspaceId, OnDemandLoadReason.PATH_EVENT)
    }
  }

  fun loadWorkspacesInOrder(workspaceIds: List<SessionWorkspaceId>) {
    launchAfterTopology {
      // Within a batch, workspaces load one after another in list order, since each loadWorkspace
      // call suspends until its load finishes.
      backgroundLoadMutex.withLock {
        for (workspaceId in workspaceIds) {
          loadWorkspace(workspaceId, OnDemandLoadReason.FLAT_VIEW)
        }
      }
    }
  }

  fun loadProjectThreadsOnDemand(workspaceId: SessionWorkspaceId) {
    launchAfterTopology {
      loadProject(workspaceId, OnDemandLoadReason.EXPANSION)
    }
  }

  fun loadWorktreeThreadsOnDemand(
    projectWorkspaceId: SessionWorkspaceId,
    worktreeWorkspaceId: SessionWorkspaceId,
  ) {
    launchAfterTopology {
      loadWorktree(projectWorkspaceId, worktreeWorkspaceId, OnDemandLoadReason.EXPANSION)
    }
  }

  // Callers return at once; the load runs later on serviceScope, and only after
  // awaitCatalogTopology completes, so the state store lookups see the catalog's projects and
  // worktrees.
  private fun launchAfterTopology(load: suspend () -> Unit) {
    serviceScope.launch(Dispatchers.IO) {
      awaitCatalogTopology()
      load()
    }
  }

  private suspend fun loadWorkspace(workspaceId: SessionWorkspaceId, reason: OnDemandLoadReason) {
    val projects = stateStore.state.value.projects
    // A project id match wins; otherwise the id is searched among every project's worktrees, and
    // an id found in neither is ignored.
    if (projects.any { it.workspaceId == workspaceId }) {
      loadProject(workspaceId, reason)
      return
    }

    val threads = projects.firstOrNull { project ->
      project.worktrees.any { it.workspaceId == workspaceId }
    } ?: return
    loadWorktree(threads.workspaceId, workspaceId, reason)
  }

  private suspend fun loadProject(workspaceId: SessionWorkspaceId, reason: OnDemandLoadReason) {
    // When marking fails (unknown, open, already loading or already in flight), return before the
    // try, so the finally never clears another caller's mark.
    if (!markOnDemandLoading(workspaceId)) {
      return
    }
    try {
      loadPathThreadsOnDemand(workspaceId, reason)
    }
    finally {
      clearOnDemandLoading(workspaceId)
    }
  }

  private suspend fun loadWorktree(
    projectWorkspaceId: SessionWorkspaceId,
    worktreeWorkspaceId: SessionWorkspaceId,
    reason: OnDemandLoadReason,
  ) {
    if (!markWorktreeOnDemandLoading(projectWorkspaceId, worktreeWorkspaceId)) {
      return
    }
    try {
      loadPathThreadsOnDemand(worktreeWorkspaceId, reason)
    }
    finally {
      clearWorktreeOnDemandLoading(worktreeWorkspaceId)
    }
  }

  private suspend fun loadPathThreadsOnDemand(workspaceId: SessionWorkspaceId, reason: OnDemandLoadReason) {
    // A null workspace makes the snapshot check below evaluate to true, so every discovery-enabled
    // source is then kept.
    val workspace = resolveAgentThreadWorkspace(stateStore.snapshot(), workspaceId)
    // Only agents without a provider snapshot for this workspace need loading.
    val threadSources = threadSourcesProvider()
      .filter { it.isSessionDiscoveryEnabled() && workspace?.hasProviderSnapshot(it.agentId) != true }
    if (threadSources.isEmpty()) {
      return
    }
    // Resolved before loading so the log line and the load target share the same directory.
    val projectDirectory = resolveClosedProjectDirectory(workspaceId)
    val loadingProject = loadingProjectProvider(workspaceId)
    val agents = threadSources.mapTo(LinkedHashSet()) { it.agentId }
    LOG.info(
      "Agent sessions on-demand load: reason=${reason.name.lowercase(Locale.ROOT)}, workspaceId=${workspaceId.value}, " +
        "projectDirectory=$projectDirectory, host=${loadingProject?.name}, agents=$agents"
    )
    // Both maps are keyed by agent: admission writes them and the outcome callback reads them, and
    // an outcome for an agent missing from either map fails with an error.
    val previousSnapshotThreadsByAgent = ConcurrentHashMap<AgentId, List<AgentThread>>()
    val discoveryGenerations = ConcurrentHashMap<AgentId, AgentSessionDiscoveryGeneration>()
    // The outcome callback rejects SCOPE_INVALIDATED and SCOPE_REMOVED outcomes, because this path
    // only adds discovered threads and never removes a scope.
    threadLoadSupport.loadSourcesIncrementally(
      threadSources = threadSources,
      target = AgentThreadWorkspaceLoadTarget(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        loadingProject = loadingProject,
      ),
      loadingDelayMs = loadingDelayMs,
      admitLogicalAgent = { agentId, _ ->
        val lease = refreshScopeOwner.claimLogicalAgentScope(workspaceId, agentId)
        val currentSources = threadSourcesProvider().filter {
          // Sources are read again at admission time, since an agent may have been disabled after
          // the initial filter ran.
          it.agentId == agentId && it.isSessionDiscoveryEnabled()
        }
        if (currentSources.isEmpty()) {
          // With no enabled source left, the scope lease is released and null is returned instead
          // of an admission.
          lease.close()
          null
        }
        else {
          val scope = agentSessionDiscoveryScope(workspaceId, agentId)
          try {
            // Records the threads present before discovery starts, so the applier can later
            // compare them with what this discovery finds.
            previousSnapshotThreadsByAgent[agentId] = findPathThreads(workspaceId)
            // getValue throws if the returned map lacks the scope; the catch below then releases
            // the lease.
            discoveryGenerations[agentId] = stateStore
              .beginSessionDiscovery(listOf(scope))
              .getValue(scope)
            AgentThreadLogicalAgentAdmission(
              lease = lease,
              threadSources = currentSources,
            )
          }
          catch (exception: Throwable) {
            // Any failure during admission closes the lease before rethrowing, so no claimed scope
            // is left held.
            lease.close()
            throw exception
          }
        }
      },
      onLogicalAgentOutcome = { outcome ->
        val generation = discoveryGenerations[outcome.agentId] ?: error(
          "Logical-agent discovery outcome arrived before admission for ${outcome.agentId}"
        )
        check(
          outcome.kind != AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED &&
            outcome.kind != AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED
        ) { "On-demand loading cannot remove a logical-agent scope" }
        logicalAgentOutcomeApplier.apply(
          workspaceId = workspaceId,
          generation = generation,
          outcome = outcome,
          previousSnapshotThreads = previousSnapshotThreadsByAgent[outcome.agentId] ?: error(
            "Logical-agent discovery outcome arrived without a fresh state snapshot for ${outcome.agentId}"
          ),
        )
      },
    )
    // Runs only after loadSourcesIncrementally returns, so the warm snapshot reflects every
    // applied outcome.
    contentRepository.syncWarmSnapshotFromRuntime(workspaceId)
  }

  // Returns true only if the closed, not-loading project was newly marked as loading.
  private suspend fun markOnDemandLoading(workspaceId: SessionWorkspaceId): Boolean =
    onDemandMutex.withLock {
      // A project whose isOpen or isLoading is true is skipped, and LinkedHashSet.add returns
      // false for a duplicate, so a second concurrent caller gets false.
      val threads = stateStore.state.value.projects.firstOrNull { it.workspaceId == workspaceId }
      threads != null &&
        !threads.isOpen &&
        !threads.isLoading &&
        onDemandLoading.add(workspaceId)
    }

  private suspend fun clearOnDemandLoading(workspaceId: SessionWorkspaceId) {
    onDemandMutex.withLock {
      onDemandLoading.remove(workspaceId)
    }
  }

  // Returns true only if the closed, not-loading worktree was newly marked as loading.
  private suspend fun markWorktreeOnDemandLoading(
    projectWorkspaceId: SessionWorkspaceId,
    worktreeWorkspaceId: SessionWorkspaceId,
  ): Boolean =
    onDemandMutex.withLock {
      // The worktree is looked up only under the given project, so a worktree id paired with the
      // wrong project is not marked.
      val threads = stateStore.state.value.projects.firstOrNull { it.workspaceId == projectWorkspaceId }
      val worktree = threads?.worktrees?.firstOrNull { it.workspaceId == worktreeWorkspaceId }
      worktree != null &&
        !worktree.isOpen &&
        !worktree.isLoading &&
        onDemandWorktreeLoading.add(worktreeWorkspaceId)
    }

  private suspend fun clearWorktreeOnDemandLoading(worktreeWorkspaceId: SessionWorkspaceId) {
    onDemandMutex.withLock {
      onDemandWorktreeLoading.remove(worktreeWorkspaceId)
    }
  }

  private fun resolveClosedProjectDirectory(workspaceId: SessionWorkspaceId): String {
    val path = toLegacySourceProjectPath(workspaceId)
    // The stored directory comes first, then the directory resolved from the legacy path, then the
    // legacy path string itself, so the result is never null.
    return stateStore.findProjectDirectory(workspaceId) ?: resolveAgentProjectDirectory(path) ?: path
  }

  // Returns an empty list when the snapshot has no path state for the workspace.
  private fun findPathThreads(workspaceId: SessionWorkspaceId): List<AgentThread> =
    resolveAgentThreadPathState(stateStore.snapshot(), workspaceId)?.threads ?: emptyList()
}

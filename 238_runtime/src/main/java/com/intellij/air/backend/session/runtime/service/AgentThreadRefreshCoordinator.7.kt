/*
 * Refreshes agent session threads for workspace paths in two phases: it first publishes a
 * bootstrap projection of projects and worktrees, with created-session publications merged in and
 * archive-transition suppressions applied, and only then loads threads for each entry.
 * refreshPaths builds the bootstrap from a state snapshot, passes it to onBootstrap, registers
 * pending sources, publishes, and completes catalogTopologyPublished before any loading starts.
 * Contributed sources are narrowed by discovery enablement, restore seeds and CLI availability.
 * They are then handed, with seeded initial threads, to one refreshPathsLoader job per entry, and
 * all jobs share a four-permit semaphore.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Sources and the focused project are passed in as providers rather than values, so each refresh
 * reads them when it runs.
 */
internal class AgentThreadRefreshCoordinator(
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val focusedProjectProvider: () -> Project?,
  private val catalogTopologyPublished: CompletableDeferred<Unit>,
  private val refreshBootstrapBuilder: AgentThreadRefreshBootstrapBuilder,
) {
  /**
   * The bootstrap built from loadScope decides which paths are opened, loaded and restore-seeded.
   * onBootstrap runs synchronously before pending sources are registered and before anything is
   * published.
   */
  private suspend fun refreshPaths(
    loadScope: RefreshLoadScope,
    onBootstrap: (RefreshBootstrap) -> Unit = {},
  ) {
    runActiveProjectionRefresh {
      val startedAtMs = System.currentTimeMillis()
      val initialState = stateStore.snapshot()
      // This is assigned inside the publication lambda, so the snapshots from the merge that was
      // actually published can be synchronized after publication.
      var appliedPublicationSnapshots = emptyList<AgentThreadSessionPublicationSnapshot>()
      val bootstrap = refreshBootstrapBuilder.build(initialState, loadScope)
      onBootstrap(bootstrap)
      registerPendingBootstrapSources(bootstrap)
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Agent sessions refresh paths: loadScope=$loadScope, openPaths=${bootstrap.openPaths}, " +
          "loadPaths=${bootstrap.loadPaths}, restoreSeedPaths=${bootstrap.sessionRestoreSeedsByPath.keys}"
        )
      }

      // Publish the bootstrap projection before the per-path loading pass.
      stateStore.updateAndPublishWorkspaceBootstrap { currentState ->
        val publicationMerge =
          contentRepository.mergeRuntimeContentAndCreatedSessionPublicationsIntoProjects(
            currentProjects = currentState.projects,
            nextProjects = bootstrap.initialProjects,
          )
        appliedPublicationSnapshots = publicationMerge.publicationSnapshots
        // Suppressions are applied separately to each project's threads and to each worktree's
        // threads, and each one resolves its own project directory.
        val projectsWithSuppressedArchivedThreads = publicationMerge.projects.map { project ->
          val filteredProjectThreads = archiveTransitionSuppressions.filterActiveSnapshot(
            workspaceId = project.workspaceId,
            projectDirectory = resolveSourceProjectDirectory(project.workspaceId),
            threads = project.threads,
          )
          val filteredWorktrees = project.worktrees.map { worktree ->
            val filteredWorktreeThreads = archiveTransitionSuppressions.filterActiveSnapshot(
              workspaceId = worktree.workspaceId,
              projectDirectory = resolveSourceProjectDirectory(worktree.workspaceId),
              threads = worktree.threads,
            )
            // An identical list instance from the filter means nothing was removed, so the
            // original worktree is kept without copying.
            if (filteredWorktreeThreads === worktree.threads) worktree else worktree.copy(threads = filteredWorktreeThreads)
          }
          // Project threads are compared by identity. Worktrees are compared with equals because
          // map always builds a new list, even when every element was kept.
          if (filteredProjectThreads === project.threads && filteredWorktrees == project.worktrees) {
            project
          }
          else {
            project.copy(threads = filteredProjectThreads, worktrees = filteredWorktrees)
          }
        }
        currentState.copy(
          projects = projectsWithSuppressedArchivedThreads,
          lastUpdatedAt = System.currentTimeMillis(),
        )
      }
      // The catalog topology for this refresh is published.
      catalogTopologyPublished.complete(Unit)
      // Runs after publication so runtime state matches the created-session snapshots that were
      // merged into the published projects.
      contentRepository.synchronizeCreatedSessionPublicationsWithRuntime(publicationSnapshots = appliedPublicationSnapshots)
      restoreUnboundSessionPublications(bootstrap)
      contentRepository.retainWarmSnapshots(bootstrap.loadablePaths)
      // When there is nothing to load, the timestamp is still touched, and sources are never
      // requested from the provider.
      if (bootstrap.loadPaths.isEmpty()) {
        stateStore.touchLastUpdatedAt()
        LOG.debug("Agent sessions refresh coordinator finished: loadScope=$loadScope, loadPaths=0, durationMs=${System.currentTimeMillis() - startedAtMs}")
        return@runActiveProjectionRefresh
      }

      val contributedThreadSources = threadSourcesProvider.invoke()
      // Only materialized-replica sources feed the archived-projection agent set. Whether
      // discovery is enabled for them does not matter here.
      val archivedProjectionAgentIds = contributedThreadSources
        .asSequence()
        .filter { source -> discoverySourceKind(source) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA }
        .mapTo(linkedSetOf()) { source -> source.agentId }
      // Prune using all contributed materialized-replica sources, before discovery filtering.
      archiveTransitionSuppressions.retainArchivedProjectionAgents(archivedProjectionAgentIds)
      // Built from every contributed source, including discovery-disabled ones, and passed to each
      // loader as the full agent set.
      val allAgentIds = contributedThreadSources.mapTo(linkedSetOf()) { source -> source.agentId }
      val threadSources = contributedThreadSources.filter { source -> isSessionDiscoveryEnabled(source) }
      // Restore seeds are re-keyed from backend path to workspace id. If two paths map to the same
      // id, mapKeys keeps the later entry.
      val sessionRestoreSeedsByWorkspaceId = bootstrap.sessionRestoreSeedsByPath
        .mapKeys { (backendPath, _) -> sessionWorkspaceIdFromBackendPath(backendPath)
        }
      // Each workspace's seeds become de-duplicated source keys made of agent id and launch
      // target.
      val restoreSourceKeysByWorkspaceId = sessionRestoreSeedsByWorkspaceId
        .mapValues { (_, seeds) ->
          seeds
            .mapTo(linkedSetOf()) { seed ->
              AgentThreadSourceKey(
                agentId = AgentId.from(seed.agentId),
                launchTarget = seed.launchTargetId,
              )
            }
        }
      // Workspaces with restore seeds are excluded. For example, if the load paths map to A and B
      // and only B has seeds, the result is {A}.
      val normalWorkspaceIds = bootstrap.loadPaths
        .mapTo(linkedSetOf()) { backendPath -> sessionWorkspaceIdFromBackendPath(backendPath) }
        .minus(restoreSourceKeysByWorkspaceId.keys)
      val restoreSourceKeys = restoreSourceKeysByWorkspaceId.values
        .flatten()
        .toSet()
      // Without normally loaded workspaces, only the materialized-replica sources
      // matching the restore seeds are loaded.
      val candidateThreadSources = if (normalWorkspaceIds.isNotEmpty()) {
        // At least one normally loaded workspace needs every discovery-enabled source.
        threadSources
      } else {
        // Every load workspace is restore-only, so a source is kept only if it is a materialized
        // replica and its key appears among the restore seed keys.
        threadSources.filter { source ->
          source.getSourceKey() in restoreSourceKeys &&
            discoverySourceKind(source) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
        }
      }
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Agent sessions refresh sources selected: loadScope=$loadScope, " +
            "eligibleSources=${candidateThreadSources.size}, " +
            "agents=${candidateThreadSources.mapTo(linkedSetOf()) { source -> source.agentId }}"
        )
      }
      // Availability is resolved only for the selected candidates.
      val cliAvailabilityByProvider = resolveCliAvailabilityByProvider(threadSources = candidateThreadSources)
      // A source is dropped only when its availability is explicitly false. A provider with no
      // entry in the map keeps its sources.
      val availableThreadSources = candidateThreadSources.filterNot { source ->
        source.requiresCliAvailability && cliAvailabilityByProvider[source.agentId] == false
      }
      if (LOG.isDebugEnabled) {
        val acpContributed = contributedThreadSources.filter { discoverySourceKind(it) == AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        val acpSelected = candidateThreadSources.filter { discoverySourceKind(it) == AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        val acpAvailable = availableThreadSources.filter { discoverySourceKind(it) == AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        LOG.debug("ACP discovery sources: loadScope=$loadScope, contributed=${acpContributed.map { "${it.agentId}/${it.launchTargetId}:enabled=${it in threadSources}" }}, selected=${acpSelected.map { "${it.agentId}/${it.launchTargetId}" }}, available=${acpAvailable.map { "${it.agentId}/${it.launchTargetId}" }}")
        LOG.debug(
          "Agent sessions refresh sources available: loadScope=$loadScope, " +
            "availableSources=${availableThreadSources.size}, cliAvailability=$cliAvailabilityByProvider"
        )
      }
      val launchEntries = bootstrap.entries
      // Targets are built from the bootstrap entries and the load workspace ids, then indexed by
      // workspace id. For duplicate ids, associateBy keeps the last target.
      val promotedLoadTargets = buildOpenLoadTargets(
        launchEntries,
        bootstrap.loadPaths.mapTo(linkedSetOf()) { backendPath -> sessionWorkspaceIdFromBackendPath(backendPath) },
      )
      val promotedLoadTargetsByWorkspaceId = promotedLoadTargets.associateBy(AgentThreadWorkspaceLoadTarget::workspaceId)
      // Seed threads and full-refresh agent ids from the bootstrap's initial projects and worktrees.
      val initialThreadsByWorkspaceId = HashMap<SessionWorkspaceId, List<AgentThreadEntry>>()
      val initialFullRefreshAgentIdsByWorkspaceId = HashMap<SessionWorkspaceId, Set<AgentId>>()
      // Worktree entries are written after their project's entry, so a repeated workspace id ends
      // up holding the last value written.
      bootstrap.initialProjects.forEach { project ->
        initialThreadsByWorkspaceId[project.workspaceId] = project.threads
        initialFullRefreshAgentIdsByWorkspaceId[project.workspaceId] = project.fullRefreshAgentIds()
        project.worktrees.forEach { worktree ->
          initialThreadsByWorkspaceId[worktree.workspaceId] = worktree.threads
          initialFullRefreshAgentIdsByWorkspaceId[worktree.workspaceId] = worktree.fullRefreshAgentIds()
        }
      }
      // Only agents with a source that survived every filter count as valid for terminal full
      // refreshes.
      val validTerminalFullRefreshAgentIds = availableThreadSources
        .mapTo(linkedSetOf()) { source -> source.agentId }
      // The focused project's entries come first, so their loader jobs are created with the lowest
      // indices.
      val schedulingEntries = orderEntriesFocusedProjectFirst(
        bootstrap.entries,
        focusedProjectProvider(),
      )
      // One permit pool is shared by every loader job in this refresh.
      val loaderSemaphore = Semaphore(4)

      // coroutineScope does not return until all child jobs launched into this scope have
      // finished.
      coroutineScope {
        val projectJobs = schedulingEntries.mapIndexed { index, entry ->
          refreshPathsLoader(
            index,
            entry,
            sessionRestoreSeedsByWorkspaceId,
            restoreSourceKeysByWorkspaceId,
            availableThreadSources,
            initialThreadsByWorkspaceId,
            promotedLoadTargetsByWorkspaceId,
            loaderSemaphore,
            this,
            validTerminalFullRefreshAgentIds,
            initialFullRefreshAgentIdsByWorkspaceId,
            allAgentIds,
          )
        }
        // The jobs are joined in scheduling order, but they were already started and may complete
        // in any order.
        projectJobs.forEach { it.join() }
      }
      // Touched only after every loader job has finished.
      stateStore.touchLastUpdatedAt()
      LOG.debug("Agent sessions refresh coordinator finished: loadScope=$loadScope, loadPaths=${bootstrap.loadPaths.size}, durationMs=${System.currentTimeMillis() - startedAtMs}")
    }
  }
}

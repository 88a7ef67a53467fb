/*
 * Builds the project rows shown for agent threads by merging recent project directories, attached
 * projects and integration-contributed workspaces, keeping only visible ones and grouping git
 * linked worktrees under their repository roots. collectProjects drives the whole path: it reads
 * raw entries, decides which paths keep their own row, discovers worktrees per repository root,
 * then marks each closed workspace as available or not and adds build-system icons. Every disk or
 * git read is first checked with mayReadPath against the machine lease service. Availability
 * verdicts are kept between calls in previousAvailabilityByPath, so repeated calls can log when a
 * workspace appears or disappears.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.mayTouchMachineOf
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.git.GitWorktreeDiscovery
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.io.path.isDirectory

internal class AgentThreadProjectCatalog(
  private val machineLeases: AgentMachineLeaseService = AgentMachineLeaseService.getInstance(),
) {
  private val projectBuildSystemIconCache = ProjectBuildSystemIconCatalogCache()
  private val recentProjectDirectoryStore: AgentThreadRecentProjectDirectoryStore = service<AgentThreadRecentProjectDirectoryService>()
  /**
   * Last round's availability keyed by identity path; it is replaced as a whole on each call and
   * supplies the verdict for paths that may not be read right now.
   */
  private var previousAvailabilityByPath: Map<String, Boolean> = emptyMap()

  suspend fun collectProjects(): List<ProjectEntry> {
    val rawEntriesSnapshot = collectRawProjectEntries(recentProjectDirectoryStore, ::mayReadPath)
    rememberRecentProjectDirectories(
      rawEntriesSnapshot.recentPaths,
      rawEntriesSnapshot.entries,
      rawEntriesSnapshot.authoritativeProjectDirectoriesByRecentPath,
      rawEntriesSnapshot.rememberedPathsBeforeRead,
      recentProjectDirectoryStore,
    )
    val entriesWithAttachments = mergeAttachedProjectEntries(rawEntriesSnapshot.entries, collectAttachedProjectCandidates())
    val contributedEntries = AgentSessionWorkspaceIntegration.collectProjectCatalogEntries(
      entriesWithAttachments.associate { entry -> entry.workspaceId to entry.projectDirectory },
    )
    val rawEntries = mergeContributedProjectEntries(entriesWithAttachments, contributedEntries)
      .filter { entry -> AgentSessionWorkspaceIntegration.isVisible(entry.identityPath) }
    // Clearing here means the next round has no earlier verdicts, so nothing is logged as changed
    // and unreadable paths default to available.
    if (rawEntries.isEmpty()) {
      previousAvailabilityByPath = emptyMap()
      return emptyList()
    }

    val checkoutDirectoryByPath = rawEntries.associate { entry -> entry.identityPath to normalizeRepoProjectDirectory(entry) }
    val detectedRepoRootByPath = rawEntries.associate { entry ->
      entry.identityPath to entry.projectDirectory?.let { directory -> detectReadableRepoRoot(directory) }
    }
    val gitWorktrees = AgentSessionGitWorktreesPolicy.isEnabled()
    val contributedPaths = contributedWorkspacePaths(contributedEntries)
    val linkedWorktreePaths = checkoutDirectoryByPath
      .filter { entry -> isLinkedWorktreeCheckout(detectedRepoRootByPath[entry.key], entry.value) }
      .keys
    // Roots detected from linked worktree entries are left out, so discovery runs only for main
    // checkouts; the LinkedHashSet drops duplicate roots and keeps first-seen order.
    val repoRoots = rawEntries.mapNotNullTo(LinkedHashSet()) { entry ->
      detectedRepoRootByPath[entry.identityPath]?.takeIf { entry.identityPath !in linkedWorktreePaths }
    }
    // Closed linked worktrees of a known repository keep their own row only if they still look like a project.
    val projectRowPaths = rawEntries
      .filter { entry -> entry.identityPath !in contributedPaths }
      .filter { entry ->
        when {
          // With worktree support off, or with the project open, the entry always keeps its own
          // row.
          !gitWorktrees || entry.project != null -> true
          entry.identityPath in rawEntriesSnapshot.recentPaths -> {
            // A recent linked worktree whose repository is also open as a main checkout keeps a
            // row only if it still has project configuration; any other recent entry keeps it, and
            // a closed entry that is not recent gets none.
            if (entry.identityPath in linkedWorktreePaths && detectedRepoRootByPath[entry.identityPath] in repoRoots) {
              hasRecentProjectConfiguration(entry.identityPath)
            }
            else {
              true
            }
          }
          else -> false
        }
      }
      .map { entry -> entry.identityPath }
      .toSet()
    val repoRootByPath = splitLinkedWorktreeProjects(
      withRepositoryHints(detectedRepoRootByPath, contributedRepositoryHintPaths(contributedEntries), ::detectReadableRepoRoot),
      checkoutDirectoryByPath,
      projectRowPaths,
    )
    // One IO job per repository root runs in parallel; the resulting map is keyed by root.
    val discoveredByRepoRoot = if (gitWorktrees) {
      coroutineScope {
        repoRoots.map { repoRoot ->
          async(Dispatchers.IO) { repoRoot to GitWorktreeDiscovery.discoverWorktrees(repoRoot) }
        }.awaitAll().toMap()
      }
    }
    else {
      emptyMap()
    }
    val groupedEntries = groupRepoProjectEntries(
      rawEntries.map { entry ->
        if (entry.identityPath in linkedWorktreePaths) entry.copy(isLinkedWorktree = true) else entry
      },
      repoRootByPath,
      discoveredByRepoRoot,
      AgentSessionWorkspaceIntegration::isVisible,
    )
    // Duplicate workspace paths are removed before availability is probed, so each path is checked
    // once per round.
    return withProjectBuildSystemIcons(withWorkspaceAvailability(retainDistinctWorkspacePaths(groupedEntries)))
  }

  internal fun mayReadPath(path: String): Boolean = mayTouchMachineOf(machineLeases, path)

  /**
   * Returns true when the path may not be read or cannot be parsed, so an unreachable worktree
   * keeps its row instead of vanishing.
   */
  private suspend fun hasRecentProjectConfiguration(path: String): Boolean {
    if (!mayReadPath(path)) {
      return true
    }

    val projectPath = parseAirPathOrNull(path) ?: return true
    return ProjectUtil.isValidProjectPathAsync(projectPath)
  }

  private fun detectReadableRepoRoot(path: String): String? {
    // Null stands for "no repository known" whenever the machine must not be touched.
    if (!mayReadPath(path)) {
      return null
    }
    return GitWorktreeDiscovery.detectRepoRoot(path)
  }

  // Probes the closed workspace sources and logs every path whose availability changed since the last round.
  private suspend fun withWorkspaceAvailability(entries: List<ProjectEntry>): List<ProjectEntry> {
    val previous = previousAvailabilityByPath
    // Only closed entries and closed worktree entries are probed; open projects and scratch
    // workspaces are skipped.
    val paths = entries.flatMap { entry ->
      listOfNotNull(
        entry.identityPath.takeIf { entry.project == null },
        *entry.worktreeEntries.filter { it.project == null }.map { it.identityPath }.toTypedArray(),
      )
    }.filterNot(AgentScratchWorkspace::isPath)
    val verdicts = statWorkspaceSources(paths, previous)
    val result = entries.withWorkspaceAvailability(
      { path -> verdicts[path] ?: true },
      AgentScratchWorkspace::isPath,
    )
    val next = LinkedHashMap<String, Boolean>()
    result.forEach { entry ->
      next[entry.identityPath] = entry.isAvailable
      entry.worktreeEntries.forEach { next[it.identityPath] = it.isAvailable }
    }
    next.forEach { (path, available) ->
      val was = previous[path]
      // A path seen for the first time has no earlier verdict and is not logged; for example,
      // false last round and true now logs "reappeared".
      if (was != null && was != available) {
        LOG.info(if (available) "Workspace source reappeared: $path" else "Workspace source disappeared: $path")
      }
    }
    previousAvailabilityByPath = next
    return result
  }

  private suspend fun statWorkspaceSources(paths: List<String>, previous: Map<String, Boolean>): Map<String, Boolean> {
    return coroutineScope {
      paths.map { path ->
        async(Dispatchers.IO) {
          // Paths that may not be read right now keep their last verdict.
          if (!mayReadPath(path)) {
            // On the first round there is no earlier verdict, so the path counts as available.
            return@async path to (previous[path] ?: true)
          }
          // A path that cannot be parsed counts as alive; otherwise the verdict is whether it is
          // an existing directory.
          val alive = parseAirPathOrNull(path)?.isDirectory() ?: true
          path to alive
        }
      }.awaitAll().toMap()
    }
  }

  /**
   * Icon lookup runs on the IO dispatcher because the cache may read the file system.
   */
  private suspend fun withProjectBuildSystemIcons(entries: List<ProjectEntry>): List<ProjectEntry> =
    withContext(Dispatchers.IO) { projectBuildSystemIconCache.withProjectBuildSystemIcons(entries) }
}

private val LOG = logger<AgentThreadProjectCatalog>()

/*
 * Builds the project list shown for agent threads, in order. It reads recent directories, records
 * them, merges in attached and contributed entries, and hides invisible paths. It then groups
 * entries by detected Git repository root and subgroups them by repository-relative path, so each
 * subgroup becomes one repository entry with its worktrees. Icons and availability are added last.
 * Two pieces of state persist between calls to collectProjects: the icon cache, which is pruned to
 * the listed paths, and the availability map from the previous scan.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.git.GitWorktreeDiscovery
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Collects the project catalog entries, grouping entries of the same Git repository into
// repository entries with their worktrees and tracking workspace source availability between scans.
class AgentThreadProjectCatalog {

  /**
   * Kept across calls and pruned on each pass, so detected icons are reused only for paths that
   * stay listed.
   */
  val projectBuildSystemIconCache = ProjectBuildSystemIconCatalogCache()
  private val recentProjectDirectoryStore: AgentThreadRecentProjectDirectoryStore =
    service<AgentThreadRecentProjectDirectoryService>()
  /**
   * Keyed by identity path, covering both entries and worktrees; it is replaced wholesale after
   * each scan.
   */
  private var previousAvailabilityByPath: Map<String, Boolean> = emptyMap()

  suspend fun collectProjects(): List<ProjectEntry> {
    data class RepoGroup(val repoRoot: String, val members: MutableList<IndexedValue<ProjectEntry>>)

    val rawEntriesSnapshot = collectRawProjectEntries(recentProjectDirectoryStore)
    // Uses only the raw snapshot, before attached or contributed entries are merged in.
    rememberRecentProjectDirectories(
      recentPaths = rawEntriesSnapshot.recentPaths,
      projectEntries = rawEntriesSnapshot.entries,
      authoritativeProjectDirectoriesByRecentPath = rawEntriesSnapshot.authoritativeProjectDirectoriesByRecentPath,
      store = recentProjectDirectoryStore,
    )
    val entriesWithAttachments = mergeAttachedProjectEntries(
      recentEntries = rawEntriesSnapshot.entries,
      attachedEntries = collectAttachedProjectCandidates(),
    )
    val contributedEntries = AgentSessionWorkspaceIntegration.collectProjectCatalogEntries()
    val rawEntries = mergeContributedProjectEntries(
      existingEntries = entriesWithAttachments,
      contributedEntries = contributedEntries,
    ).filter { AgentSessionWorkspaceIntegration.isVisible(identityPath(it)) }
    // Clearing the map means a path that returns after an empty scan is not logged as having
    // reappeared.
    if (rawEntries.isEmpty()) {
      previousAvailabilityByPath = emptyMap()
      return emptyList()
    }

    // A null root marks the entry as standalone; the project directory is preferred, and the
    // identity path is the fallback for detection.
    val repoRootByPath = rawEntries.associate { entry ->
      val identityPath = identityPath(entry)
      val projectDirectory = (entry.projectDirectory ?: identityPath)
      identityPath to GitWorktreeDiscovery.detectRepoRoot(projectDirectory)
    }

    val repoGroups = LinkedHashMap<String, RepoGroup>()
    val standaloneEntries = ArrayList<IndexedValue<ProjectEntry>>()
    // The index records each entry's position in rawEntries, and the final ordering is restored
    // from it.
    rawEntries.forEachIndexed { index, entry ->
      val repoRoot = repoRootByPath[identityPath(entry)]
      if (repoRoot != null) {
        val group = repoGroups.computeIfAbsent(repoRoot) { RepoGroup(repoRoot, ArrayList()) }
        group.members.add(IndexedValue(index, entry))
      } else {
        standaloneEntries.add(IndexedValue(index, entry))
      }
    }

    // Discovery runs once per repository root, concurrently; coroutineScope waits for every root
    // before grouping continues.
    val discoveredByRepoRoot = coroutineScope {
      repoGroups.keys
        .map { repoRoot -> async { repoRoot to GitWorktreeDiscovery.discoverWorktrees(repoRoot) } }
        .awaitAll()
        .toMap()
    }

    val resultEntries = ArrayList<IndexedValue<ProjectEntry>>()
    for ((repoRoot, group) in repoGroups) {
      val discoveredWorktrees = discoveredByRepoRoot[repoRoot].orEmpty()
        .filter { AgentSessionWorkspaceIntegration.isVisible(it.path) }
      // Subgroup members of one repository by their repository-relative path.
      val subgroups = group.members.groupBy { (_, entry) ->
        repoSubgroupRelativePath(entry, discoveredWorktrees, repoRoot)
      }
      for ((relativePath, subgroupMembers) in subgroups) {
        // If no main entry is selected, the first member of the subgroup serves as main, so a
        // non-empty subgroup always has one.
        val mainRaw = selectRepoMainEntry(subgroupMembers, discoveredWorktrees) ?: subgroupMembers.firstOrNull()
        // IndexedValue equality includes the unique index, so only the chosen main entry is
        // excluded.
        val worktreeRaws = subgroupMembers.filter { it != mainRaw }
        // The group takes the position of its earliest member. For example, members at 3 and 7
        // sort before a standalone entry at 5.
        val firstIndex = subgroupMembers.minOf { it.index }
        val worktreeEntries = buildWorktreeEntries(
          rawWorktrees = worktreeRaws.map { it.value },
          discoveredWorktrees = discoveredWorktrees,
          repoRelativePath = relativePath,
          mainEntry = mainRaw?.value,
        )
        val entry = buildRepoProjectEntry(
          main = mainRaw?.value,
          repoRoot = repoRoot,
          repoRelativePath = relativePath,
          worktreeEntries = worktreeEntries,
          discoveredWorktrees = discoveredWorktrees,
        ) ?: continue
        resultEntries.add(IndexedValue(firstIndex, entry))
      }
    }
    for (indexed in standaloneEntries) resultEntries.add(indexed)

    // Sorting by index restores the raw order before duplicates are removed and icons and
    // availability are attached.
    return withWorkspaceAvailability(
      withProjectBuildSystemIcons(
        retainDistinctWorkspacePaths(resultEntries.sortedBy { it.index }.map { it.value }),
      ),
    )
  }

  /** Resolves availability of closed entries and worktrees from their workspace sources (a path without a verdict counts as available) and logs changes against the previous scan. */
  private suspend fun withWorkspaceAvailability(entries: List<ProjectEntry>): List<ProjectEntry> {
    // Read before previousAvailabilityByPath is replaced, so comparisons are made against the last
    // scan.
    val previous = previousAvailabilityByPath
    // Only entries and worktrees without an open project are checked on disk, and scratch
    // workspace paths are skipped.
    val closedPaths = entries
      .flatMap { entry ->
        listOfNotNull(identityPath(entry).takeIf { entry.project == null }) +
            entry.worktreeEntries.filter { it.project == null }.map(::identityPath)
      }
      .filterNot { AgentScratchWorkspace.isPath(it) }
    val verdicts = statWorkspaceSources(closedPaths, previous)
    val result = withWorkspaceAvailability(
      entries = entries,
      existsOnDisk = { path -> verdicts[path] ?: true },
      isScratchWorkspacePath = AgentScratchWorkspace::isPath,
    )
    // Open and scratch entries are recorded too, so a later change in their availability can be
    // logged.
    val next = LinkedHashMap<String, Boolean>()
    for (entry in result) {
      next[identityPath(entry)] = entry.isAvailable
      for (worktree in entry.worktreeEntries) next[identityPath(worktree)] = worktree.isAvailable
    }
    for ((path, available) in next) {
      val was = previous[path]
      // A path with no earlier verdict is not logged, so first sightings stay silent.
      if (was != null && was != available) {
        LOG.info(if (available) "Workspace source reappeared: $path" else "Workspace source disappeared: $path")
      }
    }
    previousAvailabilityByPath = next
    return result
  }

  /** Checks each distinct path in parallel on the IO dispatcher; a path that does not answer within the timeout keeps its previous verdict, or counts as available if it has none. */
  private suspend fun statWorkspaceSources(paths: List<String>, previous: Map<String, Boolean>): Map<String, Boolean> =
    coroutineScope {
      paths.distinct().map { path ->
        async(Dispatchers.IO) {
          // A null result means only that the check timed out.
          val exists = withTimeoutOrNull(WORKSPACE_SOURCE_STAT_TIMEOUT) { checkExists(path) }
          if (exists == null) {
            LOG.warn("Workspace source check did not answer within ${WORKSPACE_SOURCE_STAT_TIMEOUT}, keeping the previous verdict: $path")
          }
          // For example, a timed-out path that was false last scan stays false; a timed-out new
          // path becomes true.
          path to (exists ?: previous[path] ?: true)
        }
      }.awaitAll().toMap()
    }

  /** Adds build-system icons to the entries on the IO dispatcher through the icon cache, then prunes cached paths that are no longer listed. */
  private suspend fun withProjectBuildSystemIcons(entries: List<ProjectEntry>): List<ProjectEntry> = withContext(Dispatchers.IO) {
    // A single snapshot is shared by every entry in this pass.
    val snapshot = currentProjectOpenProcessorSnapshot()
    val entriesWithIcons = ArrayList<ProjectEntry>(entries.size)
    val activePaths = LinkedHashSet<String>(entries.size)
    for (entry in entries) {
      val normalizedPath = identityPath(entry)
      activePaths.add(normalizedPath)
      val buildSystemIcon = projectBuildSystemIconCache.getOrDetect(
        normalizedPath = normalizedPath,
        snapshot = snapshot,
        resolveVirtualFile = ::resolveProjectVirtualFile,
        detectIcon = ::detectProjectBuildSystemIcon,
      )
      // Entries without a detected icon are kept as they are.
      entriesWithIcons.add(if (buildSystemIcon == null) entry else entry.copy(projectBuildSystemIcon = buildSystemIcon))
    }
    // Pruning runs after the loop, once every listed path has been collected.
    projectBuildSystemIconCache.prune(activePaths)
    entriesWithIcons
  }
}

/*
 * Helpers for refreshing agent thread state. They pick which logical agents to reload, filter and
 * check session restores, order and build the workspace load targets, patch canonical presentation
 * into the immutable AgentThreadsState, and work out which filesystem paths and owner roots need a
 * VFS refresh or a working-tree invalidation after a provider update event. Almost every helper
 * walks the state the same way: each project first, then each of its worktrees, so results keep
 * that order. Path matching goes through normalizeAirPath and collectPathVariants, so that
 * different spellings of one directory resolve to the same key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationPatchUpdate
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.api.isUnscoped
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.backend.session.runtime.state.AgentThreadViewConcreteOpenSurfaceSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.util.agentThreadCliMissingMessageKey
import com.intellij.air.backend.session.runtime.util.agentUnavailableMessage
import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.backend.session.runtime.util.isAgentCliMissingError
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

import java.nio.file.Files
import java.nio.file.Path

import kotlin.io.path.invariantSeparatorsPathString

/**
 * Logger is registered under AgentThreadRefreshCoordinator, so warnings from these top-level
 * helpers appear under that class.
 */
private val LOG = Logger.getInstance(AgentThreadRefreshCoordinator::class.java)
private const val MAX_CONCURRENT_PATH_LOADS = 4

/**
 * An agent counts as present in a project snapshot if it has a load-state entry, any provider
 * error or any thread; the checks stop at the first hit, in that order.
 */
private fun AgentProjectThreads.hasLogicalAgentState(agentId: AgentId): Boolean =
  agentLoadStates.containsKey(agentId) ||
  providerErrors.any { diagnostic -> diagnostic.agentId == agentId } ||
  threads.any { thread -> thread.agentId == agentId }

/**
 * Same three checks as the project version, applied to a single worktree snapshot.
 */
private fun AgentWorktree.hasLogicalAgentState(agentId: AgentId): Boolean =
  agentLoadStates.containsKey(agentId) ||
  providerErrors.any { diagnostic -> diagnostic.agentId == agentId } ||
  threads.any { thread -> thread.agentId == agentId }

private fun AgentProjectThreads.fullRefreshAgentIds(): Set<AgentId> =
  fullRefreshAgentIds(
    threads = threads,
    providerErrors = providerErrors,
    agentLoadStates = agentLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
  )

private fun AgentWorktree.fullRefreshAgentIds(): Set<AgentId> =
  fullRefreshAgentIds(
    threads = threads,
    providerErrors = providerErrors,
    agentLoadStates = agentLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
  )

/**
 * Builds the union of agent ids from threads, provider errors, load states and agents with an
 * unknown thread count; the set removes duplicates. Example: threads from A and B, an error from C
 * and a load state for A give {A, B, C}.
 */
private fun fullRefreshAgentIds(
  threads: List<AgentThread>,
  providerErrors: List<AgentProviderError>,
  agentLoadStates: Map<AgentId, AgentIdLoadState>,
  agentsWithUnknownThreadCount: Set<AgentId>,
): Set<AgentId> =
  buildSet {
    threads.mapTo(this) { thread -> thread.agentId }
    providerErrors.mapTo(this) { diagnostic -> diagnostic.agentId }
    addAll(agentLoadStates.keys)
    addAll(agentsWithUnknownThreadCount)
  }

internal fun List<AgentSessionSource>.forRestoreSourceKeys(
  restoreSourceKeys: Set<AgentThreadSourceKey>?,
): List<AgentSessionSource> {
  // A null key set means no restore restriction, so the same list instance is returned; an empty
  // set filters out every source.
  if (restoreSourceKeys == null) return this
  return filter { source -> source.isAllowedForRestore(restoreSourceKeys) }
}

internal fun AgentSessionSource.isAllowedForRestore(restoreSourceKeys: Set<AgentThreadSourceKey>?): Boolean {
  if (restoreSourceKeys == null) return true
  // Both conditions must hold: the source key is listed and the source was discovered as a
  // materialized replica.
  return getSourceKey() in restoreSourceKeys &&
         discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
}

/**
 * Downgrades a complete snapshot to incomplete when sessions that are both restore seeds and rows
 * in the previous snapshot for this agent are missing from the new result. Example: previous rows
 * (t1,s1) and (t1,s2), seeds (t1,s1) and (t1,s9); required is {(t1,s1)} because s9 was never
 * shown; a result with only (t1,s2) leaves (t1,s1) missing, so the kind becomes
 * INCOMPLETE_SNAPSHOT.
 */
internal fun AgentThreadLogicalAgentLoadOutcome.guardSessionRestoreSeeds(
  workspaceId: SessionWorkspaceId,
  restoreSeeds: List<AgentSessionAddress>?,
  previousSnapshotThreads: List<AgentThread>,
): AgentThreadLogicalAgentLoadOutcome {
  // Outcomes of any other kind, and loads with no seeds, pass through unchanged.
  if (kind != AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT ||
      restoreSeeds.isNullOrEmpty()) {
    return this
  }
  val previousKeys = previousSnapshotThreads
    .filter { thread -> thread.agentId == agentId }
    .mapTo(LinkedHashSet()) { thread -> thread.launchTargetId to thread.id }
  // Seeds carry the agent id as a raw value, so they are compared with agentId.value; only seeds
  // already seen in the previous rows are required.
  val requiredKeys = restoreSeeds
    .filter { address -> address.agentId == agentId.value }
    .map { address -> address.launchTargetId to address.sessionId }
    .filterTo(LinkedHashSet()) { key -> key in previousKeys }
  if (requiredKeys.isEmpty()) {
    return this
  }
  val observedKeys = result.threads
    .mapTo(LinkedHashSet()) { thread -> thread.launchTargetId to thread.id }
  val missing = requiredKeys - observedKeys
  if (missing.isEmpty()) {
    return this
  }
  LOG.warn(
    "Agent sessions exact restore was incomplete. The previous rows stay visible: workspace=${workspaceId.value}, " +
    "agent=${agentId.value}, missing=${missing.joinToString()}, observedRows=${result.threads.size}"
  )
  // Only the kind changes; the loaded threads in result stay as they are.
  return copy(kind = AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT)
}

internal fun orderEntriesFocusedProjectFirst(
  entries: List<ProjectEntry>,
  focusedProject: Project?,
): List<ProjectEntry> {
  // Nothing to reorder without a focused project or with fewer than two entries.
  if (focusedProject == null || entries.size <= 1) return entries
  // Compares by identity, so an entry counts as focused when its own project or any of its
  // worktrees' projects is the exact focused instance.
  fun containsFocused(entry: ProjectEntry): Boolean =
    entry.project === focusedProject ||
    entry.worktreeEntries.any { worktree -> worktree.project === focusedProject }
  // Descending on a Boolean puts matching entries first, and the stable sort keeps the original
  // relative order within each group.
  return entries.sortedWith(compareByDescending { entry -> containsFocused(entry) })
}

/**
 * Yields no target when there is no loading project or the workspace is not scheduled for loading.
 */
private fun buildOpenLoadTarget(
  workspaceId: SessionWorkspaceId,
  projectDirectory: String?,
  project: Project?,
  loadWorkspaceIds: Set<SessionWorkspaceId>,
): AgentThreadWorkspaceLoadTarget? {
  val candidateProject = project ?: return null
  if (workspaceId !in loadWorkspaceIds) return null
  // A null or blank directory falls back to the directory that resolveSourceProjectDirectory gives
  // for the workspace id.
  val normalizedProjectDirectory = projectDirectory
                                     ?.takeIf { it.isNotBlank() }
                                     ?.normalizeAirPath()
                                   ?: resolveSourceProjectDirectory(workspaceId)
  return AgentThreadWorkspaceLoadTarget(
    workspaceId = workspaceId,
    projectDirectory = normalizedProjectDirectory,
    loadingProject = candidateProject,
  )
}

/**
 * Emits targets in entry order, each project entry followed by its worktrees; entries without a
 * loading project or outside loadWorkspaceIds are skipped.
 */
fun buildOpenLoadTargets(
  entries: List<ProjectEntry>,
  loadWorkspaceIds: Set<SessionWorkspaceId>,
): List<AgentThreadWorkspaceLoadTarget> {
  val targets = ArrayList<AgentThreadWorkspaceLoadTarget>(loadWorkspaceIds.size)
  for (entry in entries) {
    buildOpenLoadTarget(entry.workspaceId, entry.projectDirectory, entry.loadingProject, loadWorkspaceIds)?.let(targets::add)
    for (worktree in entry.worktreeEntries) {
      buildOpenLoadTarget(worktree.workspaceId, worktree.projectDirectory, worktree.loadingProject, loadWorkspaceIds)?.let(targets::add)
    }
  }
  return targets
}

/**
 * Turns provider presentation updates into patch updates in two passes. The first pass covers
 * threads of this source key already in scope in the state. If no canonical presentation resolves
 * for a thread's address, a missing activity is filled from the thread's current activity. The
 * second pass runs only for an explicit non-empty scope and adds titled updates for thread ids not
 * already patched in each scoped workspace.
 */
internal fun collectCanonicalPresentationHintUpdates(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  scopedWorkspaceIds: Set<SessionWorkspaceId>?,
  presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate>,
  resolvePresentation: (AgentSessionAddress) -> AgentThreadPresentation?,
): List<AgentThreadPresentationPatchUpdate> {
  val updates = ArrayList<AgentThreadPresentationPatchUpdate>()
  val seenKeys = LinkedHashSet<Pair<String, String>>()
  fun addUpdates(workspaceId: SessionWorkspaceId, threads: List<AgentThread>) {
    // A null scope means every workspace is eligible.
    if (scopedWorkspaceIds != null && workspaceId !in scopedWorkspaceIds) return
    val normalizedPath = workspaceId.toLegacySourceProjectPath()
    for (thread in threads) {
      if (thread.getSourceKey() != sourceKey) continue
      val update = presentationUpdatesByThreadId[thread.id] ?: continue
      // Each (path, thread id) pair gets one patch, even when the same id appears in several lists
      // or in both passes.
      if (!seenKeys.add(normalizedPath to thread.id)) continue
      var patchUpdate = update.toCanonicalPatchUpdate(normalizedPath, thread.id)
      // Address creation can return null; in that case the activity fallback is skipped and the
      // update is kept as is.
      AgentSessionAddress.create(
        normalizedPath,
        sourceKey.agentId,
        sourceKey.launchTargetId,
        thread.id,
      )?.let { address ->
        if (resolvePresentation(address) == null) {
          patchUpdate = patchUpdate.copy(activity = patchUpdate.activity ?: thread.activity)
        }
      }
      updates += patchUpdate
    }
  }
  for (project in state.projects) {
    addUpdates(project.workspaceId, project.threads)
    for (worktree in project.worktrees) {
      addUpdates(worktree.workspaceId, worktree.threads)
    }
  }
  // With a null or empty scope there is no target workspace for updates of threads not yet in the
  // state.
  if (scopedWorkspaceIds.isNullOrEmpty()) return updates
  for (workspaceId in scopedWorkspaceIds) {
    val path = workspaceId.toLegacySourceProjectPath()
    for ((threadId, update) in presentationUpdatesByThreadId) {
      // Example: scope {W} and update x with title "T", where x was not patched for W in the first
      // pass, adds a patch for x at W's path; an update without a title is skipped here.
      if (update.title == null || !seenKeys.add(path to threadId)) continue
      updates += update.toCanonicalPatchUpdate(path, threadId)
    }
  }
  return updates
}

/**
 * Copies every presentation field one to one and adds the path and thread id that the patch is
 * keyed by.
 */
private fun AgentSessionPresentationUpdate.toCanonicalPatchUpdate(path: String, threadId: String): AgentThreadPresentationPatchUpdate {
  return AgentThreadPresentationPatchUpdate(
    projectPath = path,
    threadId = threadId,
    title = title,
    activity = activity,
    updatedAt = updatedAt,
    evidence = evidence,
    outlivesIdeExit = outlivesIdeExit,
    activityOccurrence = activityOccurrence,
  )
}

/**
 * Applies resolved canonical presentation and sub-agent updates to threads of this source key
 * within scope. When nothing changes, the original state instance is returned. Otherwise the
 * projects are rebuilt and updateGeneration is set from the wall clock. Unchanged projects,
 * worktrees and thread lists are reused by identity.
 */
internal fun applyCanonicalPresentationToState(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  scopedWorkspaceIds: Set<SessionWorkspaceId>?,
  resolvePresentation: (AgentSessionAddress) -> AgentThreadPresentation?,
  presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate>,
): AgentThreadsState {
  var changed = false
  fun patchThreads(workspaceId: SessionWorkspaceId, threads: List<AgentThread>): List<AgentThread> {
    // Returning the same list instance for out-of-scope workspaces is what makes the identity
    // checks below treat them as unchanged.
    if (scopedWorkspaceIds != null && workspaceId !in scopedWorkspaceIds) return threads
    val normalizedPath = workspaceId.toLegacySourceProjectPath()
    var threadsChanged = false
    val nextThreads = threads.map { thread ->
      if (thread.getSourceKey() != sourceKey) return@map thread

      var nextThread = thread
      // The canonical presentation is applied first, and sub-agent updates from the map are then
      // applied to that result.
      AgentSessionAddress.create(
        normalizedPath,
        sourceKey.agentId,
        sourceKey.launchTargetId,
        thread.id,
      )?.let { nextAddress ->
        resolvePresentation(nextAddress)?.let { presentation ->
          nextThread = nextThread.withCanonicalPresentation(presentation)
        }
      }
      nextThread = nextThread.applyAgentSubAgentPresentationUpdates(presentationUpdatesByThreadId)
      // Compared with equals, so a patch that produces an equal thread does not count as a change.
      if (nextThread != thread) {
        threadsChanged = true
      }
      nextThread
    }
    // Keeps the original list when no thread changed, so callers can detect this with ===.
    if (!threadsChanged) return threads
    changed = true
    return nextThreads
  }

  val nextProjects = state.projects.map { project ->
    val nextThreads = patchThreads(project.workspaceId, project.threads)
    val nextWorktrees = project.worktrees.map { worktree ->
      val nextWorktreeThreads = patchThreads(worktree.workspaceId, worktree.threads)
      if (nextWorktreeThreads === worktree.threads) worktree else worktree.copy(threads = nextWorktreeThreads)
    }
    // The worktrees list is always a freshly mapped list, so it is compared with == instead; this
    // holds when each element is the original instance.
    if (nextThreads === project.threads && nextWorktrees == project.worktrees) {
      project
    }
    else {
      project.copy(threads = nextThreads, worktrees = nextWorktrees)
    }
  }
  return if (!changed) state else state.copy(projects = nextProjects, updateGeneration = System.currentTimeMillis())
}

/**
 * A null collection means no scoping and prints "all"; for example, a set of three prints "3".
 */
internal fun Collection<*>?.debugSizeText(): String {
  return this?.size?.toString() ?: "all"
}

/**
 * Unscoped events refresh every open or loaded path. A scoped event yields the union of the listed
 * directories, the known state paths that alias them, and the paths of workspaces holding any
 * listed session id or sub-agent id.
 */
internal fun collectVfsRefreshCandidatePaths(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  updateEvent: AgentSessionSourceUpdateEvent,
): Set<String> {
  if (updateEvent.isUnscoped()) {
    return collectOpenOrLoadedPaths(state)
  }
  return buildSet {
    val projectDirectories = updateEvent.projectDirectories
    if (projectDirectories != null) {
      addAll(projectDirectories.map { directory -> directory.invariantSeparatorsPathString })
      addAll(resolveKnownPathsFromProjectDirectories(state, projectDirectories))
    }
    val sessionIds = updateEvent.sessionIds
    if (sessionIds != null) {
      addAll(resolvePathsForVfsRefreshThreadIds(state, sourceKey, sessionIds))
    }
  }
}

/**
 * Collects every thread id the event mentions: the explicit session ids plus the keys of the
 * activity, presentation and session-row update maps.
 */
internal fun AgentSessionSourceUpdateEvent.reportingThreadIds(): Set<String> =
  buildSet {
    sessionIds?.let(::addAll)
    addAll(activityUpdatesByThreadId.keys)
    addAll(presentationUpdatesByThreadId.keys)
    addAll(sessionRowUpdatesByThreadId.keys)
  }

/**
 * For each changed file, finds the deepest owner root containing it, checks that refreshing that
 * root is enabled, projects the path through the root's identity and refreshes the nearest
 * existing path inside the root. Unparsable, relative or unowned paths count as
 * skippedOutsideRoot, and blocked roots count as disabledRoots. Projection failures and paths with
 * nothing existing inside the root are dropped without being counted.
 */
internal fun collectExactVfsRefreshPaths(
  ownerRootPaths: Set<String>,
  changedProjectFilePaths: Set<String>,
  isOwnerRootRefreshEnabled: (String) -> Boolean,
): ExactVfsRefreshPaths {
  val ownerRoots = ownerRootPaths.mapNotNull(::toVfsRefreshOwnerRoot)
  // With no usable owner root, every changed path is reported as skipped.
  if (ownerRoots.isEmpty()) {
    return ExactVfsRefreshPaths(
      paths = emptySet(),
      skippedOutsideRoot = changedProjectFilePaths.size,
      disabledRoots = 0,
    )
  }

  var skippedOutsideRoot = 0
  var disabledRoots = 0
  val paths = LinkedHashSet<String>()
  for (changedProjectFilePath in changedProjectFilePaths) {
    // Relative paths cannot be placed under a root and count as outside.
    val changedPath = parseAirPathOrNull(changedProjectFilePath)
      ?.takeIf { path -> path.isAbsolute }
      ?.normalize()
    if (changedPath == null) {
      skippedOutsideRoot++
      continue
    }

    // Nested roots resolve to the deepest one: for /a and /a/b, file /a/b/c.txt belongs to /a/b if
    // its physical depth is greater.
    val ownerRoot = ownerRoots
      .filter { root -> root.pathIdentity.contains(changedProjectFilePath) }
      .maxByOrNull { root -> root.pathIdentity.physicalDirectoryDepth }
    if (ownerRoot == null) {
      skippedOutsideRoot++
      continue
    }
    if (!isOwnerRootRefreshEnabled(ownerRoot.originalPath)) {
      disabledRoots++
      continue
    }

    val projected = ownerRoot.pathIdentity.project(changedProjectFilePath) ?: continue
    val projectedChangedPath = parseAirPathOrNull(projected) ?: continue
    // A null from the walk-up, meaning nothing inside the root exists any more, drops this path.
    resolveExistingRefreshPath(projectedChangedPath, ownerRoot.path)?.let(paths::add)
  }
  return ExactVfsRefreshPaths(
    paths = paths,
    skippedOutsideRoot = skippedOutsideRoot,
    disabledRoots = disabledRoots,
  )
}

/**
 * Builds invalidations. With no changed-path list, each distinct root gets one invalidation with
 * null paths. Otherwise projected paths are grouped under their deepest owning root, and roots
 * with no changed file get no invalidation. Unparsable, relative, unowned or unprojectable paths
 * are skipped without a count.
 */
internal fun collectWorkingTreeInvalidations(
  ownerRootPaths: Set<String>,
  changedProjectFilePaths: Set<String>?,
): List<WorkingTreeInvalidation> {
  val ownerRoots = ownerRootPaths.mapNotNull(::toVfsRefreshOwnerRoot)
  if (changedProjectFilePaths == null) {
    return ownerRoots
      .distinctBy { root -> root.path }
      .map { root ->
        WorkingTreeInvalidation(
          ownerRootPath = root.originalPath.normalizeAirPath(),
          changedProjectFilePaths = null,
          reason = WorkingTreeInvalidationReason.PROVIDER_FILE_EVIDENCE,
        )
      }
  }

  // The insertion-ordered map keeps roots in the order their first changed file was seen.
  val pathsByOwner = LinkedHashMap<VfsRefreshOwnerRoot, MutableSet<String>>()
  for (changedProjectFilePath in changedProjectFilePaths) {
    val path = parseAirPathOrNull(changedProjectFilePath)
      ?.takeIf { absolutePath -> absolutePath.isAbsolute }
      ?.normalize()
      ?: continue
    val ownerRoot = ownerRoots
      .filter { root -> root.pathIdentity.contains(changedProjectFilePath) }
      .maxByOrNull { root -> root.pathIdentity.physicalDirectoryDepth }
      ?: continue
    val projectedPath = ownerRoot.pathIdentity.project(changedProjectFilePath) ?: continue
    pathsByOwner.getOrPut(ownerRoot) { LinkedHashSet() }.add(projectedPath)
  }
  return pathsByOwner.map { (root, paths) ->
    WorkingTreeInvalidation(
      ownerRootPath = root.originalPath.normalizeAirPath(),
      changedProjectFilePaths = paths,
      reason = WorkingTreeInvalidationReason.PROVIDER_FILE_EVIDENCE,
    )
  }
}

/**
 * Maps each candidate path to a project directory by trying its variants in order against the
 * state's variant table; otherwise it falls back to the path's own project-directory variant and
 * then to the normalized path. The set merges candidates that resolve to the same owner.
 */
internal fun resolveVfsRefreshOwnerPaths(
  state: AgentThreadsState,
  candidatePaths: Set<String>,
): Set<String> {
  if (candidatePaths.isEmpty()) return emptySet()
  // The variant table is built once for all candidates.
  val projectDirectoriesByPathVariant = buildVfsRefreshProjectDirectoriesByPathVariant(state)
  val ownerPaths = LinkedHashSet<String>()
  for (path in candidatePaths) {
    val resolvedProjectDirectory = collectPathVariants(path)
      .asSequence()
      .mapNotNull { variant -> projectDirectoriesByPathVariant[variant] }
      .firstOrNull()
    ownerPaths += resolvedProjectDirectory
                    ?: path.projectDirectoryPathVariant()
                    ?: path.normalizeAirPath()
  }
  return ownerPaths
}

/**
 * Builds a variant-to-project-directory table for every project and worktree with a non-blank
 * directory; a later workspace overwrites an earlier one for the same variant.
 */
private fun buildVfsRefreshProjectDirectoriesByPathVariant(state: AgentThreadsState): Map<String, String> {
  val result = LinkedHashMap<String, String>()
  for (project in state.projects) {
    addVfsRefreshProjectDirectoryPathVariants(result, project.path, project.projectDirectory)
    for (worktree in project.worktrees) {
      addVfsRefreshProjectDirectoryPathVariants(result, worktree.path, worktree.projectDirectory)
    }
  }
  return result
}

private fun addVfsRefreshProjectDirectoryPathVariants(
  result: LinkedHashMap<String, String>,
  path: String,
  projectDirectory: String?,
) {
  val normalizedProjectDirectory = projectDirectory
                                     ?.takeIf { it.isNotBlank() }
                                     ?.normalizeAirPath()
                                   ?: return
  // Both the workspace path and the directory itself map to the directory, so a lookup by either
  // spelling resolves the same way.
  collectPathVariants(path).forEach { variant -> result[variant] = normalizedProjectDirectory }
  collectPathVariants(normalizedProjectDirectory).forEach { variant -> result[variant] = normalizedProjectDirectory }
}

/**
 * Returns null for unparsable or relative paths; the workspace binding uses the normalized path on
 * both sides, so projecting through it maps paths inside that root.
 */
private fun toVfsRefreshOwnerRoot(path: String): VfsRefreshOwnerRoot? {
  val parsedPath = parseAirPathOrNull(path)
                     ?.takeIf { it.isAbsolute }
                     ?.normalize()
                   ?: return null
  val binding = WorkspaceBinding(path.normalizeAirPath(), path.normalizeAirPath())
  return VfsRefreshOwnerRoot(path, parsedPath, WorkspacePathIdentity(binding))
}

// Walks up from the changed path to the nearest existing path that still lies inside the owner root.
private fun resolveExistingRefreshPath(changedPath: Path, ownerRootPath: Path): String? {
  var current: Path? = changedPath
  // Path.startsWith compares whole name elements, so /a/bc is not inside /a/b; the loop stops once
  // the parent leaves the root. Example: if /r/x/y.txt was deleted but /r/x exists, /r/x is
  // returned.
  while (current != null && current.startsWith(ownerRootPath)) {
    if (Files.exists(current)) {
      return current.toString().normalizeAirPath()
    }
    current = current.parent
  }
  return null
}

/**
 * Rekeys surfaces by legacy project path; if two workspace ids map to one path, mapKeys keeps the
 * later entry.
 */
internal fun AgentThreadViewOpenSurfacesRefreshSnapshot.concreteOpenSurfacesByPath(
  sourceKey: AgentThreadSourceKey,
): Map<String, List<AgentThreadViewConcreteOpenSurfaceSnapshot>> =
  concreteOpenSurfacesByWorkspaceId(sourceKey).mapKeys { (workspaceId, _) -> workspaceId.toLegacySourceProjectPath() }

/**
 * For each replacement that keeps the same workspace but moves to another session id, builds one
 * shared target and a rebind request for every open concrete surface at that path that still shows
 * the previous thread. Requests never open a missing surface and keep the selection. Empty
 * replacements or surfaces give an empty map.
 */
internal fun buildConcreteThreadReplacementRebindRequests(
  sourceKey: AgentThreadSourceKey,
  threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate>,
  concreteSurfacesByPath: Map<String, List<AgentThreadViewConcreteOpenSurfaceSnapshot>>,
  projectDirectoriesByPath: Map<String, String>,
): Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>> {
  val agent = sourceKey.agentId
  if (threadReplacementsByPreviousThreadId.isEmpty() || concreteSurfacesByPath.isEmpty()) return emptyMap()
  val requestsByPath = LinkedHashMap<String, MutableList<AgentThreadViewConcreteSurfaceRebindRequest>>()
  for ((previousThreadId, replacement) in threadReplacementsByPreviousThreadId) {
    val previousProjectPath = replacement.previousProjectPath.normalizeAirPath()
    val projectPath = replacement.projectPath.normalizeAirPath()
    // Only replacements that keep the workspace but switch to another thread are rebound here.
    if (previousProjectPath.isBlank() ||
        projectPath.isBlank() ||
        previousProjectPath != projectPath ||
        previousThreadId == replacement.sessionId) {
      continue
    }
    // Surfaces are matched by the thread identity built from the agent and the previous thread id,
    // not by the raw id.
    val currentThreadIdentity = buildAgentThreadIdentity(agent, previousThreadId)
    // The target directory comes from the known project directory for the path, resolved by
    // resolveAgentThreadViewRebindTargetProjectDirectory.
    val target = AgentThreadViewSurfaceRebindTarget(
      sessionWorkspaceIdFromBackendPath(projectPath),
      resolveAgentThreadViewRebindTargetProjectDirectory(projectPath, projectDirectoriesByPath[projectPath]),
      agent,
      sourceKey.launchTargetId,
      buildAgentThreadIdentity(agent, replacement.sessionId),
      replacement.sessionId,
      replacement.title,
      replacement.activity,
      replacement.updatedAt,
      null,
    )
    for (surface in concreteSurfacesByPath[previousProjectPath].orEmpty()) {
      if (surface.currentThreadIdentity != currentThreadIdentity) continue
      requestsByPath.getOrPut(previousProjectPath) { ArrayList() }.add(
        AgentThreadViewConcreteSurfaceRebindRequest(
          surface.surfaceKey,
          surface.currentThreadIdentity,
          target = target,
          openIfMissing = false,
          preserveSelection = true,
        )
      )
    }
  }
  return requestsByPath
}

/**
 * A workspace counts if it is open or holds any agent snapshot; project paths come before their
 * worktrees.
 */
private fun collectOpenOrLoadedPaths(state: AgentThreadsState): Set<String> {
  val paths = LinkedHashSet<String>()
  for (project in state.projects) {
    if (project.isOpen || project.hasAnyAgentSnapshot()) {
      paths += project.path
    }
    for (worktree in project.worktrees) {
      if (worktree.isOpen || worktree.hasAnyAgentSnapshot()) {
        paths += worktree.path
      }
    }
  }
  return paths
}

/**
 * Only top-level thread ids are matched here; sub-agent ids are not checked, unlike
 * matchesSourceAndThreadIds.
 */
internal fun AgentThreadsState.workspaceIdsContaining(
  sourceKey: AgentThreadSourceKey,
  threadId: String,
): Set<SessionWorkspaceId> {
  val workspaceIds = LinkedHashSet<SessionWorkspaceId>()
  fun add(workspaceId: SessionWorkspaceId, threads: List<AgentThread>) {
    if (threads.any { thread -> thread.getSourceKey() == sourceKey && thread.id == threadId }) {
      workspaceIds += workspaceId
    }
  }
  for (project in projects) {
    add(project.workspaceId, project.threads)
    for (worktree in project.worktrees) {
      add(worktree.workspaceId, worktree.threads)
    }
  }
  return workspaceIds
}

/**
 * Keeps workspaces whose id value is in loadPaths and that have a non-blank directory; distinctBy
 * keeps the first target per workspace.
 */
internal fun RefreshBootstrap.unboundSessionRestoreTargets(): List<UnboundSessionRestoreTarget> {
  val targets = ArrayList<UnboundSessionRestoreTarget>()
  fun add(workspaceId: SessionWorkspaceId, projectDirectory: String?) {
    if (workspaceId.value !in loadPaths || projectDirectory.isNullOrBlank()) return
    targets += UnboundSessionRestoreTarget(workspaceId, projectDirectory.normalizeAirPath())
  }
  for (project in initialProjects) {
    add(project.workspaceId, project.projectDirectory)
    for (worktree in project.worktrees) {
      add(worktree.workspaceId, worktree.projectDirectory)
    }
  }
  return targets.distinctBy { target -> target.workspaceId }
}

/**
 * Resolves each given directory through its variants to every known open or loaded path that
 * aliases it.
 */
private fun resolveKnownPathsFromProjectDirectories(
  state: AgentThreadsState,
  projectDirectories: Set<Path>,
): Set<String> {
  if (projectDirectories.isEmpty()) return emptySet()
  val knownPathsByVariant = buildVfsRefreshKnownPathsByVariant(state)
  val resolvedPaths = LinkedHashSet<String>()
  for (projectDirectory in projectDirectories) {
    collectPathVariants(projectDirectory.invariantSeparatorsPathString)
      .flatMap { variant -> knownPathsByVariant[variant].orEmpty() }
      .forEach(resolvedPaths::add)
  }
  return resolvedPaths
}

/**
 * Each open or loaded path is also registered as an alias of itself, so a directory equal to a
 * known path always resolves.
 */
private fun buildVfsRefreshKnownPathsByVariant(state: AgentThreadsState): Map<String, Set<String>> {
  val knownPaths = collectOpenOrLoadedPaths(state)
  val result = LinkedHashMap<String, MutableSet<String>>()
  for (project in state.projects) {
    addPathAliases(result, knownPaths, project.path, project.projectDirectory)
    for (worktree in project.worktrees) {
      addPathAliases(result, knownPaths, worktree.path, worktree.projectDirectory)
    }
  }
  knownPaths.forEach { path -> addPathAlias(result, path, path) }
  return result
}

/**
 * Returns project and worktree paths holding a thread of this source key whose id, or one of whose
 * sub-agent ids, is in the set.
 */
private fun resolvePathsForVfsRefreshThreadIds(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  threadIds: Set<String>,
): Set<String> {
  if (threadIds.isEmpty()) return emptySet()
  val paths = LinkedHashSet<String>()
  for (project in state.projects) {
    if (project.threads.any { thread -> thread.matchesSourceAndThreadIds(sourceKey, threadIds) }) {
      paths += project.path
    }
    for (worktree in project.worktrees) {
      if (worktree.threads.any { thread -> thread.matchesSourceAndThreadIds(sourceKey, threadIds) }) {
        paths += worktree.path
      }
    }
  }
  return paths
}

/**
 * A thread from another source never matches, even if its id is listed.
 */
private fun AgentThread.matchesSourceAndThreadIds(
  sourceKey: AgentThreadSourceKey,
  threadIds: Set<String>,
): Boolean {
  if (getSourceKey() != sourceKey) return false
  if (id in threadIds) return true
  return subAgents.any { subAgent -> subAgent.id in threadIds }
}

/**
 * A missing agent CLI gets its own message; any other failure gets the generic tool window error.
 */
private fun resolveErrorMessage(
  agentDescriptorProvider: (AgentId) -> AgentDescriptor?,
  agent: AgentId,
  t: Throwable,
): String =
  if (isAgentCliMissingError(agent, t, agentDescriptorProvider)) resolveCliMissingMessage(agentDescriptorProvider, agent)
  else AgentThreadsBundle.message("toolwindow.error")

/**
 * Known agents get their per-agent CLI-missing text; unknown agents get the generic unavailable
 * message.
 */
private fun resolveCliMissingMessage(
  agentDescriptorProvider: (AgentId) -> AgentDescriptor?,
  agent: AgentId,
): String = if (agentDescriptorProvider(agent) != null) {
  AgentThreadsBundle.message(agentThreadCliMissingMessageKey(agent))
}
else {
  agentUnavailableMessage(agent, agentDescriptorProvider)
}

/**
 * Same CLI check as resolveErrorMessage, but any other failure is described by the agent
 * descriptor, falling back to the unavailable message.
 */
private fun resolveProviderErrorMessage(
  agentDescriptorProvider: (AgentId) -> AgentDescriptor?,
  agent: AgentId,
  t: Throwable,
): String {
  if (isAgentCliMissingError(agent, t, agentDescriptorProvider)) {
    return resolveCliMissingMessage(agentDescriptorProvider, agent)
  }
  return agentDescriptorProvider(agent)?.providerErrorMessage(t) ?: agentUnavailableMessage(agent, agentDescriptorProvider)
}

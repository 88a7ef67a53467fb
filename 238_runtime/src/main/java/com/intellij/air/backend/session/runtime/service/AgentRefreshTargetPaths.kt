/*
 * Works out which workspaces must be refreshed when an agent session source reports an update. A
 * target map is built first. It holds workspaces that are open or hold agent snapshots in state,
 * plus those with open thread views, each paired with a project directory. A scoped update is then
 * narrowed to the workspaces its project directories (matched through path variants) or session
 * ids point at, and those are looked up in that map. The other helpers map workspace paths to
 * project directories and find a workspace's threads. Sets and maps are insertion-ordered, so
 * results follow state order (each project, then its worktrees) before open-view order.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.isUnscoped
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * An unscoped SESSIONS_CHANGED refreshes every target, and any other unscoped update refreshes
 * nothing. A scoped update collects workspace ids from its directories and session ids and returns
 * their targets. Only when neither matches does it fall back to the update type.
 */
internal fun resolveRefreshTargets(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
  sourceKey: AgentThreadSourceKey,
  updateEvent: AgentSessionSourceUpdateEvent,
): Set<AgentRefreshTarget> {
  val fullTargetWorkspaceIds = collectFullRefreshTargetWorkspaceIds(
    state = state,
    openThreadViewSnapshot = openThreadViewSnapshot,
  )
  val targetsByWorkspaceId = buildRefreshTargetsByWorkspaceId(state, openThreadViewSnapshot, fullTargetWorkspaceIds)
  if (updateEvent.isUnscoped()) {
    return when (updateEvent.type) {
      AgentSessionSourceUpdate.SESSIONS_CHANGED -> targetsByWorkspaceId.values.toCollection(LinkedHashSet())
      else -> emptySet()
    }
  }

  val targetWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
  // If any directory matches no known workspace, the helper returns null and orEmpty adds nothing.
  // The directories then contribute no workspace at all, even those that did match.
  updateEvent.projectDirectories?.let { projectDirectories ->
    targetWorkspaceIds.addAll(resolveWorkspaceIdsForProjectDirectories(
      projectDirectories = projectDirectories,
      knownWorkspaceIdsByPathVariant = buildWorkspaceIdsByProjectDirectoryVariant(targetsByWorkspaceId.values),
    ).orEmpty())
  }
  targetWorkspaceIds.addAll(resolveWorkspaceIdsForThreadIds(
    state = state,
    openThreadViewSnapshot = openThreadViewSnapshot,
    sourceKey = sourceKey,
    threadIds = updateEvent.sessionIds,
  ))

  if (targetWorkspaceIds.isNotEmpty()) {
    // Ids with no entry in the target map are dropped, so this can still return an empty set.
    return targetWorkspaceIds.mapNotNullTo(LinkedHashSet()) { targetsByWorkspaceId[it] }
  }

  return when {
    // Reached only when nothing matched. Null or empty session ids with null directories count as
    // a broad update. Example: sessionIds = {} and projectDirectories = null under
    // SESSIONS_CHANGED gives every target, while sessionIds = {"x"} with no thread "x" gives an
    // empty set.
    updateEvent.sessionIds.isNullOrEmpty() && updateEvent.projectDirectories == null -> when (updateEvent.type) {
      AgentSessionSourceUpdate.SESSIONS_CHANGED -> targetsByWorkspaceId.values.toCollection(LinkedHashSet())
      else -> emptySet()
    }
    else -> emptySet()
  }
}

/**
 * A null projectDirectories returns null, so callers can tell "no directory scope" from an empty
 * set, which yields an empty result. An unmatched directory also yields null unless
 * includeUnloadedWorkspaces is set.
 */
internal fun resolveScopedWorkspaceIdsForProjectDirectories(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
  projectDirectories: Set<Path>?,
  includeUnloadedWorkspaces: Boolean = false,
): Set<SessionWorkspaceId>? {
  if (projectDirectories == null) return null

  val fullTargetWorkspaceIds = collectFullRefreshTargetWorkspaceIds(
    state = state,
    openThreadViewSnapshot = openThreadViewSnapshot,
  )
  val targets = buildRefreshTargetsByWorkspaceId(state, openThreadViewSnapshot, fullTargetWorkspaceIds).values
  return resolveWorkspaceIdsForProjectDirectories(
    projectDirectories = projectDirectories,
    knownWorkspaceIdsByPathVariant = buildWorkspaceIdsByProjectDirectoryVariant(targets),
    includeUnloadedWorkspaces = includeUnloadedWorkspaces,
  )
}

// Returns null when a directory matches no known workspace and unloaded workspaces are not included.
private fun resolveWorkspaceIdsForProjectDirectories(
  projectDirectories: Set<Path>,
  knownWorkspaceIdsByPathVariant: Map<String, Set<SessionWorkspaceId>>,
  includeUnloadedWorkspaces: Boolean = false,
): Set<SessionWorkspaceId>? {
  // An empty input gives an empty set, not null.
  if (projectDirectories.isEmpty()) return emptySet()

  val resolvedWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
  for (projectDirectory in projectDirectories) {
    val matches = collectWorkspaceIdsForProjectDirectory(projectDirectory, knownWorkspaceIdsByPathVariant)
    if (matches.isEmpty()) {
      // With includeUnloadedWorkspaces, an unmatched directory becomes a workspace id built from
      // its own '/'-separated path. That id may have no entry in the target map.
      if (!includeUnloadedWorkspaces) return null
      resolvedWorkspaceIds += sessionWorkspaceIdFromBackendPath(projectDirectory.invariantSeparatorsPathString)
    }
    resolvedWorkspaceIds += matches
  }
  return resolvedWorkspaceIds
}

/**
 * Each path variant of the directory is looked up, and the ids found for all variants are merged
 * without repeats.
 */
private fun collectWorkspaceIdsForProjectDirectory(
  projectDirectory: Path,
  knownWorkspaceIdsByPathVariant: Map<String, Set<SessionWorkspaceId>>,
): Set<SessionWorkspaceId> = collectPathVariants(projectDirectory.invariantSeparatorsPathString)
  .flatMap { knownWorkspaceIdsByPathVariant[it].orEmpty() }
  .toCollection(LinkedHashSet())

private fun buildWorkspaceIdsByProjectDirectoryVariant(
  targets: Collection<AgentRefreshTarget>,
): Map<String, Set<SessionWorkspaceId>> {
  val result = LinkedHashMap<String, LinkedHashSet<SessionWorkspaceId>>()
  for (target in targets) {
    addProjectDirectoryAlias(result, target)
  }
  return result
}

/**
 * Every variant of the target's directory points at its workspace id, so several workspaces
 * sharing a directory end up in one set per variant.
 */
private fun addProjectDirectoryAlias(
  result: LinkedHashMap<String, LinkedHashSet<SessionWorkspaceId>>,
  target: AgentRefreshTarget,
) {
  for (variant in collectPathVariants(target.projectDirectoryPath)) {
    result.getOrPut(variant) { LinkedHashSet() }.add(target.workspaceId)
  }
}

private fun resolveWorkspaceIdsForThreadIds(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
  sourceKey: AgentThreadSourceKey,
  threadIds: Set<String>?,
): Set<SessionWorkspaceId> {
  if (threadIds == null) return emptySet()

  val resolvedWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
  // A project or worktree counts only if it holds a snapshot from this agent and one of its
  // threads, or one of their sub-agents, has a listed id.
  state.projects.forEach { project ->
    if (project.hasProviderSnapshot(sourceKey.agentId) && project.threads.any { thread ->
      thread.matchesSourceThreadIds(sourceKey, threadIds)
    }) {
      resolvedWorkspaceIds += project.workspaceId
    }
    project.worktrees.forEach { worktree ->
      if (worktree.hasProviderSnapshot(sourceKey.agentId) && worktree.threads.any { thread ->
        thread.matchesSourceThreadIds(sourceKey, threadIds)
      }) {
        resolvedWorkspaceIds += worktree.workspaceId
      }
    }
  }

  // Open views are matched by identities built from the agent id and each raw id. A sub-agent id
  // matches here only if the view holds that exact identity.
  val threadIdentities = threadIds.mapTo(LinkedHashSet()) { threadId ->
    buildAgentThreadIdentity(sourceKey.agentId, threadId)
  }
  openThreadViewSnapshot.concreteThreadIdentitiesByWorkspaceId(sourceKey).forEach { (workspaceId, identities) ->
    if (identities.any(threadIdentities::contains)) {
      resolvedWorkspaceIds += workspaceId
    }
  }

  return resolvedWorkspaceIds
}

/**
 * Example: with threadIds = {"s1"}, a thread of the same source key with id "t1" and a sub-agent
 * "s1" matches. A thread from another source key never does.
 */
internal fun AgentThread.matchesSourceThreadIds(sourceKey: AgentThreadSourceKey, threadIds: Set<String>): Boolean {
  if (sourceKey != this.sourceKey) return false
  if (threadIds.contains(id)) return true
  return subAgents.any { subAgent -> threadIds.contains(subAgent.id) }
}

/**
 * Defines the workspaces eligible for a target. State ones come first, then open-view workspaces
 * not already present.
 */
private fun collectFullRefreshTargetWorkspaceIds(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
): Set<SessionWorkspaceId> {
  val targetWorkspaceIds = LinkedHashSet<SessionWorkspaceId>()
  targetWorkspaceIds.addAll(collectOpenOrLoadedWorkspaceIds(state))
  targetWorkspaceIds.addAll(openThreadViewSnapshot.openWorkspaceIds)
  return targetWorkspaceIds
}

private fun buildRefreshTargetsByWorkspaceId(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
  workspaceIds: Set<SessionWorkspaceId>,
): LinkedHashMap<SessionWorkspaceId, AgentRefreshTarget> {
  // putRefreshTarget keeps the first entry per workspace, so the three passes set precedence. A
  // directory from state wins, then the first usable directory from an open view, then one derived
  // from the workspace id.
  val targetsByWorkspaceId = LinkedHashMap<SessionWorkspaceId, AgentRefreshTarget>()

  // A state workspace whose directory is missing or unusable already gets the id-derived fallback
  // here, so an open view's directory is never used for it.
  state.projects.forEach { project ->
    putRefreshTarget(
      targetsByWorkspaceId = targetsByWorkspaceId,
      workspaceIds = workspaceIds,
      workspaceId = project.workspaceId,
      projectDirectory = project.projectDirectory?.let(::projectDirectoryPathOrNull),
    )
    project.worktrees.forEach { worktree ->
      putRefreshTarget(
        targetsByWorkspaceId = targetsByWorkspaceId,
        workspaceIds = workspaceIds,
        workspaceId = worktree.workspaceId,
        projectDirectory = worktree.projectDirectory?.let(::projectDirectoryPathOrNull),
      )
    }
  }

  openThreadViewSnapshot.projectDirectoriesByWorkspaceId.forEach { (workspaceId, projectDirectories) ->
    val path = projectDirectories.firstNotNullOfOrNull(::projectDirectoryPathOrNull)
    putRefreshTarget(
      targetsByWorkspaceId = targetsByWorkspaceId,
      workspaceIds = workspaceIds,
      workspaceId = workspaceId,
      projectDirectory = path,
    )
  }

  // Makes sure every eligible id gets a target, even one known only from openWorkspaceIds.
  workspaceIds.forEach { workspaceId ->
    putRefreshTarget(
      targetsByWorkspaceId = targetsByWorkspaceId,
      workspaceIds = workspaceIds,
      workspaceId = workspaceId,
      projectDirectory = null,
    )
  }

  return targetsByWorkspaceId
}

private fun putRefreshTarget(
  targetsByWorkspaceId: LinkedHashMap<SessionWorkspaceId, AgentRefreshTarget>,
  workspaceIds: Set<SessionWorkspaceId>,
  workspaceId: SessionWorkspaceId,
  projectDirectory: Path?,
) {
  // Skips ids outside the eligible set and never replaces an existing entry.
  if (workspaceId !in workspaceIds || targetsByWorkspaceId.containsKey(workspaceId)) return
  targetsByWorkspaceId[workspaceId] = AgentRefreshTarget(
    workspaceId,
    projectDirectory ?: workspaceId.fallbackProjectDirectory(),
  )
}

private fun projectDirectoryPathOrNull(path: String): Path? {
  // Example: "  /a/b/../c " is trimmed and, if parseAirPathOrNull accepts it, normalized to /a/c.
  // Blank or unparsable input gives null.
  val normalizedPath = path.trim().takeIf { it.isNotBlank() } ?: return null
  val parsedPath = parseAirPathOrNull(normalizedPath) ?: return null
  return parsedPath.normalize()
}

private fun projectDirectoryPathOrNull(path: Path): Path? {
  val normalizedPath = path.normalize()
  // A path that normalizes to nothing, such as a/.., gives null instead of an empty path.
  return normalizedPath.invariantSeparatorsPathString.takeIf { it.isNotBlank() }?.let { normalizedPath }
}

private fun SessionWorkspaceId.fallbackProjectDirectory(): Path {
  // Throws IllegalStateException when the id's legacy path does not parse, which aborts building
  // the whole target map.
  val parsedPath = checkNotNull(parseAirPathOrNull(toLegacySourceProjectPath())) {
    "Workspace id must contain a valid path: $value"
  }
  return parsedPath.normalize()
}

internal fun buildProjectDirectoriesByPath(targets: Set<AgentRefreshTarget>): Map<String, String> {
  // If two targets share a legacy path, associateTo keeps the later target's directory.
  return targets.associateTo(LinkedHashMap()) { target ->
    target.workspaceId.toLegacySourceProjectPath() to target.projectDirectoryPath
  }
}

/**
 * Only paths in targetPaths are kept, and they are compared against normalizeAirPath output. State
 * entries are written first, and a later state entry with the same path overwrites an earlier one.
 * Open views only fill paths still missing, using their first usable directory.
 */
internal fun buildProjectDirectoriesByPath(
  state: AgentThreadsState,
  openThreadViewSnapshot: AgentThreadViewOpenSurfacesRefreshSnapshot,
  targetPaths: Set<String>,
): Map<String, String> {
  if (targetPaths.isEmpty()) return emptyMap()

  val result = LinkedHashMap<String, String>()
  state.projects.forEach { project ->
    putProjectDirectory(targetPaths, result, project.path, project.projectDirectory)
    project.worktrees.forEach { worktree ->
      putProjectDirectory(targetPaths, result, worktree.path, worktree.projectDirectory)
    }
  }
  openThreadViewSnapshot.projectDirectoriesByWorkspaceId.forEach { (workspaceId, projectDirectories) ->
    val normalizedPath = workspaceId.toLegacySourceProjectPath()
    // The legacy path is checked as returned, before putProjectDirectory normalizes it again.
    if (normalizedPath in targetPaths && normalizedPath !in result) {
      putProjectDirectory(targetPaths, result, normalizedPath, projectDirectories.firstNotNullOfOrNull { path ->
        projectDirectoryPathOrNull(path)?.invariantSeparatorsPathString
      })
    }
  }
  return result
}

/**
 * A workspace qualifies when it is open or holds any agent snapshot. The set drops repeats, and
 * the list keeps state order.
 */
internal fun collectOpenOrLoadedWorkspaceIds(state: AgentThreadsState): List<SessionWorkspaceId> {
  val workspaceIds = LinkedHashSet<SessionWorkspaceId>()
  state.projects.forEach { project ->
    if (project.isOpen || project.hasAnyAgentSnapshot()) {
      workspaceIds.add(project.workspaceId)
    }
    project.worktrees.forEach { worktree ->
      if (worktree.isOpen || worktree.hasAnyAgentSnapshot()) {
        workspaceIds.add(worktree.workspaceId)
      }
    }
  }
  return ArrayList(workspaceIds)
}

/**
 * Returns the threads of the first project whose own id, or one of whose worktree ids, matches. A
 * project's own id is checked before its worktrees, and an unknown id gives an empty list.
 */
internal fun AgentThreadsState.findWorkspaceThreads(workspaceId: SessionWorkspaceId): List<AgentThread> {
  projects.forEach { project ->
    val threads = when {
      project.workspaceId == workspaceId -> project.threads
      else -> project.worktrees.firstOrNull { worktree -> worktree.workspaceId == workspaceId }?.threads
    }
    if (threads != null) return threads
  }
  return emptyList()
}

private fun putProjectDirectory(
  targetPaths: Set<String>,
  result: LinkedHashMap<String, String>,
  path: String,
  projectDirectory: String?,
) {
  val normalizedPath = normalizeAirPath(path)
  if (normalizedPath !in targetPaths) return
  // A null or blank directory stores nothing and leaves any earlier entry for the path untouched,
  // so a path is never mapped to an empty string.
  val normalizedProjectDirectory = projectDirectory
    ?.takeIf { it.isNotBlank() }
    ?.let(::normalizeAirPath)
  if (normalizedProjectDirectory == null) return
  result[normalizedPath] = normalizedProjectDirectory
}

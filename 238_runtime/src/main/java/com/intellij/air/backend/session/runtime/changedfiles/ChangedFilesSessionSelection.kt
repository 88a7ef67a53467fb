/*
 * Picks which agent sessions, across every project and its worktrees, should have their changed
 * files hydrated, and which workspace paths still lack an inventory.
 * collectChangedFilesSessionSelection resolves a binding for each workspace and applies admission.
 * It then either records a single uncommitted-changes owner for the tree path or queues ranked
 * thread candidates. haveSameChangedFilesRecomputeInputs compares two states position by position
 * on paths, open flags and per-thread fields, so a caller can skip recomputing when nothing
 * relevant moved. collectChangedFilesCandidateSessions returns only the ordered candidates.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.resolveWorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId

internal fun collectChangedFilesSessionSelection(
  state: AgentThreadsState,
  renderedKeys: Set<AgentSessionChangedFilesKey>?,
  retainedKeys: Set<AgentSessionChangedFilesKey> = emptySet(),
  invalidatedSessionRefs: Set<SessionAnalysisInvalidationRef> = emptySet(),
  workspaceAdmission: ChangedFilesWorkspaceAdmission = ChangedFilesWorkspaceAdmission.ALL,
  changesOwner: (String) -> AgentSessionAddress = AgentSessionWorkspaceIntegration::changesOwner,
): ChangedFilesSessionSelection {
  // Each candidate carries its priority so the later stable sort keeps traversal order inside a
  // priority.
  val candidates = ArrayList<Pair<Int, CandidateSession>>()
  // Insertion-ordered and duplicate-free, so equal keys from different workspaces collapse into
  // one.
  val availableSessionKeys = LinkedHashSet<AgentSessionChangedFilesKey>()
  // Only admitted workspaces land here, and a later workspace with the same tree path overwrites
  // an earlier one.
  val bindingsByTreePath = LinkedHashMap<String, WorkspaceBinding>()
  // A tree path with an owner contributes no per-thread candidates and is never reported as
  // uninventoried.
  val uncommittedOwnersByTreePath = LinkedHashMap<String, AgentSessionChangedFilesKey>()

  fun collectForPath(workspace: AgentWorkspaceThreads) {
    val binding = resolveWorkspaceBinding(
      workspacePath = workspace.path,
      projectDirectory = workspace.projectDirectory,
    )
    // A rejected workspace still adds its threads to availableSessionKeys, but gets no binding,
    // owner or candidates.
    val admitted = workspaceAdmission.admits(workspace, binding)
    if (admitted) {
      bindingsByTreePath[binding.treePath] = binding
    }
    // changesOwner is consulted only for admitted workspaces, and its address is rekeyed onto the
    // tree path rather than the workspace path.
    val owner = (if (admitted) changesOwner(workspace.path) else null)?.let { address ->
      AgentSessionChangedFilesKey(
        workspacePath = binding.treePath,
        agentId = AgentId.from(address.agentId),
        sessionId = address.sessionId,
        launchTargetId = address.launchTargetId,
      )
    }
    if (owner != null) {
      uncommittedOwnersByTreePath[binding.treePath] = owner
    }
    workspace.threads.forEachIndexed { index, thread ->
      if (!thread.archived && normalizeConcreteAgentThreadId(thread.id) != null) {
        // Keys use the tree path, so a project and a worktree that resolve to the same tree share
        // keys.
        val key = AgentSessionChangedFilesKey(
          workspacePath = binding.treePath,
          agentId = thread.agentId,
          sessionId = thread.id,
          launchTargetId = thread.launchTargetId,
        )
        // Every non-archived concrete thread counts as available, whether or not it is admitted or
        // owned.
        availableSessionKeys.add(key)
        if (admitted && owner == null) {
          val liveTurn = thread.hasChangedFilesLiveTurn()
          // Without rendered keys, only the first 7 threads of a workspace count as visible.
          val visible = renderedKeys?.contains(key) ?: (index < 7)
          // Retained or invalidated sessions rank 0, live turns 1 and visible threads 2, and
          // anything else is skipped. For example, with renderedKeys null, an idle thread at index
          // 8 is dropped, but the same thread while PROCESSING ranks 1.
          val priority = when {
            retainedKeys.contains(key) -> 0
            invalidatedSessionRefs.contains(key.toAnalysisInvalidationRef()) -> 0
            liveTurn -> 1
            visible -> 2
            else -> return@forEachIndexed
          }
          candidates.add(priority to CandidateSession(key, binding, thread))
        }
      }
    }
  }

  state.projects.forEach { project ->
    collectForPath(project)
    project.worktrees.forEach { collectForPath(it) }
  }
  // sortedBy is stable, so a retained worktree session still precedes a visible project session
  // that was collected earlier.
  val hydrationCandidates = candidates
    .sortedBy { it.first }
    .map { it.second }
  val hydratedKeys = hydrationCandidates.mapTo(HashSet()) { it.key }
  // A path is listed if any of its available keys is neither hydrated nor owned. A path with one
  // hydrated and one skipped session is therefore still listed.
  val unhydratedPaths = availableSessionKeys
    .filterNot { hydratedKeys.contains(it) || uncommittedOwnersByTreePath.containsKey(it.path) }
    .mapTo(LinkedHashSet()) { it.path }
  return ChangedFilesSessionSelection(
    hydrationCandidates = hydrationCandidates,
    availableSessionKeys = availableSessionKeys,
    bindingsByTreePath = bindingsByTreePath,
    uncommittedOwnersByTreePath = uncommittedOwnersByTreePath,
    uninventoriedPaths = unhydratedPaths,
  )
}

/**
 * REVIEWING counts here as well as the live-turn activities.
 */
internal fun AgentThread.hasChangedFilesLiveTurn(): Boolean =
  activity.isLiveTurnActivity() || activity == AgentSessionActivity.REVIEWING

internal fun AgentSessionActivity.isLiveTurnActivity(): Boolean =
  this == AgentSessionActivity.PROCESSING || this == AgentSessionActivity.NEEDS_INPUT

/**
 * Order-sensitive: the same projects in a different order compare as different.
 */
internal fun haveSameChangedFilesRecomputeInputs(previous: AgentThreadsState, next: AgentThreadsState): Boolean {
  if (previous.projects.size != next.projects.size) {
    return false
  }
  for (projectIndex in previous.projects.indices) {
    val previousProject = previous.projects[projectIndex]
    val nextProject = next.projects[projectIndex]
    if (!haveSameChangedFilesWorkspace(previousProject, nextProject) ||
        previousProject.worktrees.size != nextProject.worktrees.size) {
      return false
    }
    for (worktreeIndex in previousProject.worktrees.indices) {
      if (!haveSameChangedFilesWorkspace(previousProject.worktrees[worktreeIndex], nextProject.worktrees[worktreeIndex])) {
        return false
      }
    }
  }
  return true
}

private fun haveSameChangedFilesWorkspace(previous: AgentWorkspaceThreads, next: AgentWorkspaceThreads): Boolean =
  previous.path == next.path &&
  previous.projectDirectory == next.projectDirectory &&
  previous.isOpen == next.isOpen &&
  haveSameChangedFilesThreads(previous.threads, next.threads)

private fun haveSameChangedFilesThreads(previous: List<AgentThread>, next: List<AgentThread>): Boolean {
  if (previous.size != next.size) {
    return false
  }
  for (index in previous.indices) {
    val previousThread = previous[index]
    val nextThread = next[index]
    // Liveness is compared through hasChangedFilesLiveTurn, so PROCESSING changing to NEEDS_INPUT
    // or REVIEWING does not count as a change.
    if (previousThread.id != nextThread.id ||
        previousThread.title != nextThread.title ||
        previousThread.archived != nextThread.archived ||
        previousThread.hasChangedFilesLiveTurn() != nextThread.hasChangedFilesLiveTurn() ||
        previousThread.outlivesIdeExit != nextThread.outlivesIdeExit ||
        previousThread.agentId != nextThread.agentId ||
        previousThread.launchTargetId != nextThread.launchTargetId ||
        previousThread.agentSessionId != nextThread.agentSessionId) {
      return false
    }
  }
  return true
}

/**
 * Uses no invalidations and admits all workspaces.
 */
internal fun collectChangedFilesCandidateSessions(
  state: AgentThreadsState,
  renderedKeys: Set<AgentSessionChangedFilesKey>?,
  retainedKeys: Set<AgentSessionChangedFilesKey> = emptySet(),
): List<CandidateSession> =
  collectChangedFilesSessionSelection(state, renderedKeys, retainedKeys).hydrationCandidates

/*
 * Prepares an agent thread for resuming. It checks the thread's origin branch against the worktree
 * branch, and it moves pending view surfaces onto the thread. The state store and three suspend
 * callbacks come in through the constructor, so the class never prompts the user, finds surfaces
 * or binds them itself. Rebinding runs as a chain: pick one rebind-capable source, fetch pending
 * snapshots for the path, match them against a target built from the thread, then pass the matched
 * requests to the binder. Each step that finds nothing, or fails, ends the chain quietly, but
 * cancellation is rethrown.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException

class AgentThreadResumePipeline(
  private val stateStore: AgentThreadsStateStore,
  private val branchMismatchConfirmation: suspend (
    project: Project,
    originBranch: String,
    currentBranch: String,
  ) -> Boolean,
  private val openPendingAgentThreadViewSurfacesProvider: suspend (AgentThreadSourceKey) -> Map<String, List<AgentThreadViewPendingSurfaceSnapshot>>,
  private val openAgentThreadViewPendingSurfacesBinder: suspend (
    agentId: AgentId,
    requestsByPath: Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
  ) -> Int,
) {
  /**
   * Returns true without asking unless both branches are known and differ. For example, origin
   * "main" on a worktree at "feature" returns the callback's answer, while an unknown worktree
   * branch returns true.
   */
  private suspend fun confirmBranchMismatch(
    normalizedPath: String,
    thread: AgentThread,
    currentProject: Project,
  ): Boolean {
    val currentBranch = stateStore.findWorktreeBranch(normalizedPath)
    val originBranch = thread.originBranch
    if (currentBranch != null
        && originBranch != null
        && originBranch != currentBranch) {
      return branchMismatchConfirmation(currentProject, originBranch, currentBranch)
    }
    return true
  }

  private suspend fun rebindPendingSurface(
    normalizedPath: String,
    thread: AgentThread,
  ) {
    // A source qualifies only if its agent and launch target both equal the thread's and it
    // implements AgentSessionRebindHintsSource.
    val rebindCapableSource = Agents.threadSources()
      .asSequence()
      .filter {
        val sourceKey = it.sourceKey
        it.agentId == thread.agentId && sourceKey.launchTargetId == thread.launchTargetId
      }
      .filterIsInstance<AgentSessionRebindHintsSource>()
      .toList()
      .let { rebindCapable ->
        // With several candidates, ACP inventory sources are skipped.
        if (rebindCapable.size > 1) {
          // singleOrNull gives null when zero, or two or more, non-inventory sources remain, and
          // that null stops the rebind below.
          rebindCapable.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        }
        else {
          rebindCapable.singleOrNull()
        }
      }
    // Rebinding is skipped when no single source is found or when the source cannot bind pending
    // tabs.
    if (rebindCapableSource?.canBindPendingOpenThreadViewTabs != true) {
      return
    }
    if (thread.archived || isAgentThreadNewThreadId(thread.id)) {
      return
    }

    // Only snapshots for this exact path are used, and a path with no entry yields an empty list.
    val snapshots = runCatching {
      val pendingSnapshotsByPath = openPendingAgentThreadViewSurfacesProvider(thread.sourceKey)
      pendingSnapshotsByPath[normalizedPath].orEmpty()
    }.getOrElse { cause ->
      if (cause is CancellationException) {
        throw cause
      }
      LOG.warn("Failed to collect pending surfaces before opening ${thread.agentId}:${thread.id}", cause)
      return
    }
    if (snapshots.isEmpty()) {
      return
    }
    val target = buildAgentThreadViewRebindTarget(
      normalizedPath = normalizedPath,
      projectPath = resolveLaunchProjectDirectory(normalizedPath, stateStore = stateStore),
      agentId = thread.agentId,
      launchTargetId = thread.launchTargetId,
      threadId = thread.id,
      title = thread.title,
      activity = thread.activity,
      updatedAt = thread.updatedAt,
    )
    // Matching is limited to one path and one target built from this thread, with open distance
    // capped at 20_000 ms and hint distance at 120_000 ms.
    val match = PendingAgentThreadViewSurfaceMatcher.match(
      pendingSurfacesByPath = mapOf(normalizedPath to snapshots),
      targetsByPath = mapOf(normalizedPath to listOf(target)),
      maxOpenDistanceMs = 20_000L,
      maxHintDistanceMs = 120_000L,
    )
    val bindings = match.bindingsByPath[normalizedPath].orEmpty()
    if (bindings.isEmpty()) {
      return
    }
    // Each binding becomes one rebind request keyed by the same path.
    val requestsByPath = mapOf(
      normalizedPath to bindings.map { binding ->
        AgentThreadViewPendingSurfaceRebindRequest(
          surfaceKey = binding.surfaceKey,
          identity = binding.pendingThreadIdentity,
          target = binding.target,
        )
      }
    )

    // The binder returns an Int, which is only used in the debug log below.
    val openedTargets = runCatching {
      openAgentThreadViewPendingSurfacesBinder(thread.agentId, requestsByPath)
    }.getOrElse { cause ->
      if (cause is CancellationException) {
        throw cause
      }
      LOG.warn("Failed to rebind pending surface before opening ${thread.agentId}:${thread.id}", cause)
      return
    }

    if (LOG.isDebugEnabled) {
      // Counts the requests across all paths, which here equals the number of bindings for this
      // one path.
      val requested = requestsByPath.values.sumOf { it.size }
      LOG.debug(
        "Pending surface pre-open rebind for ${thread.agentId}:$normalizedPath:${thread.id} " +
        "requested=$requested, openedTargets=$openedTargets"
      )
    }
  }

}

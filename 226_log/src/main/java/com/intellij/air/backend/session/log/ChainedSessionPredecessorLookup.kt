/*
 * Turns a chain predecessor reference into a title and a completed flag. It searches active
 * threads first and archived threads second. A workspace id that is blank after trimming makes the
 * result null, and so does an agent or launch-target string that cannot be parsed.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.log.models.SessionChainPredecessor
import com.intellij.air.backend.session.log.models.SessionChainPredecessorState
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal class ChainedSessionPredecessorLookup {

  /**
   * This overload searches only the active state. It passes a default-constructed archived state
   * for the fallback.
   */
  fun resolve(
    state: AgentThreadsState,
    predecessor: SessionChainPredecessor,
  ): SessionChainPredecessorState? = resolve(
    activeState = state,
    archivedState = AgentArchivedThreadsState(),
    predecessor = predecessor,
  )

  fun resolve(
    activeState: AgentThreadsState,
    archivedState: AgentArchivedThreadsState,
    predecessor: SessionChainPredecessor,
  ): SessionChainPredecessorState? {
    val workspacePath = predecessor.workspaceId.value.trim()
      .takeIf { it.isNotBlank() }
      ?.let { normalizeAirPath(it) } ?: return null
    val agentId = AgentId.fromOrNull(predecessor.agentId) ?: return null
    val launchTargetId = AgentLaunchTargetId.fromOrNull(predecessor.launchTargetId) ?: return null
    // An active match always wins. Archived projects are wrapped in an AgentThreadsState so that
    // the same search can run over them.
    val thread = findChainedSessionPredecessor(
      state = activeState,
      workspacePath = workspacePath,
      agentId = agentId,
      launchTargetId = launchTargetId,
      providerSessionId = predecessor.providerSessionId,
    ) ?: findChainedSessionPredecessor(
      state = AgentThreadsState(archivedState.projects),
      workspacePath = workspacePath,
      agentId = agentId,
      launchTargetId = launchTargetId,
      providerSessionId = predecessor.providerSessionId,
    ) ?: return null
    // A blank title becomes null. A thread counts as completed only when it is neither waiting nor
    // working. For example, a thread with no waiting predecessors, no waiting exclusion and an
    // inactive activity gives completed = true.
    return SessionChainPredecessorState(
      title = thread.title.takeIf { it.isNotBlank() },
      completed = !isWaiting(thread) && !isWorking(thread.activity),
    )
  }

  companion object {
    fun isWaiting(thread: AgentThread): Boolean = thread.waitingOnPredecessors.isNotEmpty() ||
      thread.aggregateExclusion == AgentSessionAggregateExclusion.WAITING_CHAINED_SESSION
  }

  private fun findChainedSessionPredecessor(
    state: AgentThreadsState,
    workspacePath: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    providerSessionId: String,
  ) = state.projects
    .firstNotNullOfOrNull { project ->
      if (project.path == workspacePath) {
        // The match on the path is exact, so stored paths must already be in normalized form. The
        // first project whose own path or whose worktree path matches ends the search, even when
        // no thread in it matches.
        project.threads
      }
      else {
        project.worktrees.firstOrNull { it.path == workspacePath }?.threads
      }
    }
    ?.firstOrNull { candidate ->
      candidate.agentId == agentId &&
        candidate.launchTargetId == launchTargetId &&
        candidate.id == providerSessionId
    }
}

/*
 * Collects, from a thread-state tree, the workspace path keys and one working/waiting signal per
 * thread, deduplicated and kept in discovery order. from visits each project and then each of its
 * worktrees, and addWorkspace fills the two shared LinkedHashSets. plus merges two snapshots by
 * set union, and because this is a data class, two snapshots are equal when both of their sets are
 * equal.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.core.normalizeAirPath

internal data class ChainedSessionEvaluationSnapshot(
  val pathKeys: Set<SessionLogPathKey>,
  val predecessorStates: Set<ChainedSessionPredecessorStateSignal>,
) {
  operator fun plus(other: ChainedSessionEvaluationSnapshot): ChainedSessionEvaluationSnapshot =
    ChainedSessionEvaluationSnapshot(
      pathKeys = pathKeys + other.pathKeys,
      predecessorStates = predecessorStates + other.predecessorStates,
    )

  companion object {
    fun from(state: AgentThreadsState): ChainedSessionEvaluationSnapshot {
      val pathKeys = LinkedHashSet<SessionLogPathKey>()
      val predecessorStates = LinkedHashSet<ChainedSessionPredecessorStateSignal>()
      for (project in state.projects) {
        addWorkspace(
          pathKeys = pathKeys,
          predecessorStates = predecessorStates,
          workspacePath = project.path,
          projectDirectory = project.projectDirectory,
          threads = project.threads,
        )
        for (worktree in project.worktrees) {
          addWorkspace(
            pathKeys = pathKeys,
            predecessorStates = predecessorStates,
            workspacePath = worktree.path,
            projectDirectory = worktree.projectDirectory,
            threads = worktree.threads,
          )
        }
      }
      return ChainedSessionEvaluationSnapshot(
        pathKeys = pathKeys,
        predecessorStates = predecessorStates,
      )
    }

    private fun addWorkspace(
      pathKeys: MutableSet<SessionLogPathKey>,
      predecessorStates: MutableSet<ChainedSessionPredecessorStateSignal>,
      workspacePath: String,
      projectDirectory: String?,
      threads: List<com.intellij.air.backend.session.api.AgentThread>,
    ) {
      // A non-null projectDirectory always wins over workspacePath, even if it is blank. A blank
      // directory trims to empty and skips the workspace without falling back. A skipped workspace
      // adds neither a key nor signals for its threads.
      val pathKey = (projectDirectory ?: workspacePath).trim()
        .takeIf { it.isNotBlank() }
        ?.let { normalizeAirPath(it) }
        ?.let { SessionLogPathKey.ofProjectDirectory(it) } ?: return
      // The key is added even when the workspace has no threads.
      pathKeys += pathKey
      for (thread in threads) {
        // waiting uses the lookup's own isWaiting rule, so the snapshot and the predecessor lookup
        // agree on what waiting means.
        predecessorStates += ChainedSessionPredecessorStateSignal(
          pathKey = pathKey,
          agentId = thread.agentId,
          launchTargetId = thread.launchTargetId,
          sessionId = thread.id,
          title = thread.title,
          working = isWorking(thread.activity),
          waiting = ChainedSessionPredecessorLookup.isWaiting(thread),
        )
      }
    }
  }
}

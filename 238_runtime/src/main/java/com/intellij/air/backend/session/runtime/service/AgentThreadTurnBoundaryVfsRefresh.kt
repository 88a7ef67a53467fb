/*
 * Collects keys of thread rows whose activity is PROCESSING from an AgentThreadsState, walking
 * each project's own threads and then every worktree's threads under the same rule. One overload
 * picks rows that a set of thread ids reports for a source key; the other narrows a given
 * candidate set to rows still processing. Both build TurnRowKey from the row's source key and
 * thread id, so either one's output can serve as the other's candidates.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val LOG = Logger.getInstance(AgentThreadTurnBoundaryVfsRefresh::class.java)

/**
 * Ten seconds; internal, so other code in this module can read it.
 */
internal val TURN_BOUNDARY_VFS_REFRESH_MAX_DELAY: Duration = 10.toDuration(DurationUnit.SECONDS)

/**
 * Processing rows reported by [threadIds]: rows of the same source matched by thread or sub-agent id,
 * rows of the same agent matched by their agent session id.
 */
private fun AgentThreadsState.processingRows(
  sourceKey: AgentThreadSourceKey,
  threadIds: Set<String>,
): Set<TurnRowKey> {
  // With no ids nothing can match, so this skips walking the state.
  if (threadIds.isEmpty()) return emptySet()
  val rows = LinkedHashSet<TurnRowKey>()
  projects.forEach { project ->
    project.threads.forEach { thread ->
      if (thread.activity != AgentSessionActivity.PROCESSING) return@forEach
      val rowSourceKey = thread.sourceKey
      val reports = when {
        rowSourceKey == sourceKey -> {
          // Same source: the thread's own id or any sub-agent id counts, e.g. ids {"s1"} report a
          // thread whose sub-agent has id "s1".
          threadIds.contains(thread.id) || thread.subAgents.any { it.id in threadIds }
        }
        // Other sources of the same agent match only by a non-null, non-blank agentSessionId.
        rowSourceKey.agentId == sourceKey.agentId ->
          !thread.agentSessionId.isNullOrBlank() && thread.agentSessionId in threadIds
        else -> false
      }
      // Keyed by the row's own source key, which in the same-agent case differs from the requested
      // one.
      if (reports) rows += TurnRowKey(sourceKey = rowSourceKey, threadId = thread.id)
    }
    project.worktrees.forEach { worktree ->
      worktree.threads.forEach { thread ->
        if (thread.activity != AgentSessionActivity.PROCESSING) return@forEach
        val rowSourceKey = thread.sourceKey
        val reports = when {
          rowSourceKey == sourceKey -> {
            threadIds.contains(thread.id) || thread.subAgents.any { it.id in threadIds }
          }
          rowSourceKey.agentId == sourceKey.agentId ->
            !thread.agentSessionId.isNullOrBlank() && thread.agentSessionId in threadIds
          else -> false
        }
        if (reports) rows += TurnRowKey(sourceKey = rowSourceKey, threadId = thread.id)
      }
    }
  }
  return rows
}

private fun AgentThreadsState.processingRows(candidates: Set<TurnRowKey>): Set<TurnRowKey> {
  val rows = HashSet<TurnRowKey>()
  projects.forEach { project ->
    project.threads.forEach { thread ->
      if (thread.activity == AgentSessionActivity.PROCESSING) {
        val row = TurnRowKey(sourceKey = thread.sourceKey, threadId = thread.id)
        // Candidates missing from the state or no longer processing drop out.
        if (row in candidates) rows += row
      }
    }
    project.worktrees.forEach { worktree ->
      worktree.threads.forEach { thread ->
        if (thread.activity == AgentSessionActivity.PROCESSING) {
          val row = TurnRowKey(sourceKey = thread.sourceKey, threadId = thread.id)
          if (row in candidates) rows += row
        }
      }
    }
  }
  return rows
}

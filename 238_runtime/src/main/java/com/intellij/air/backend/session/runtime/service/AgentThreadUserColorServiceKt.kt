/*
 * Sets a user-chosen color on one agent thread, picked by agent id, launch target id and thread
 * id, inside a project's thread snapshot. The project helper updates the project's own thread list
 * when its workspace matches, and each worktree whose workspace matches; both go through the list
 * helper. Each level returns its receiver when nothing changed, so a caller can compare results to
 * learn whether a write happened.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor

private val LOG = com.intellij.openapi.diagnostic.logger<AgentThreadUserColorService>()

private const val SET_THREAD_COLOR_ACTION_KEY_PREFIX = "thread-user-color"

/**
 * The same thread may sit in the project list and in several worktrees; every copy under the given
 * workspace gets the color, and copy runs only for changed parts.
 */
private fun AgentProjectThreads.withThreadUserColor(
  workspaceId: SessionWorkspaceId,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  color: AgentThreadUserColor,
): AgentProjectThreads {
  var updatedProject = this
  if (this.workspaceId == workspaceId) {
    val updatedThreads = threads.withThreadUserColor(
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
      color = color,
    )
    if (updatedThreads != threads) {
      updatedProject = updatedProject.copy(threads = updatedThreads)
    }
  }

  // Worktrees of other workspaces pass through as they are, so the mapped list equals the old one
  // unless a matching worktree was rebuilt.
  val updatedWorktrees = worktrees.map { worktree ->
    if (worktree.workspaceId != workspaceId) {
      return@map worktree
    }

    worktree.withThreadUserColor(
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
      color = color,
    )
  }
  return if (updatedWorktrees == worktrees) {
    updatedProject
  } else {
    updatedProject.copy(worktrees = updatedWorktrees)
  }
}

private fun AgentWorktree.withThreadUserColor(
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  color: AgentThreadUserColor,
): AgentWorktree {
  val updatedThreads = threads.withThreadUserColor(
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = threadId,
    color = color,
  )
  return if (updatedThreads == threads) {
    this
  } else {
    copy(threads = updatedThreads)
  }
}

private fun List<AgentThread>.withThreadUserColor(
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  color: AgentThreadUserColor,
): List<AgentThread> {
  // A thread that already has the requested color does not set this flag, so repainting with the
  // same color returns the original list.
  var changed = false
  val updatedThreads = map { thread ->
    if (
      thread.agentId == agentId &&
      thread.launchTargetId == launchTargetId &&
      thread.id == threadId &&
      thread.userColor != color
    ) {
      changed = true
      thread.copy(userColor = color)
    } else {
      thread
    }
  }
  // Keeps the original list instance when nothing matched, so callers can detect "no change".
  return if (changed) updatedThreads else this
}

/**
 * For agent value "a", launch target value "t" and thread "42" the key is
 * "thread-user-color:a:t:42".
 */
private fun buildSetThreadColorActionKey(agentId: AgentId, launchTargetId: AgentLaunchTargetId, threadId: String): String {
  return "$SET_THREAD_COLOR_ACTION_KEY_PREFIX:${agentId.value}:${launchTargetId.value}:$threadId"
}

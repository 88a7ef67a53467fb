/*
 * Filters managed worktree statuses into project catalog candidates, converts between agent
 * session addresses, archived thread records and worktree session coordinates, checks whether a
 * session appears in an agent threads state, and broadcasts a request to activate the agent thread
 * view for a project. The functions do not call one another, apart from the two containment
 * checks. They share only a logger and a five-second duration.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.ArchivedThreadInfo
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AGENT_THREAD_VIEW_ACTIVATION_TOPIC
import com.intellij.air.shared.session.AgentThreadViewActivationRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import com.intellij.platform.rpc.topics.broadcast

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val LOG = Logger.getInstance(ManagedWorktreeSessionIntegration::class.java)

internal val SESSION_RESTORE_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)

fun managedWorktreeProjectCatalogCandidates(
  statuses: List<ManagedWorktreeStatus>,
): List<ManagedWorktreeProjectCatalogCandidate> {
  // Output keeps input order. A status is dropped when it has no session, when either path is
  // blank, or when source and worktree paths are equal (for example both "/repo").
  return statuses.mapNotNull { status ->
    val session = status.session ?: return@mapNotNull null
    if (status.sourceProjectPath.isBlank() ||
      status.worktreePath.isBlank() ||
      status.sourceProjectPath == status.worktreePath
    ) {
      return@mapNotNull null
    }
    // The origin project path is passed through without a blank check, unlike the other two paths.
    ManagedWorktreeProjectCatalogCandidate(
      status.id.value,
      status.sourceProjectPath,
      status.originProjectPath,
      status.worktreePath,
      session,
    )
  }
}

private fun AgentSessionAddress.toCoordinate(): AirWorktreeSessionCoordinate {
  return AirWorktreeSessionCoordinate(
    projectPath = normalizedProjectPath,
    agentId = agentId,
    launchTargetId = launchTargetId.value,
    threadId = sessionId,
  )
}

/**
 * The project path is normalized here so the address can be compared with other normalized paths.
 * The launch target string is turned back into an id with AgentLaunchTargetId.from.
 */
internal fun AirWorktreeSessionCoordinate.toAddress(): AgentSessionAddress {
  return AgentSessionAddress(
    normalizedProjectPath = normalizeAirPath(projectPath),
    agentId = agentId,
    launchTargetId = AgentLaunchTargetId.from(launchTargetId),
    sessionId = threadId,
  )
}

private fun AgentThreadsState.containsSession(session: AgentSessionAddress): Boolean {
  // Searches each top-level workspace and each worktree under it, and stops at the first match.
  return projects.any { workspace -> workspace.containsSession(session) || workspace.worktrees.any { worktree -> worktree.containsSession(session) } }
}

private fun AgentWorkspaceThreads.containsSession(session: AgentSessionAddress): Boolean {
  // The workspace id is normalized before the comparison. A thread then counts only if its id,
  // agent and launch target all match.
  if (normalizeAirPath(workspaceId.value) != session.normalizedProjectPath) return false
  return threads.any { thread ->
    thread.id == session.sessionId &&
      thread.agentId == session.agentId &&
      thread.launchTargetId == session.launchTargetId
  }
}

internal fun requestAgentSessionsActivation(targetProject: Project) {
  // Projects without an id are skipped with a debug log, and nothing is broadcast for them.
  val projectId = targetProject.projectIdOrNull()
  if (projectId == null) {
    LOG.debug("Skipping Agent Sessions activation request for ${targetProject.name}: missing project id")
    return
  }
  AGENT_THREAD_VIEW_ACTIVATION_TOPIC.broadcast(AgentThreadViewActivationRequest(projectId, true))
}

/**
 * The archived project path is copied as is, without the normalization that toAddress applies.
 */
private fun ArchivedThreadInfo.toCoordinate(): AirWorktreeSessionCoordinate {
  return AirWorktreeSessionCoordinate(
    projectPath = projectPath,
    agentId = agentId,
    launchTargetId = launchTargetId.value,
    threadId = threadId,
  )
}

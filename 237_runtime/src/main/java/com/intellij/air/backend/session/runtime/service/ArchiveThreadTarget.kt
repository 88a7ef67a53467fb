/*
 * Converts archive targets between the runtime ArchiveThreadTarget form and the shared DTOs, and
 * finds the target for a session row by scanning the active and archived thread trees.
 * archiveTargetOfSessionRow builds each Thread through archiveTargetIn. The toDto extensions
 * chain: a request result converts its failures, and each failure converts its target.
 * toArchiveThreadTarget and ArchiveThreadTarget.toDto carry the same fields in opposite
 * directions, and the DTO holds the agent session id as text.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.identity.AgentId
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.AgentSessionArchiveFailureDto
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetKindDto

import org.jetbrains.annotations.ApiStatus

/**
 * The owning session id is the thread id itself, with no lookup.
 */
internal val ArchiveThreadTarget.owningSessionId: String
  get() = threadId

internal fun isUnnamedTerminalSession(
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  agentSessionId: AgentSessionId?,
): Boolean {
  // True only for a thread that has no agent session id and was launched through its agent's
  // terminal launch target.
  return agentSessionId == null &&
    launchTargetId == terminalAgentLaunchTargetId(agentId)
}

internal fun archiveThreadTargetKey(target: ArchiveThreadTarget): String {
  // For workspace w, agent a, launch target t and thread x the key is thread:w:a:t:x.
  val backendScope = "${target.workspaceId.value}:${target.agentId.value}:${target.launchTargetId.value}"
  return "thread:$backendScope:${target.threadId}"
}

@ApiStatus.Internal
fun AgentSessionArchiveTargetDto.toArchiveThreadTarget(): ArchiveThreadTarget? {
  return when (kind) {
    // The DTO's agent session id text goes through AgentSessionId.ofTextOrNull, and every other
    // field is copied as it is.
    AgentSessionArchiveTargetKindDto.THREAD -> ArchiveThreadTarget.Thread(
      workspaceId = workspaceId,
      agentId = agentId,
      threadId = threadId,
      launchTargetId = launchTargetId,
      localSessionIdentity = localSessionIdentity,
      agentSessionId = AgentSessionId.ofTextOrNull(agentSessionId),
    )
  }
}

// Prefers a matching thread in the preferred workspace, otherwise the first match found.
@ApiStatus.Internal
fun archiveTargetOfSessionRow(
  localIdentity: LocalSessionIdentity,
  preferredWorkspaceId: SessionWorkspaceId?,
  activeState: AgentThreadsState,
  archivedState: AgentArchivedThreadsState,
): ArchiveThreadTarget.Thread? {
  // Matches are collected in a fixed order: active projects before archived ones, and within a
  // project its own threads before each worktree's threads. Each match is tagged with the
  // workspace of the project or worktree that holds it.
  val targets = buildList<ArchiveThreadTarget.Thread> {
    for (projects in listOf(activeState.projects, archivedState.projects)) {
      for (project in projects) {
        project.threads
          .filter { it.localIdentity == localIdentity }
          .forEach { add(archiveTargetIn(it, project.workspaceId)) }
        for (worktree in project.worktrees) {
          worktree.threads
            .filter { it.localIdentity == localIdentity }
            .forEach { add(archiveTargetIn(it, worktree.workspaceId)) }
        }
      }
    }
  }
  // With matches in active workspace A and archived workspace B, preferring B returns B, and
  // preferring C or null returns A. No match at all returns null.
  return targets.firstOrNull { it.workspaceId == preferredWorkspaceId } ?: targets.firstOrNull()
}

private fun archiveTargetIn(
  thread: AgentThread,
  workspaceId: SessionWorkspaceId,
): ArchiveThreadTarget.Thread {
  return ArchiveThreadTarget.Thread(
    workspaceId = workspaceId,
    agentId = thread.agentId,
    threadId = thread.id,
    launchTargetId = thread.launchTargetId,
    localSessionIdentity = thread.localIdentity,
    agentSessionId = thread.agentSessionId,
  )
}

@ApiStatus.Internal
fun ArchiveThreadTarget.toDto(): AgentSessionArchiveTargetDto {
  return when (this) {
    is ArchiveThreadTarget.Thread -> AgentSessionArchiveTargetDto(
      kind = AgentSessionArchiveTargetKindDto.THREAD,
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
      localSessionIdentity = localSessionIdentity,
      agentSessionId = agentSessionId?.value,
    )
  }
}

@ApiStatus.Internal
fun AgentThreadArchiveRequestResult.toDto(): AgentSessionArchiveResultDto {
  return AgentSessionArchiveResultDto(
    requestedCount = requestedCount,
    archivedCount = archivedCount,
    allRequestedArchived = allRequestedArchived,
    failures = failures.map { it.toDto() },
  )
}

@ApiStatus.Internal
fun AgentThreadArchiveFailure.toDto(): AgentSessionArchiveFailureDto {
  return AgentSessionArchiveFailureDto(target = target.toDto(), message = message)
}

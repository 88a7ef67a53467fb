/*
 * Converts archive targets between the sealed ArchiveThreadTarget (a thread, or a sub-agent under
 * a parent thread) and the shared DTOs, and derives owning session ids and string keys from
 * targets. Incoming DTOs pass through toArchiveThreadTarget, and outgoing results reuse the target
 * conversion once for each failure.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentSessionArchiveFailureDto
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetKindDto

import org.jetbrains.annotations.ApiStatus

/**
 * A sub-agent reports its parent thread id, so both kinds resolve to a top-level thread id.
 */
internal val ArchiveThreadTarget.owningSessionId: String
  get() = when (this) {
    is ArchiveThreadTarget.Thread -> threadId
    is ArchiveThreadTarget.SubAgent -> parentThreadId
  }

internal fun archiveThreadTargetKey(target: ArchiveThreadTarget): String {
  // The kind prefix keeps a thread and a sub-agent with the same ids apart, e.g. "thread:w:a:l:t1"
  // versus "sub-agent:w:a:l:t1:s2".
  val scope = "${target.workspaceId.value}:${target.agentId.value}:${target.launchTargetId.value}"
  return when (target) {
    is ArchiveThreadTarget.Thread -> "thread:$scope:${target.threadId}"
    is ArchiveThreadTarget.SubAgent -> {
      "sub-agent:$scope:${target.parentThreadId}:${target.subAgentId}"
    }
  }
}

@ApiStatus.Internal
internal fun AgentSessionArchiveTargetDto.toArchiveThreadTarget(): ArchiveThreadTarget? {
  return when (kind) {
    AgentSessionArchiveTargetKindDto.THREAD -> {
      ArchiveThreadTarget.Thread(
        workspaceId = workspaceId,
        agentId = agentId,
        threadId = threadId,
        launchTargetId = launchTargetId,
        localSessionIdentity = localSessionIdentity,
        legacyAgentSessionId = legacyAgentSessionId,
      )
    }
    // A sub-agent DTO without parentThreadId yields null instead of throwing, and its threadId
    // becomes subAgentId.
    AgentSessionArchiveTargetKindDto.SUB_AGENT -> {
      // localSessionIdentity and legacyAgentSessionId are not carried over for sub-agents.
      ArchiveThreadTarget.SubAgent(
        workspaceId = workspaceId,
        agentId = agentId,
        parentThreadId = parentThreadId ?: return null,
        subAgentId = threadId,
        launchTargetId = launchTargetId,
      )
    }
  }
}

@ApiStatus.Internal
internal fun ArchiveThreadTarget.toDto(): AgentSessionArchiveTargetDto {
  return when (this) {
    is ArchiveThreadTarget.Thread -> {
      AgentSessionArchiveTargetDto(
        kind = AgentSessionArchiveTargetKindDto.THREAD,
        workspaceId = workspaceId,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
        localSessionIdentity = localSessionIdentity,
        legacyAgentSessionId = legacyAgentSessionId,
      )
    }
    is ArchiveThreadTarget.SubAgent -> {
      // Mirrors the inbound mapping: subAgentId travels in threadId, so SubAgent survives a round
      // trip unchanged.
      AgentSessionArchiveTargetDto(
        kind = AgentSessionArchiveTargetKindDto.SUB_AGENT,
        workspaceId = workspaceId,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = subAgentId,
        parentThreadId = parentThreadId,
      )
    }
  }
}

@ApiStatus.Internal
internal fun AgentThreadArchiveRequestResult.toDto(): AgentSessionArchiveResultDto {
  // Counts are copied as given, and failures keep their order.
  return AgentSessionArchiveResultDto(
    requestedCount = requestedCount,
    archivedCount = archivedCount,
    allRequestedArchived = allRequestedArchived,
    failures = failures.map { failure -> failure.toDto() },
  )
}

@ApiStatus.Internal
internal fun AgentThreadArchiveFailure.toDto(): AgentSessionArchiveFailureDto {
  return AgentSessionArchiveFailureDto(
    target = target.toDto(),
    message = message,
  )
}

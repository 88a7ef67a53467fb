/*
 * Maps Claude backend threads onto session descriptors and checks whether a string is a canonical
 * UUID. toDescriptor derives the run state first. It then computes the completed-turn time from
 * that state and lastTurnEndedAt, so hasCompletedTurn is true exactly when that time is non-null.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import com.intellij.air.backend.claude.common.ClaudeSessionActivity
import com.intellij.air.backend.session.api.AgentRunState
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.completedTurnEndedAt
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.diagnostic.logger
import java.util.UUID

private val LOG = logger<ClaudeSessionSource>()

internal fun String.isClaudeTranscriptUuid(): Boolean =
  try {
    // The round trip rejects strings that UUID.fromString accepts but prints differently, such as
    // uppercase hex, so only the lowercase canonical form passes.
    UUID.fromString(this).toString() == this
  }
  catch (_: IllegalArgumentException) {
    false
  }

internal fun ClaudeBackendThread.toDescriptor(): AgentSessionDescriptor {
  val agentState = agentRunState()
  val completedTurnEndedAt = completedTurnEndedAt(agentState, lastTurnEndedAt)
  return AgentSessionDescriptor(
    sessionId = AgentSessionId(id),
    title = title,
    updatedAt = updatedAt,
    userColor = userColor,
    lastPromptAt = lastPromptAt,
    agentState = agentState,
    hasCompletedTurn = completedTurnEndedAt != null,
    completedTurnEndedAt = completedTurnEndedAt,
  )
}

private fun ClaudeBackendThread.agentRunState(): AgentRunState =
  when {
    // A WAITING live status takes precedence over any activity value.
    liveStatus == ClaudeLiveSessionStatus.WAITING -> AgentRunState.REQUIRES_ACTION
    // A thread still marked PROCESSING is treated as READY when claudeReportsNoRunningWork returns
    // true for its liveness and live status. The lastTurnFailed flag still passes through.
    activity == ClaudeSessionActivity.PROCESSING && claudeReportsNoRunningWork(liveness, liveStatus) ->
      ClaudeSessionActivity.READY.agentRunState(lastTurnFailed)
    else -> activity.agentRunState(lastTurnFailed)
  }

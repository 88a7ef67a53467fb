/*
 * Converts Codex backend threads into session descriptors and inspects their fields. Descriptor
 * completion flags are derived from one computed end time, a helper names the fields that differ
 * between two descriptors, and another decides whether a thread can be resumed.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.common.CodexThreadSourceKind
import com.intellij.air.backend.codex.common.CodexThreadStatusKind
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.completedTurnEndedAt
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<CodexSessionSource>()

/**
 * completedTurnEndedAt combines agentState with lastTurnEndedAt. A non-null result sets
 * completedTurn to true and is stored as its time, and a null result leaves the flag false, so the
 * two fields always agree.
 */
internal fun CodexBackendThread.toDescriptor(): AgentSessionDescriptor {
  val completedTurn = completedTurnEndedAt(agentState, lastTurnEndedAt)
  return AgentSessionDescriptor(
    id = AgentSessionId(thread.id),
    title = thread.title,
    updatedAt = thread.updatedAt,
    relation = relation,
    recencyAt = thread.recencyAt,
    agentState = agentState,
    completedTurn = completedTurn != null,
    completedTurnEndedAt = completedTurn,
  )
}

/**
 * Checks ten fields in a fixed order and names each one that differs. For example, a new title
 * plus a new agentState gives ["title", "agentState"]. id and recencyAt are not compared.
 */
private fun changedDescriptorFields(
  previous: AgentSessionDescriptor,
  current: AgentSessionDescriptor,
): List<String> = buildList {
  if (previous.title != current.title) {
    add("title")
  }
  if (previous.updatedAt != current.updatedAt) {
    add("updatedAt")
  }
  if (previous.agentState != current.agentState) {
    add("agentState")
  }
  if (previous.completedTurn != current.completedTurn) {
    add("completedTurn")
  }
  if (previous.completedTurnEndedAt != current.completedTurnEndedAt) {
    add("completedTurnEndedAt")
  }
  if (previous.relation != current.relation) {
    add("relation")
  }
  if (previous.userColor != current.userColor) {
    add("userColor")
  }
  if (previous.sourceData != current.sourceData) {
    add("sourceData")
  }
  if (previous.activityEvidence != current.activityEvidence) {
    add("activityEvidence")
  }
  if (previous.activityOccurrence != current.activityOccurrence) {
    add("activityOccurrence")
  }
}

/**
 * Returns false only for an ACTIVE thread whose source is one of the four sub-agent kinds. An
 * ACTIVE thread of any other source kind, or any non-active thread, returns true.
 */
private fun CodexThread.isResumeLaunchAvailable(): Boolean {
  return !(
    statusKind == CodexThreadStatusKind.ACTIVE &&
      (
        sourceKind == CodexThreadSourceKind.SUB_AGENT ||
          sourceKind == CodexThreadSourceKind.SUB_AGENT_REVIEW ||
          sourceKind == CodexThreadSourceKind.SUB_AGENT_COMPACT ||
          sourceKind == CodexThreadSourceKind.SUB_AGENT_OTHER
      )
    )
}

package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentThread
import org.jetbrains.annotations.ApiStatus

/**
 * Copies the facts of [facts] onto this thread, returning this thread itself
 * when nothing changes.
 */
@ApiStatus.Internal
fun AgentThread.withSourceFacts(facts: AgentSessionRowFacts): AgentThread {
  // Only these fields come from facts; all other thread fields are kept.
  val atSource = copy(
    title = facts.title,
    updatedAt = facts.updatedAt,
    activity = facts.status.activity,
    activityEvidence = facts.activityEvidence,
    activityOccurrence = facts.activityOccurrence,
    stoppedWithError = facts.status.stoppedWithError,
    userColor = facts.userColor,
    completedTurnEndedAt = facts.status.completedTurnEndedAt,
  )
  // An unchanged thread keeps its identity, so callers can detect no change by reference.
  return if (atSource == this) this else atSource
}

/*
 * Holds a thread's resolved title, activity, timestamps and activity evidence, and applies them to
 * an AgentThread, producing a copy only when one of the six compared fields differs from the
 * thread's current value.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionActivityRejection
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

data class ResolvedAgentThreadPresentationUpdate(
  @JvmField val title: String,
  @JvmField val activity: AgentSessionActivity,
  @JvmField val updatedAt: Long,
  @JvmField val activityEvidence: AgentSessionActivityEvidence,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence?,
  @JvmField val completedTurnEndedAt: Long?,
  @JvmField val activityRejection: AgentSessionActivityRejection? = null,
) {
  /**
   * Returns the very same instance when nothing differs, so an unchanged thread keeps its identity
   * and no new object is allocated.
   */
  fun applyTo(thread: AgentThread): AgentThread {
    // activityRejection is neither compared nor copied, so a difference there alone never produces
    // a new thread.
    if (
      title == thread.title &&
      activity == thread.activity &&
      updatedAt == thread.updatedAt &&
      activityEvidence == thread.activityEvidence &&
      activityOccurrence == thread.activityOccurrence &&
      completedTurnEndedAt == thread.completedTurnEndedAt
    ) return thread
    // Example: if only updatedAt differs, the copy sets all six fields, and the five equal ones
    // keep their existing values.
    return thread.copy(
      title = title,
      activity = activity,
      updatedAt = updatedAt,
      activityEvidence = activityEvidence,
      activityOccurrence = activityOccurrence,
      completedTurnEndedAt = completedTurnEndedAt,
    )
  }
}

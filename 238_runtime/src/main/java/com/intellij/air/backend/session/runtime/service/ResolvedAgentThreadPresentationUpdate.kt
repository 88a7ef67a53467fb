/*
 * Carries a thread's resolved title, activity, timestamp and activity evidence, and applies them
 * to an AgentThread as a single update.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

internal data class ResolvedAgentThreadPresentationUpdate(
  @JvmField val title: String,
  @JvmField val activity: AgentSessionActivity,
  @JvmField val updatedAt: Long,
  @JvmField val activityEvidence: AgentSessionActivityEvidence,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence?,
) {
  // Returns the same thread instance when all presented fields already match.
  fun applyTo(thread: AgentThread): AgentThread {
    // All five fields are compared, so a difference in any one of them forces a copy, including a
    // null occurrence against a non-null one.
    if (
      title == thread.title &&
      activity == thread.activity &&
      updatedAt == thread.updatedAt &&
      activityEvidence == thread.activityEvidence &&
      activityOccurrence == thread.activityOccurrence
    ) {
      return thread
    }

    // The copy overwrites only these five fields and keeps every other thread field, so an
    // unchanged result can be told apart by reference identity.
    return thread.copy(
      title = title,
      updatedAt = updatedAt,
      activity = activity,
      activityEvidence = activityEvidence,
      activityOccurrence = activityOccurrence,
    )
  }
}

/*
 * Holds one presented session row: title, activity with its evidence and optional occurrence,
 * update time, error flag and optional user color.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

/**
 * Equality covers every field; the last two default to null and empty, so callers may omit them.
 */
@ApiStatus.Internal
data class AgentSessionPresentedRow(
  val title: String,
  val activity: AgentSessionActivity,
  val updatedAt: Long,
  val activityEvidence: AgentSessionActivityEvidence,
  val activityOccurrence: AgentSessionActivityOccurrence?,
  val stoppedWithError: Boolean,
  val userColor: AgentThreadUserColor?,
  val completedTurnEndedAt: Long? = null,
  val issueLinks: List<SessionIssueLink> = emptyList(),
)

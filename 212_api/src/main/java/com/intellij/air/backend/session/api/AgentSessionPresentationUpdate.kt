/*
 * Describes one presentation change for a session thread: an optional title and activity plus the
 * shared thread-update fields. Every field defaults to null except evidence, which defaults to
 * DERIVED.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionPresentationUpdate(
  @JvmField val title: String? = null,
  @JvmField val activity: AgentSessionActivity? = null,
  override val updatedAt: Long? = null,
  override val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  override val activityOccurrence: AgentSessionActivityOccurrence? = null,
  override val completedTurnEndedAt: Long? = null,
) : AgentSessionThreadUpdate

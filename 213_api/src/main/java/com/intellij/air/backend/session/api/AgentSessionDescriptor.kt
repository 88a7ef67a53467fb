/*
 * Holds one discovered agent session's data: its id, title, update time and optional activity,
 * branch, color, source and sub-agent details. Defaults let a source fill in only what it knows.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionDescriptor(
  val sessionId: AgentSessionId,
  val title: String,
  val updatedAt: Long,
  val activity: AgentSessionActivity? = null,
  val aggregateExclusion: AgentSessionAggregateExclusion? = null,
  val subAgents: List<AgentSubAgent> = emptyList(),
  val originBranch: String? = null,
  val outlivesIdeExit: Boolean? = null,
  val userColor: AgentThreadUserColor? = null,
  val sourceData: AgentSessionSourceData? = null,
  val alternativeSessionIds: Set<AgentSessionId> = emptySet(),
  val activityEvidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.SNAPSHOT,
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
) {
  init {
    // Construction fails with IllegalArgumentException when the primary id also appears among the
    // alternative ids; the default empty set always passes, so listed alternatives must be other
    // ids only.
    require(sessionId !in alternativeSessionIds) { "The current session id must not be an alternative" }
  }
}

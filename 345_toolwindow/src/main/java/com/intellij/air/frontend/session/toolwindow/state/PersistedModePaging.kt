/*
 * Serializable paging state for one view mode: how many closed projects and sessions are visible,
 * with defaults covering fields absent from stored data.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.threads.model.AgentThreadViewMode
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedModePaging(
  val mode: AgentThreadViewMode = AgentThreadViewMode.ACTIVE,
  val visibleClosedProjectCount: Int = 3,
  val visibleSessionCounts: List<PersistedVisibleSessionCount> = emptyList(),
  val flattenedVisibleSessionCount: Int = 5,
)

/*
 * Holds one immutable snapshot of the thread header's settings: view mode, archived range preset,
 * included statuses, grouping and visible-session limit. The two derived properties turn the
 * stored mode and limit into the values the list uses, so callers never convert them themselves.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.settings.visibleSessionCount
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode

/**
 * Observable UI state for the sidebar thread-management header.
 */
data class AgentThreadViewState(
  @JvmField val mode: AgentThreadViewMode = AgentThreadViewMode.ACTIVE,
  @JvmField val archivedRangePreset: AgentThreadArchivedRangePreset = AgentThreadArchivedRangePreset.ALL,
  @JvmField val includedStatuses: Set<SessionStatusFilter> = SessionStatusFilter.entries.toSet(),
  @JvmField val groupBy: SessionGroupBy = SessionGroupBy.NONE,
  @JvmField val sessionsVisibleLimit: SessionsVisibleLimit = SessionsVisibleLimit.FIVE,
) {
  /**
   * Derived from the mode each time it is read: ACTIVE gives {ACTIVE}, ARCHIVED gives {DONE}, ALL
   * gives both.
   */
  val includedStates: Set<AgentSessionStateFilter>
    get() = mode.includedStates()

  /**
   * Falls back to 5 when the chosen limit has no visibleSessionCount.
   */
  val baseVisibleSessionCount: Int
    get() = sessionsVisibleLimit.visibleSessionCount ?: 5
}

/*
 * Holds the immutable settings that shape the agent threads list: the mode and archived range
 * shown, the statuses that pass the filter, the grouping, how many sessions are visible, and the
 * display toggles. The defaults give the active mode with every status included and a limit of
 * five.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.core.settings.visibleSessionCount
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import kotlin.jvm.JvmField

/**
 * Snapshot of the agent threads view state.
 */
data class AgentThreadViewState(
  @JvmField val mode: AgentThreadViewMode = AgentThreadViewMode.ACTIVE,
  @JvmField val archivedRangePreset: AgentThreadArchivedRangePreset = AgentThreadArchivedRangePreset.ALL,
  @JvmField val includedStatuses: Set<SessionStatusFilter> = SessionStatusFilter.entries.toSet(),
  @JvmField val groupBy: SessionGroupBy = SessionGroupBy.NONE,
  @JvmField val sessionsVisibleLimit: SessionsVisibleLimit = SessionsVisibleLimit.FIVE,
  @JvmField val showServiceSessions: Boolean = false,
  @JvmField val multilineSessionRenderer: Boolean = false,
  @JvmField val classicalTreeView: Boolean = false,
) {
  /**
   * This is recomputed from mode on each read rather than stored, so it cannot drift from mode
   * when copy changes only the mode.
   */
  val includedStates: Set<AgentSessionStateFilter>
    get() = mode.includedStates()

  /**
   * Falls back to 5 when the chosen limit maps to no count; for example, a limit whose
   * visibleSessionCount is null still shows 5 sessions as the base.
   */
  val baseVisibleSessionCount: Int
    get() = sessionsVisibleLimit.visibleSessionCount ?: 5
}

package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.core.AgentSessionActivity

/** Whether this grouping mode lists sessions without grouping them by project. */
val SessionGroupBy.flattensProjects: Boolean
  get() = when (this) {
    // NONE reports false, like PROJECT. Only STATUS, DATE and UNREAD flatten.
    SessionGroupBy.NONE, SessionGroupBy.PROJECT -> false
    SessionGroupBy.STATUS, SessionGroupBy.DATE, SessionGroupBy.UNREAD -> true
  }

/** The status-filter category an activity belongs to, null if the filter never applies. */
fun AgentSessionActivity.statusFilterCategory(): SessionStatusFilter? = when (this) {
  // IN_PROGRESS covers two activities: PROCESSING and REVIEWING.
  AgentSessionActivity.PROCESSING, AgentSessionActivity.REVIEWING -> SessionStatusFilter.IN_PROGRESS
  AgentSessionActivity.NEEDS_INPUT -> SessionStatusFilter.INPUT_REQUIRED
  AgentSessionActivity.UNREAD -> SessionStatusFilter.UNREAD
  AgentSessionActivity.DRAFT -> SessionStatusFilter.DRAFT
  // READY is the only activity without a filter category.
  AgentSessionActivity.READY -> null
}

/** The visible-row budget for the list (null = show everything). */
val SessionsVisibleLimit.visibleSessionCount: Int?
  get() = when (this) {
    SessionsVisibleLimit.FIVE -> 5
    SessionsVisibleLimit.TEN -> 10
    SessionsVisibleLimit.FIFTEEN -> 15
    // ALL gives null, meaning no row limit, not zero rows.
    SessionsVisibleLimit.ALL -> null
  }

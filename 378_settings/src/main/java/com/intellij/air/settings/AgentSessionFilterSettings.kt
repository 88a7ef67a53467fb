/*
 * Defines the serializable choices for filtering, grouping and limiting the session list, together
 * with their defaults. It also maps those choices to concrete behavior: which groupings drop the
 * project level, what replaces PROJECT grouping in a single-project view, which status category
 * each session activity falls under, and how many sessions each limit shows.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.AgentSessionActivity
import kotlinx.serialization.Serializable

@Serializable
internal enum class SessionFilterMode {
  ALL,
  ACTIVE,
}

@Serializable
internal enum class SessionGroupBy {
  NONE,
  PROJECT,
  STATUS,
  DATE,
  UNREAD,
}

@Serializable
internal enum class SessionsVisibleLimit {
  FIVE,
  TEN,
  FIFTEEN,
  ALL,
}

// Every status is selected by default.
internal val SESSION_INCLUDED_STATUSES_DEFAULT: Set<SessionStatusFilter> = SessionStatusFilter.entries.toSet()

internal val SessionGroupBy.flattensProjects: Boolean
  get() = when (this) {
    SessionGroupBy.NONE, SessionGroupBy.PROJECT -> false
    SessionGroupBy.STATUS, SessionGroupBy.DATE, SessionGroupBy.UNREAD -> true
  }

internal val SessionGroupBy.inSingleProjectView: SessionGroupBy
  get() = if (this == SessionGroupBy.PROJECT) SessionGroupBy.UNREAD else this

internal val SESSION_FILTER_MODE_DEFAULT: SessionFilterMode = SessionFilterMode.ACTIVE

internal val SESSION_GROUP_BY_DEFAULT: SessionGroupBy = SessionGroupBy.PROJECT

internal val SESSIONS_VISIBLE_LIMIT_DEFAULT: SessionsVisibleLimit = SessionsVisibleLimit.FIVE

internal fun AgentSessionActivity.statusFilterCategory(): SessionStatusFilter? {
  // PROCESSING and REVIEWING both map to IN_PROGRESS, and READY maps to no category (null).
  return when (this) {
    AgentSessionActivity.PROCESSING, AgentSessionActivity.REVIEWING -> SessionStatusFilter.IN_PROGRESS
    AgentSessionActivity.NEEDS_INPUT -> SessionStatusFilter.INPUT_REQUIRED
    AgentSessionActivity.UNREAD -> SessionStatusFilter.UNREAD
    AgentSessionActivity.DRAFT -> SessionStatusFilter.DRAFT
    AgentSessionActivity.READY -> null
  }
}

internal val SessionsVisibleLimit.visibleSessionCount: Int?
  get() = when (this) {
    SessionsVisibleLimit.FIVE -> 5
    SessionsVisibleLimit.TEN -> 10
    SessionsVisibleLimit.FIFTEEN -> 15
    // Null stands for no cap; for example, FIFTEEN yields 15.
    SessionsVisibleLimit.ALL -> null
  }

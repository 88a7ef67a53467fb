/*
 * Holds the default values for the agent session list (status filter, filter mode, grouping,
 * visible limit, time display) and the ordered grouping choices that are offered. offeredGroupBy
 * turns a stored NONE grouping into PROJECT.
 */
package com.intellij.air.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val SESSION_INCLUDED_STATUSES_DEFAULT: Set<SessionStatusFilter> = SessionStatusFilter.entries.toSet()

@ApiStatus.Internal
val SESSION_FILTER_MODE_DEFAULT: SessionFilterMode = SessionFilterMode.ACTIVE

@ApiStatus.Internal
const val SESSION_GROUP_MODE_NONE_ENABLED: Boolean = false

@ApiStatus.Internal
val SESSION_GROUP_BY_DEFAULT: SessionGroupBy = SessionGroupBy.PROJECT

@ApiStatus.Internal
val SESSIONS_VISIBLE_LIMIT_DEFAULT: SessionsVisibleLimit = SessionsVisibleLimit.FIVE

@ApiStatus.Internal
const val SESSION_SHOW_TIME_DEFAULT: Boolean = true

@ApiStatus.Internal
val SESSION_GROUP_BY_OFFERED: List<SessionGroupBy> = buildList {
  add(SessionGroupBy.DATE)
  add(SessionGroupBy.STATUS)
  add(SessionGroupBy.UNREAD)
  add(SessionGroupBy.PROJECT)
}

/** Maps [SessionGroupBy.NONE], which is not offered, to the project grouping. */
@ApiStatus.Internal
fun offeredGroupBy(groupBy: SessionGroupBy): SessionGroupBy =
  if (groupBy == SessionGroupBy.NONE) SessionGroupBy.PROJECT else groupBy

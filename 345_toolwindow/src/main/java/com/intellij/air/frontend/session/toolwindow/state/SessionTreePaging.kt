/*
 * Holds per-view paging: how many closed projects, sessions per workspace and flattened sessions
 * are visible, and how many sessions to request.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlin.math.max

internal data class SessionTreePaging(
  val visibleClosedProjectCount: Int = DEFAULT_VISIBLE_CLOSED_PROJECT_COUNT,
  val visibleSessionCounts: Map<SessionWorkspaceId, Int> = emptyMap(),
  val flattenedVisibleSessionCount: Int = DEFAULT_VISIBLE_SESSION_COUNT,
) {
  fun requestedSessionCount(
    workspaceId: SessionWorkspaceId,
    pageSize: Int?,
    total: Int,
  ): Int {
    // A null pageSize means paging is off, so every session is requested.
    if (pageSize == null) {
      return total
    }
    // Never request fewer sessions than are already visible for the workspace.
    val storedCount = visibleSessionCounts[workspaceId] ?: 0
    return max(storedCount, pageSize)
  }

  fun requestedFlattenedSessionCount(
    pageSize: Int?,
    total: Int,
  ): Int {
    if (pageSize == null) {
      return total
    }
    // With the default 5 visible and pageSize 20, this returns 20. With 30 already visible, it
    // returns 30.
    return max(flattenedVisibleSessionCount, pageSize)
  }

  companion object {
    /**
     * Shared instance used when a view mode has no stored paging.
     */
    val DEFAULT: SessionTreePaging = SessionTreePaging()
  }
}

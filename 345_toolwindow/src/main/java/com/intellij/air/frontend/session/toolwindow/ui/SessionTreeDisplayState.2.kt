/*
 * Extension helpers that condense a sessions snapshot, or the tree display state holding one, into
 * a one-line summary of project, workspace and session counts plus the paging caps, and check
 * whether any workspace has a session.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionsSnapshot

internal fun SessionsSnapshot.diagnosticSummary(): String {
  val workspaceCount = workspaces().count()
  val sessionCount = workspaces().sumOf { it.sessions.size }
  return "projects=${projects.size}, workspaces=$workspaceCount, sessions=$sessionCount"
}

internal fun SessionsSnapshot.hasSessions(): Boolean =
  workspaces().any { it.sessions.isNotEmpty() }

internal fun SessionTreeDisplayState.diagnosticSummary(): String =
  buildString {
    append(sessionsSnapshot.diagnosticSummary())
    append(", initialized=")
    append(projectionInitialized)
    append(", closedProjectCap=")
    append(paging.visibleClosedProjectCount)
    append(", sessionCaps=")
    // Reports how many per-workspace session caps exist, not their values.
    append(paging.visibleSessionCounts.size)
    append(", flattenedCap=")
    append(paging.flattenedVisibleSessionCount)
  }

internal fun SessionTreeDisplayState.hasSessions(): Boolean =
  sessionsSnapshot.hasSessions()

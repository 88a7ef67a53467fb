/*
 * Pairs the workspaces to display with a count of hidden closed projects.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionWorkspace

internal data class VisibleProjects(
  val workspaces: List<SessionWorkspace>,
  val hiddenClosedProjectCount: Int,
)

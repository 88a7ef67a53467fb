/*
 * Holds the sessions snapshot, initialization flag and paging that together define one rendering
 * of the session tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging

/**
 * Immutable input for one rendered session tree projection.
 */
data class SessionTreeDisplayState(
  val sessionsSnapshot: SessionsSnapshot,
  val projectionInitialized: Boolean,
  val paging: SessionTreePaging,
) {
  /**
   * Reads through to the snapshot on each access, so it cannot diverge from sessionsSnapshot.
   */
  val projects: List<ProjectWorkspace>
    get() = sessionsSnapshot.projects
}

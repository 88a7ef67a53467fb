/*
 * Bundles the values shown for one session row into an immutable data class, so rows compare by
 * value and can be copied with changed fields.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionSummary

internal data class SessionTreeSessionRowPresentation(
  val session: SessionSummary,
  val isWorktree: Boolean,
  val sourceProjectName: String?,
  val parentWorktreeBranch: String?,
  val changedFilesSummary: SessionTreeChangedFilesSummary?,
  val actionError: SessionTreeActionError?,
  val cascadeConnector: SessionCascadeConnector?,
  val cascadeDepth: Int?,
  val viewed: Boolean,
)

/*
 * Keys a group of changed files by project workspace, workspace and optional session, checking at
 * construction that they agree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class AgentChangedFilesBucket(
  val projectWorkspaceId: SessionWorkspaceId,
  val workspaceId: SessionWorkspaceId,
  val sessionId: SessionId? = null,
) {
  init {
    // A null sessionId skips the check; otherwise a session from another workspace throws
    // IllegalArgumentException.
    require(sessionId == null || sessionId.workspaceId == workspaceId) {
      "Changed-file session bucket must use the same workspace as its session id"
    }
  }
}

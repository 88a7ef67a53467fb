/*
 * Bundles the identifiers a changed-file diff needs; only projectDirectory and requireTextChanges
 * have defaults, so sessionId must be passed, even as null.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class AgentChangedFileDiffRequest(
  val projectWorkspaceId: SessionWorkspaceId,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: PathRef? = null,
  val sessionId: SessionId?,
  val filePath: PathRef,
  val requireTextChanges: Boolean = false,
)

/*
 * Pairs one workspace id with the session ids targeted by a thread move.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

data class SessionFolderThreadMove(
  val workspaceId: SessionWorkspaceId,
  val targets: List<SessionId>,
)

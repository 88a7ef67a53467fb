/*
 * Turns the panel's lookup of session ids assigned to a folder into a function value. Each call
 * goes to the panel, and nothing is cached here.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId

private class SessionFolderAssignedIdsReference(
  private val panel: AgentThreadsToolWindowPanel,
) : (SessionFolderId) -> List<SessionId> {
  override fun invoke(folderId: SessionFolderId): List<SessionId> = panel.sessionFolderAssignedSessionIds(folderId)
}

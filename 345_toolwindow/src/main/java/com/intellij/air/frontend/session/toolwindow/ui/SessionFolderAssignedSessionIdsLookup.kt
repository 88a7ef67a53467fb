/*
 * Turns the panel's folder lookup into a function value returning the session ids assigned to a
 * given folder.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId

private class SessionFolderAssignedSessionIdsLookup(private val panel: AgentThreadsToolWindowPanel) : (SessionFolderId) -> List<SessionId> {
  override fun invoke(folderId: SessionFolderId): List<SessionId> = panel.sessionFolderAssignedSessionIds(folderId)
}

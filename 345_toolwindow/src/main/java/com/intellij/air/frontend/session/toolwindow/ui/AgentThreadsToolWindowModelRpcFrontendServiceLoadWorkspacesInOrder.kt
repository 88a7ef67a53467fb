package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

/** Loads the threads of the given workspaces in order. */
internal suspend fun AgentThreadsToolWindowModelApi.loadWorkspacesInOrder(workspaceIds: List<SessionWorkspaceId>) {
  // A matching API member takes precedence over this extension; workspace order passes through
  // unchanged.
  loadWorkspacesInOrder(workspaceIds)
}

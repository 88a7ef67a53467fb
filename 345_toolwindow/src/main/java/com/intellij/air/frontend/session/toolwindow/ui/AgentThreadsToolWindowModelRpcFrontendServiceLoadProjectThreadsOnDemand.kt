package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

/** Loads a project's threads on demand by workspace id. */
internal suspend fun AgentThreadsToolWindowModelApi.loadProjectThreadsOnDemand(workspaceId: SessionWorkspaceId) {
  // A matching API member takes precedence over this extension, so the call goes there.
  loadProjectThreadsOnDemand(workspaceId)
}

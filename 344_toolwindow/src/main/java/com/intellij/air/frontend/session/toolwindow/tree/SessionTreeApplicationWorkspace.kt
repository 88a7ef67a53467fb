/*
 * Ties an agent and a session workspace id to a project directory path for the session tree.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

data class SessionTreeApplicationWorkspace(
  val agentId: AgentId,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
)

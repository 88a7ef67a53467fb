/*
 * Holds the workspace, agent, launch target and thread identifiers plus an update time for one
 * thread selection, usable only within this file.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class UnreadAgentThreadViewSelection(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val updatedAt: Long,
)

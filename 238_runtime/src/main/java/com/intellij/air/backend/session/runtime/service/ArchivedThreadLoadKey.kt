/*
 * Identifies one archived thread version by workspace, agent, launch target, thread id and update
 * time.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ArchivedThreadLoadKey(
  @JvmField val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
  @JvmField val updatedAt: Long,
)

/*
 * Identifies an archived thread within one workspace, agent and launch target; data-class equality
 * compares all four fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ArchivedThreadCacheKey(
  @JvmField val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)

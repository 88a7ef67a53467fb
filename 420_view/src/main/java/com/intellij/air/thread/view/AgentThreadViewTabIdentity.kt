package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import org.jetbrains.annotations.ApiStatus

/**
 * Tab-level identity from which a thread view tab key is derived.
 */
@ApiStatus.Internal
data class AgentThreadViewTabIdentity(
  @JvmField val projectHash: String,
  @JvmField val projectPath: String,
  val sessionWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val projectDirectory: String,
  @JvmField val threadIdentity: String,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val subAgentId: String?,
)

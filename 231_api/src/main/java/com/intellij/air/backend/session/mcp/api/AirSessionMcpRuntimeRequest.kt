/*
 * Immutable value passed to the runtime service and to installers to describe the agent session a
 * runtime is for; data-class equality compares all six fields.
 */
package com.intellij.air.backend.session.mcp.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class AirSessionMcpRuntimeRequest(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: Path,
  @JvmField val explicitSessionFolderConsent: Boolean,
)

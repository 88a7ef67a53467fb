package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/** Backend startup context for provider-owned terminal runtime participation. */
@ApiStatus.Internal
data class AgentTerminalRuntimeLaunchRequest(
  @JvmField val ownerId: String,
  @JvmField val workspaceId: SessionWorkspaceId,
  /** The backend launch directory. Provider policy is resolved from this directory, not from requested thread directories. */
  @JvmField val projectDirectory: Path?,
  val agentId: AgentId,
  @JvmField val threadId: String?,
  @JvmField val launchSpec: AgentThreadLaunchSpec,
)

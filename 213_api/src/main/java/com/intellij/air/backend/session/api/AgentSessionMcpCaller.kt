package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/** Caller identity of an MCP request. */
@ApiStatus.Internal
data class AgentSessionMcpCaller(
  /** Id of the calling agent integration. */
  val agentId: AgentId,
  /** Thread id of the caller. */
  val threadId: String,
  /** Workspace id of the caller. */
  val workspaceId: SessionWorkspaceId,
  /** Project root of the caller. */
  val projectDirectory: Path,
)

package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path

/**
 * Identity of one live runtime: agent, thread and project directory.
 */
internal data class AirSessionMcpRuntimeKey(
  val agentId: AgentId,
  val threadId: String,
  val projectDirectory: Path,
)

/*
 * MCP details for a tool call: a required source, plus an optional served-by-IDE flag, run id,
 * tool names and server URL.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTrajectoryMcpDetails(
  @JvmField val source: String,
  @JvmField val servedByIde: Boolean?,
  @JvmField val mcpRunId: String?,
  @JvmField val toolName: String?,
  @JvmField val dispatchedToolName: String?,
  @JvmField val serverUrl: String?,
)

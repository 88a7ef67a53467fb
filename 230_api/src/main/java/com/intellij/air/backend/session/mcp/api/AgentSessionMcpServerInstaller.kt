/*
 * Declares how a session's MCP server endpoints and skill roots get installed for a runtime
 * request, returning a Boolean, plus an optional release step.
 */
package com.intellij.air.backend.session.mcp.api

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionMcpServerInstaller {
  suspend fun install(
    request: AirSessionMcpRuntimeRequest,
    servers: List<AirSessionMcpServerEndpoint>,
    skillRoots: List<Path>,
  ): Boolean

  /**
   * The default body does nothing, so only implementations that need cleanup have to override it.
   */
  suspend fun release(request: AirSessionMcpRuntimeRequest) {
    // Nothing to release by default.
  }
}

/*
 * Connects the session MCP install and release contract to the shared Codex app server service.
 * Each call looks the service up asynchronously and passes the request's thread id, so the service
 * tracks installed servers and skill roots per thread id.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.air.backend.session.mcp.api.AgentSessionMcpServerInstaller
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

class CodexSessionMcpServerInstaller : AgentSessionMcpServerInstaller {
  override suspend fun install(
    request: AirSessionMcpRuntimeRequest,
    servers: List<AirSessionMcpServerEndpoint>,
    skillRoots: List<Path>,
  ): Boolean {
    // The service is fetched on every call, not kept in a field, so this installer holds no state
    // between install and release.
    val service = serviceAsync<SharedCodexAppServerService>()
    return service.installSessionMcpServers(
      request.threadId,
      servers,
      skillRoots,
    )
  }

  /**
   * Release forwards only the thread id, the same key that install passed for the request.
   */
  override suspend fun release(request: AirSessionMcpRuntimeRequest) {
    val service = serviceAsync<SharedCodexAppServerService>()
    service.releaseSessionMcpServers(request.threadId)
  }
}

/*
 * Installs the session MCP server for a Codex thread by fetching the application-level
 * `SharedCodexAppServerService` asynchronously and delegating to it with the request's thread id.
 * The service's boolean result is returned unchanged.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.air.backend.session.mcp.api.AgentSessionMcpServerInstaller
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

/** Installs the session MCP server through Codex's shared app-server. */
internal class CodexSessionMcpServerInstaller : AgentSessionMcpServerInstaller {
  /**
   * Registers this installer for the Codex agent provider.
   */
  override val agentId
    get() = CODEX_AGENT_THREAD_PROVIDER

  override suspend fun install(request: AirSessionMcpRuntimeRequest, server: AirSessionMcpServerEndpoint): Boolean =
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(SharedCodexAppServerService::class.java)
      .installSessionMcpServer(request.threadId, server)
}

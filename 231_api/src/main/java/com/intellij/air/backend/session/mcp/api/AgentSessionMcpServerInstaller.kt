/*
 * Defines an extension that installs a session MCP server endpoint for one agent; callers find the
 * installer by agent id through the extension point.
 */
package com.intellij.air.backend.session.mcp.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionMcpServerInstaller {
  val agentId: AgentId

  suspend fun install(
    request: AirSessionMcpRuntimeRequest,
    server: AirSessionMcpServerEndpoint,
  ): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<AgentSessionMcpServerInstaller> =
      ExtensionPointName("com.intellij.air.sessionMcpServerInstaller")

    fun forAgent(agentId: AgentId): AgentSessionMcpServerInstaller? {
      // The first match in extension order wins; null when no installer is registered for that
      // agent.
      return EP_NAME.extensionList.firstOrNull { it.agentId == agentId }
    }
  }
}

/*
 * Builds the private MCP servers handed to an ACP agent session. It offers one only over HTTP,
 * resolves the agent's launch target to a canonical agent, looks up the session's bound context
 * and asks the session MCP runtime service to open an endpoint. When any step comes back empty, it
 * returns an empty list; otherwise it returns one HTTP server built from the endpoint's name, URL
 * and headers.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.HttpHeader
import com.agentclientprotocol.model.McpCapabilities
import com.agentclientprotocol.model.McpServer
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentLaunchContributionService
import com.intellij.air.backend.session.launch.resolveAgentForLaunchTarget
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeService
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

internal class AcpSessionMcpServerProvider : AcpMcpServerProvider {
  override suspend fun getMcpServers(
    projectDir: Path,
    sessionScope: CoroutineScope,
    sessionRef: SessionRef,
    agentId: AcpAgentId,
    mcpCapabilities: McpCapabilities,
  ): List<McpServer> {
    // Only an HTTP server is ever built below, so an agent lacking that capability gets an empty
    // list and a warning.
    if (!mcpCapabilities.http) {
      LOG.warn("ACP agent ${agentId.fullId} has no HTTP MCP capability; the session receives no private server")
      return emptyList()
    }

    // The local session id serves as the thread id in the runtime request.
    val threadId = sessionRef.localSessionId.value
    val launchTargetId = acpAgentLaunchTargetId(agentId.fullId)
    val application = ApplicationManager.getApplication() as ComponentManagerEx
    val launchService = application.getServiceAsync(AgentLaunchContributionService::class.java)
    // An unknown launch target yields no servers and, unlike the other empty cases, logs no
    // warning.
    val canonicalAgentId = resolveAgentForLaunchTarget(launchService.snapshot(), launchTargetId)
                           ?: return emptyList()
    val contextService = application.getServiceAsync(AgentSessionMcpContextService::class.java)
    val context = contextService.resolve(sessionRef)
    if (context == null) {
      LOG.warn("[$sessionRef] private MCP context is not bound; the session receives no private server")
      return emptyList()
    }
    // The request ties the endpoint to agent, launch target, thread, workspace and project folder,
    // plus whether the session has explicit folder consent.
    val request = AirSessionMcpRuntimeRequest(
      canonicalAgentId,
      launchTargetId,
      threadId,
      context.workspaceId,
      projectDir,
      hasExplicitAcpSessionFolderConsent(sessionRef),
    )
    // A null endpoint from open also means the session gets no server.
    val endpoint = AirSessionMcpRuntimeService.getInstanceAsync().open(sessionScope, request) ?: return emptyList()
    // Each header pair of the endpoint becomes one protocol HttpHeader, in the same order.
    return listOf(
      McpServer.Http(
        name = endpoint.name,
        url = endpoint.url,
        headers = endpoint.headers.map { (name, value) -> HttpHeader(name, value) },
      )
    )
  }
}

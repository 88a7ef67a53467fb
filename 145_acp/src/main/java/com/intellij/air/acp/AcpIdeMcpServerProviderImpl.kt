package com.intellij.air.acp

import com.agentclientprotocol.model.McpCapabilities
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentMcpSettings
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpIdeGatewayAccess
import com.intellij.air.acp.api.AcpSessionTelemetryIds
import com.intellij.air.acp.api.AcpSessionTitleService
import com.intellij.air.acp.api.mcpSettingsOf
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.awaitMcpSessionReady
import com.intellij.air.backend.session.mcp.api.AirMcpBundle
import com.intellij.air.backend.session.mcp.api.AirMcpPluginServerEntry
import com.intellij.air.shared.core.toAirBackendProcessPath
import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.air.shared.mcp.AirIdeMcpCallOwner
import com.intellij.air.shared.mcp.AirIdeMcpChatEvent
import com.intellij.air.shared.mcp.AirIdeMcpChatRequest
import com.intellij.air.shared.mcp.AirIdeMcpToolAccess
import com.intellij.air.shared.mcp.AirMcpTransport
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Exposes the Air IDE MCP gateway as an ACP MCP server. For every session whose agent settings
 * enable the IDE gateway, [getMcpServers] opens a chat of the [AirIdeMcpApi] gateway and returns
 * the stdio bridge server that the agent attaches to the session.
 *
 * The catalog entry is offered only when a server with the gateway is registered in the
 * current process.
 */
class AcpIdeMcpServerProviderImpl(
  /** Returns the gateway API, or null when it is unavailable. */
  private val api: suspend () -> AirIdeMcpApi? = { AirIdeMcpApi.getInstanceOrNull() },
  /** Whether a server with the gateway is registered in the current process. */
  private val hasIdeMcpServer: () -> Boolean = { ApplicationManager.getApplication()?.getService(AirIdeMcpApi::class.java) != null },
  /** Per-agent MCP settings, read from the agents catalog by default. */
  private val agentMcpSettings: (AcpAgentId) -> AcpAgentMcpSettings = { agentId ->
    AcpAgentsCatalog.getInstance().mcpSettingsOf(agentId)
  },
  /** Provides the service that renames the current session on the request of the agent. */
  private val titles: suspend () -> AcpSessionTitleService = {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AcpSessionTitleService::class.java)
  },
  /** Telemetry ids of the agent session that owns the MCP calls of a chat. */
  private val callOwners: (String) -> Flow<AcpSessionTelemetryIds?> = ::sessionTelemetryIds,
) : AcpMcpServerProvider {
  // Evaluated on every read, so the entry follows the current registration of the gateway service.
  override val catalogEntry: AirMcpPluginServerEntry?
    get() = if (!hasIdeMcpServer()) {
      null
    }
    else {
      AirMcpPluginServerEntry(
        configKey = "jetbrains_air_ide",
        transport = AirMcpTransport.STDIO,
        summaryText = AirMcpBundle.message("catalog.ide.gateway.summary"),
        pluginText = AirMcpBundle.message("catalog.ide.gateway.plugin"),
      )
    }

  override suspend fun getMcpServers(
    projectDir: Path,
    sessionScope: CoroutineScope,
    sessionRef: SessionRef,
    agentId: AcpAgentId,
    mcpCapabilities: McpCapabilities,
    agentEelDescriptor: EelDescriptor,
  ): List<AcpMcpServerContribution> {
    // Without the gateway API the session gets no IDE MCP server, and nothing is logged.
    val api = this.api() ?: return emptyList()

    // The per-agent setting gates the stdio bridge; the MCP capabilities are not used here.
    val access = agentMcpSettings(agentId).ideGateway
    if (access == AcpIdeGatewayAccess.Off) {
      LOG.info("[$sessionRef] the IDE MCP gateway is not sent: use_idea_mcp is false for ${agentId.fullId}")
      return emptyList()
    }

    // With the IDE MCP server disabled only the title tool is exposed inside the chat;
    // otherwise the mask of the agent applies, if it has one.
    val toolAccess = when {
      // Checked first, so a disabled IDE MCP server restricts the chat to titles even when the
      // agent has a tool mask.
      !isAirIdeMcpServerEnabled() -> AirIdeMcpToolAccess.TitleOnly
      access is AcpIdeGatewayAccess.Tools -> AirIdeMcpToolAccess.Mask(access.mask)
      else -> AirIdeMcpToolAccess.All
    }
    // The local session id keys the chat, the title renames and the call-owner reports alike.
    val threadId = sessionRef.localSessionId.value
    val chatRequest = AirIdeMcpChatRequest(
      threadId = threadId,
      projectDir = projectDir.toAirBackendProcessPath(),
      toolAccess = toolAccess,
    )
    // Waits until the gateway chat publishes the command of its stdio bridge.
    val command = awaitMcpSessionReady(sessionScope, "IDE MCP server stopped before becoming ready") { publish ->
      coroutineScope {
        var reports: Job? = null
        try {
          api.chatGateway(chatRequest).collect { event ->
            when (event) {
              is AirIdeMcpChatEvent.Ready -> {
                // Every Ready event is published, not only the first.
                publish(event.command)
                // The call owners are reported once, starting with the first ready event.
                if (reports == null) {
                  // Launched inside the chat's coroutineScope, so the reports end with the chat;
                  // the null check keeps later Ready events from starting a second collector.
                  reports = launch { reportCallOwners(api, threadId) }
                }
              }
              is AirIdeMcpChatEvent.TitleRequest -> launch { answerTitleRequest(api, threadId, event) }
            }
          }
        }
        finally {
          // coroutineScope waits for its children, so a still-running report would keep the scope
          // open after the chat flow ends; cancelling it lets the scope complete.
          reports?.cancel()
        }
      }
    }
    return listOf(AcpMcpServerContribution(
      transport = airIdeStdioMcpServer(command, projectDir, agentEelDescriptor),
      toolsReader = object : AcpMcpServerToolsReader {
        // Both readers query the same chat request and differ only in the titleOnly flag.
        override suspend fun read(): List<AcpMcpToolInfo> = readTools(api, chatRequest, titleOnly = true)
      },
      snapshotToolsReader = object : AcpMcpServerToolsReader {
        override suspend fun read(): List<AcpMcpToolInfo> = readTools(api, chatRequest, titleOnly = false)
      },
    ))
  }

  private suspend fun answerTitleRequest(api: AirIdeMcpApi, threadId: String, request: AirIdeMcpChatEvent.TitleRequest) {
    val renamed = try {
      titles().renameCurrentSession(threadId, request.title)
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown; any other failure to rename
      // answers false, so the gateway still gets a reply.
      rethrowControlFlowException(e)
      LOG.warn("[$threadId] the title request of the IDE MCP server failed", e)
      false
    }
    try {
      // This runs in a child of the chat's coroutineScope, so an escaping exception would cancel
      // the whole chat collection; a failed answer is only logged.
      api.answerTitleRequest(request.requestId, renamed)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("[$threadId] the answer to the title request of the IDE MCP server failed", e)
    }
  }

  /**
   * Sends the owner of the chat's calls to the gateway whenever the telemetry ids of the
   * session change, so the call statistics can attribute them.
   */
  private suspend fun reportCallOwners(api: AirIdeMcpApi, threadId: String) {
    try {
      callOwners(threadId).collect { ids ->
        api.updateCallOwner(threadId, ids?.let { AirIdeMcpCallOwner(sessionId = it.agentSessionId, turnId = it.turnId) })
      }
    }
    catch (e: Throwable) {
      // Cancellation is rethrown; other failures stop only the owner reports for this chat, never
      // the chat itself.
      rethrowControlFlowException(e)
      LOG.warn("[$threadId] the call statistics of the IDE MCP server stop for this chat", e)
    }
  }
}

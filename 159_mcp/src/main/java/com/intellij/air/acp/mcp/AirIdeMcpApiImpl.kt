/*
 * Exposes the IDE's MCP server to chat threads and hooks. chatGateway and hookEndpoint each open
 * an authorized MCP session, emit its connection details through a flow and hold the session while
 * the flow is collected. The shared AirIdeMcpChats service links a thread's gateway to
 * answerTitleRequest and updateCallOwner, which act on it by request or thread id.
 */
package com.intellij.air.acp.mcp

import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.air.shared.mcp.AirIdeMcpCallOwner
import com.intellij.air.shared.mcp.AirIdeMcpChatEvent
import com.intellij.air.shared.mcp.AirIdeMcpChatRequest
import com.intellij.air.shared.mcp.AirIdeMcpHookEndpoint
import com.intellij.air.shared.mcp.AirIdeMcpTool
import com.intellij.mcpserver.impl.McpServerService
import com.intellij.mcpserver.impl.util.network.McpServerConnectionAddressProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

internal class AirIdeMcpApiImpl : AirIdeMcpApi {
  override suspend fun chatGateway(request: AirIdeMcpChatRequest): Flow<AirIdeMcpChatEvent> = channelFlow {
    val options = createAirIdeMcpSessionOptions(request.threadId, request.toolAccess)
    val chats = ApplicationManager.getApplication().serviceAsync<AirIdeMcpChats>()
    // Title requests for this thread arrive on the channel given to this block and are relayed as
    // flow events.
    chats.withGateway(request.threadId) { titleRequests ->
      // Forward title requests to the flow while the session is alive
      launch {
        // Runs as a child of the channelFlow scope, so it is cancelled with the flow and does not
        // block authorizedSession below.
        for (titleRequest in titleRequests) {
          send(titleRequest)
        }
      }
      McpServerService.getInstance().authorizedSession(options) { port, tokenName, tokenValue ->
        send(AirIdeMcpChatEvent.Ready(airIdeMcpCommand(port, request.projectPath, tokenName, tokenValue)))
        // Suspends until the collector cancels, so the session lasts only while the flow is
        // collected.
        awaitCancellation()
      }
    }
  }

  override suspend fun answerTitleRequest(requestId: String, renamed: Boolean) {
    ApplicationManager.getApplication().serviceAsync<AirIdeMcpChats>().answerTitle(requestId, renamed)
  }

  override suspend fun updateCallOwner(threadId: String, owner: AirIdeMcpCallOwner?) {
    ApplicationManager.getApplication().serviceAsync<AirIdeMcpChats>().updateOwner(threadId, owner)
  }

  /**
   * Builds options with the same helper as chatGateway, from the thread id and tool access.
   */
  override suspend fun chatGatewayTools(request: AirIdeMcpChatRequest, withSkillPermissions: Boolean): List<AirIdeMcpTool> =
    readAirIdeMcpTools(createAirIdeMcpSessionOptions(request.threadId, request.toolAccess), withSkillPermissions)

  override suspend fun hookEndpoint(): Flow<AirIdeMcpHookEndpoint> = channelFlow {
    val service = McpServerService.getInstanceAsync()
    service.authorizedSession(createAirHookMcpSessionOptions()) { port, _, token ->
      send(AirIdeMcpHookEndpoint("http://127.0.0.1:$port/stream", token))
      awaitCancellation()
    }
  }

  override suspend fun serverStreamUrl(): String? = try {
    val lookup = ApplicationManager.getApplication().service<McpServerConnectionAddressProvider>()
    lookup.serverStreamUrl
  }
  catch (e: Exception) {
    null
  }
}

/*
 * Builds the settings an agent session needs to reach the IDE's own MCP tools: a stdio server
 * launched through the local gateway, a registry switch that enables it, and the tool list from
 * the chat gateway. It also gives a flow of a thread's telemetry ids. The tool read and the
 * telemetry flow both rely on the application-level services they look up, so the application must
 * have those services available when they are called.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.McpServer
import com.intellij.air.acp.api.AcpSessionTelemetryIdService
import com.intellij.air.acp.api.AcpSessionTelemetryIds
import com.intellij.air.backend.session.log.SessionProjectionStoreService
import com.intellij.air.shared.core.airPathFromBackendProcess
import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.air.shared.mcp.AirIdeMcpChatRequest
import com.intellij.air.shared.mcp.AirIdeMcpCommand
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal val LOG = logger<AcpIdeMcpServerProviderImpl>()

/**
 * Turns the gateway command into a stdio MCP server under the fixed name "jetbrains_air_ide". It
 * converts the executable path with airPathFromBackendProcess and passes the command's arguments
 * and environment through unchanged; the agent's EelDescriptor is handed to localGatewayMcpServer
 * along with them.
 */
internal fun airIdeStdioMcpServer(
  command: AirIdeMcpCommand,
  projectDir: Path,
  agentEelDescriptor: EelDescriptor,
): McpServer.Stdio = localGatewayMcpServer(
  serverName = "jetbrains_air_ide",
  serverExecutable = command.executable.airPathFromBackendProcess(),
  serverArguments = command.arguments,
  serverEnvironment = command.environment,
  agentEelDescriptor = agentEelDescriptor,
)

/**
 * Reads the registry key on each call instead of caching it, so a change to the key takes effect
 * for servers built after the change.
 */
internal fun isAirIdeMcpServerEnabled(): Boolean = RegistryManager.getInstance().`is`("llm.agents.skills.air.acp.enabled")

// Tools served through the router keep that exposure; all others are exposed directly.
internal suspend fun readTools(api: AirIdeMcpApi, request: AirIdeMcpChatRequest, withSkillPermissions: Boolean): List<AcpMcpToolInfo> =
  api.chatGatewayTools(request, withSkillPermissions).map { tool ->
    AcpMcpToolInfo(
      name = tool.name,
      description = tool.description,
      exposure = if (tool.viaRouter) AcpMcpToolExposure.ROUTER else AcpMcpToolExposure.DIRECT,
    )
  }

// Re-reads the thread's telemetry ids on every projection update and emits them only when they change.
internal fun sessionTelemetryIds(threadId: String): Flow<AcpSessionTelemetryIds> =
  SessionProjectionStoreService.instance
    .projectionUpdates(setOf(SessionId(threadId)))
    .map { service<AcpSessionTelemetryIdService>().currentSessionIds(threadId) }
    .distinctUntilChanged()

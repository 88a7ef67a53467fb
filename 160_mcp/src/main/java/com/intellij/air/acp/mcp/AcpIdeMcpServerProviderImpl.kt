/*
 * Gives an agent one stdio MCP server entry that connects back to the IDE's MCP service for a
 * single session. getMcpServers opens an authorized MCP session in the session's coroutine scope
 * and waits until its callback reports a port and token. createStdioMcpServer turns those into a
 * launch command for the agent.
 */
package com.intellij.air.acp.mcp

import com.agentclientprotocol.model.EnvVariable
import com.agentclientprotocol.model.McpCapabilities
import com.agentclientprotocol.model.McpServer
import com.intellij.air.acp.AcpMcpServerProvider
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.awaitMcpSessionReady
import com.intellij.mcpserver.createStdioMcpServerCommandLine
import com.intellij.mcpserver.impl.McpServerService
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

internal class AcpIdeMcpServerProviderImpl : AcpMcpServerProvider {
  override suspend fun getMcpServers(
    projectDir: Path,
    sessionScope: CoroutineScope,
    sessionRef: SessionRef,
    agentId: AcpAgentId,
    mcpCapabilities: McpCapabilities,
  ): List<McpServer> {
    val mcpServer = awaitMcpSessionReady(
      sessionScope = sessionScope,
      closedMessage = "IDE MCP server stopped before becoming ready",
    ) { resolve ->
      // IDE tools are exposed only when the rollout is enabled; otherwise only the session title tool is allowed.
      val sessionOptions = createAirIdeMcpSessionOptions(
        threadId = sessionRef.localSessionId.value,
        allowIdeTools = isAirIdeMcpServerEnabled(),
      )

      // The callback gets the listening port and the auth header name and value; resolve hands the
      // built server back as the result of awaitMcpSessionReady.
      McpServerService.getInstance().authorizedSession(sessionOptions) { _, port, tokenName, tokenValue ->
        resolve(createStdioMcpServer(projectDir, port, tokenName, tokenValue))
        // Keeps the callback suspended after resolve, so it ends only when the surrounding
        // coroutine is cancelled.
        awaitCancellation()
      }
    }
    // The list always holds exactly one server.
    return listOf(mcpServer)
  }

  private fun createStdioMcpServer(
    projectDir: Path,
    port: Int,
    tokenName: String,
    tokenValue: String,
  ): McpServer.Stdio {
    // The token travels as a header pair in the command line, so the launched process can call the
    // IDE's port with it.
    val commandLine = createStdioMcpServerCommandLine(
      port = port,
      projectPath = projectDir.toString(),
      headerPair = tokenName to tokenValue,
    )
    return McpServer.Stdio(
      name = AIR_IDE_MCP_SERVER_NAME,
      command = commandLine.exePath,
      args = commandLine.parametersList.list,
      env = commandLine.environment.map { (name, value) ->
        EnvVariable(
          name = name,
          value = value,
        )
      },
    )
  }
}

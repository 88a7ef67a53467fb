package com.intellij.air.acp

import com.agentclientprotocol.model.McpCapabilities
import com.agentclientprotocol.model.McpServer
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * Extension point that lets agents wire their MCP servers into new ACP sessions.
 *
 * All servers from all registered providers are collected together; a provider is responsible
 * for returning only the servers that its own agent should see.
 *
 * ## Registration
 *
 * The extension point (`com.intellij.air.acp.mcpServerProvider`) is resolved by interface, not by `agentId`.
 * There is no agent-id key on the extension — each implementation is its own check. The typical shape is a
 * provider that returns servers only when the requested agent is the one it supports:
 *
 * ```kotlin
 * class MyAcpMcpServerProvider : AcpMcpServerProvider {
 *   override suspend fun getMcpServers(
 *     projectDir: Path,
 *     sessionScope: CoroutineScope,
 *     sessionRef: SessionRef,
 *     agentId: AcpAgentId,
 *     mcpCapabilities: McpCapabilities,
 *   ): List<McpServer> = if (agentId != AcpAgentId.Companion.MY_AGENT) emptyList() else listOf(
 *     McpServer.Stdio(
 *       name = "MY_TOOLS",
 *       command = Path.of(PathManager.getHomePath(), "bin", "my-mcp-binary"),
 *       env = listOf(),
 *       args = listOf("--arg"),
 *     )
 *   )
 * }
 * ```
 */
@ApiStatus.Internal
interface AcpMcpServerProvider {
  companion object {
    private val LOG = logger<AcpMcpServerProvider>()

    private val EP: ExtensionPointName<AcpMcpServerProvider> =
      ExtensionPointName("com.intellij.air.acp.mcpServerProvider")

    /**
     * Collects the MCP servers of all registered providers for a session.
     * Returns an empty list when the source project of [projectDir] is not open;
     * a provider that fails is logged and skipped.
     */
    suspend fun collect(
      projectDir: Path,
      sessionScope: CoroutineScope,
      sessionRef: SessionRef,
      agentId: AcpAgentId,
      mcpCapabilities: McpCapabilities,
    ): List<McpServer> {
      // The resolved project only gates collection; providers still receive projectDir, not the
      // project found here.
      val sourceProject = resolveMcpSourceProject(projectDir)
      if (sourceProject == null) {
        LOG.info("[$sessionRef] no IDE MCP servers: source project $projectDir is not open")
        return emptyList()
      }
      val servers = mutableListOf<McpServer>()
      val extensionArea = ApplicationManager.getApplication().extensionArea
      // An unregistered extension point yields no providers instead of failing the session, so
      // collection then returns an empty list.
      val providers = if (extensionArea.hasExtensionPoint(EP.name)) EP.extensionList else emptyList()
      for (mcpServerProvider in providers) {
        try {
          // Lists are appended in extension order; servers with the same name from different
          // providers are all kept.
          servers.addAll(mcpServerProvider.getMcpServers(projectDir, sessionScope, sessionRef, agentId, mcpCapabilities))
        }
        catch (e: Exception) {
          // Cancellation and other control-flow exceptions must propagate rather than be logged as
          // a provider failure, otherwise a cancelled session would keep querying the remaining
          // providers.
          rethrowControlFlowException(e)
          LOG.warn("ACP MCP server agent ${mcpServerProvider::class.java.getName()} failed", e)
        }
      }
      return servers
    }
  }

  /**
   * Called for every agent, so return an empty list for agents this provider does not serve; an
   * exception drops only this provider's servers.
   */
  suspend fun getMcpServers(
    projectDir: Path,
    sessionScope: CoroutineScope,
    sessionRef: SessionRef,
    agentId: AcpAgentId,
    mcpCapabilities: McpCapabilities,
  ): List<McpServer>
}

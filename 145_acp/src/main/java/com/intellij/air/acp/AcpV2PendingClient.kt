/*
 * Wraps a pooled v2 connection as an AcpLocalPendingClient and carries the session setup inputs
 * next to it: working directory, MCP servers, contributions and failures, skill roots, and
 * optional monitor, metadata and settings objects. Start config, connection kind and client facts
 * are read through the connection's side channel on every access rather than stored here. Closing
 * is delegated to the connection.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.McpServer
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCommandMonitorSession
import com.intellij.air.acp.facade.AcpFacadeClientFacts
import com.intellij.air.acp.facade.AcpFacadeSideChannel
import com.intellij.air.acp.pool.AcpV2PoolConnection
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.serialization.json.JsonObject
import java.nio.file.Path

internal class AcpV2PendingClient(
  val connection: AcpV2PoolConnection,
  override val mcpSessionScope: CoroutineScope,
  override val projectDir: Path,
  val cwd: String,
  val mcpServers: List<McpServer>,
  val mcpContributions: List<AcpMcpServerContribution>,
  val mcpServerFailures: List<AcpMcpServerFailure>,
  val skillRoots: AcpSessionSkillRoots,
  val sourceId: String?,
  val commandMonitor: AcpCommandMonitorSession? = null,
  val hookSessionMetadata: JsonObject? = null,
  val claudeSettings: JsonObject? = null,
  val ideMcpGatewayToolNames: List<String>? = null,
) : AcpLocalPendingClient {
  override val startConfig: AcpAgentStartConfig
    get() = connection.sideChannel.startConfig

  override val sideChannel: AcpFacadeSideChannel
    get() = connection.sideChannel

  /**
   * A new AcpAuthenticationMethods is built on every read by converting each method the agent
   * advertised, keeping the agent's order.
   */
  override val authenticationMethods: AcpAuthenticationMethods
    get() = AcpAuthenticationMethods(connection.agentInfo.authMethods.map { it.toAcpAuthMethod() })

  override val connectionKind: AgentConnectionKind
    get() = sideChannel.connectionKind

  /**
   * Returns whatever the facts handle holds at the moment of the call, so it can be null.
   */
  override val clientFacts: AcpFacadeClientFacts?
    get() = sideChannel.clientFactsHandle.facts

  override suspend fun closeAndAwait() {
    // Suspends until the pooled connection has finished closing.
    connection.closeAndAwait()
  }

  // Suspends until the caller is cancelled; never returns normally.
  override suspend fun awaitWireClosed(): Throwable {
    // awaitCancellation has type Nothing, which satisfies the Throwable return type, so no wire
    // error is ever produced here.
    awaitCancellation()
  }
}

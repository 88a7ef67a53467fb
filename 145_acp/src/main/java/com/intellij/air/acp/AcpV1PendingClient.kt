/*
 * Adapts an ACP agent connection, either a local pooled process or a remote one, to the
 * pending-client interface used before a session opens. The sealed base keeps the session inputs.
 * It derives authentication methods, closing and close-waiting from the abstract connection. Each
 * subclass narrows that connection and answers the LLM provider, API type, proxy and telemetry
 * questions. Local reads these from its connection's side channel and runs opening blocks
 * directly. Remote returns fixed values and sends opening blocks through its cloud telemetry. The
 * values are custom getters, so they are read again on each access rather than cached.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.SessionCreationParameters
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCommandMonitorSession
import com.intellij.air.acp.facade.AcpAgentConnection
import com.intellij.air.acp.facade.AcpConnectionFacts
import com.intellij.air.acp.facade.AcpFacadeClientFacts
import com.intellij.air.acp.facade.AcpFacadeSideChannel
import com.intellij.air.acp.facade.AcpPooledProcessConnection
import com.intellij.air.acp.facade.AcpRemoteConnection
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchPhase
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.select
import java.nio.file.Path

/**
 * ACP v1 pending client, backed either by a local pooled process connection ([Local])
 * or by a remote connection ([Remote]).
 */
sealed class AcpV1PendingClient(
  override val mcpSessionScope: CoroutineScope,
  override val projectDir: Path,
  val sessionParameters: suspend (AcpSessionOpenMethod) -> SessionCreationParameters,
  val mcpServers: AcpSessionMcpServers,
  val skillRoots: AcpSessionSkillRoots,
  override val connectionKind: AgentConnectionKind,
  val sourceId: AgentPromptGenerationSettingsSourceId?,
  val ideMcpGatewayToolNames: List<String>? = null,
) : AcpPendingClient {
  /**
   * Each subclass narrows this to its concrete connection type, and every base-class behaviour
   * goes through it.
   */
  abstract val connection: AcpAgentConnection
  /**
   * Local returns the same object as connection here, and Remote returns null.
   */
  abstract val pooledConnection: AcpPooledProcessConnection?
  abstract val connectedTarget: AcpConnectedTarget

  abstract val configurableProviders: AirConfigurableLlmProviders
  abstract val supportedApiTypes: Set<AirLlmApiType>
  abstract val proxyConfigurationId: AirLlmProxyConfigurationId
  /**
   * Wraps one opening step with a launch phase and a failure reason. Local only runs the block,
   * while Remote reports it through cloud telemetry.
   */
  abstract suspend fun <T> reportOpening(
    phase: AgentLaunchPhase,
    failureReason: AgentLifecycleFailureReason,
    block: suspend () -> T,
  ): T

  /**
   * Mapped again from the agent info on every read, turning each advertised auth method into the
   * facade form.
   */
  override val authenticationMethods: AcpAuthenticationMethods
    get() = AcpAuthenticationMethods(connection.agentInfo.authMethods.map { it.toAcpAuthMethod() })

  /**
   * Delegates to the connection and suspends until its close completes.
   */
  override suspend fun closeAndAwait() {
    connection.closeAndAwait()
  }

  // Completes with the cause once the underlying connection reports it is closed.
  override suspend fun awaitWireClosed(): Throwable? = select {
    // A select with this single clause suspends until onClosed fires and returns the cause it
    // delivers unchanged.
    connection.onClosed { it }
  }

  /**
   * Besides the base inputs, Local carries the start config and an optional command monitor.
   */
  class Local(
    override val connection: AcpPooledProcessConnection,
    override val connectedTarget: AcpConnectedTarget.Local,
    mcpSessionScope: CoroutineScope,
    override val startConfig: AcpAgentStartConfig,
    projectDir: Path,
    sessionParameters: suspend (AcpSessionOpenMethod) -> SessionCreationParameters,
    mcpServers: AcpSessionMcpServers,
    skillRoots: AcpSessionSkillRoots,
    connectionKind: AgentConnectionKind,
    sourceId: AgentPromptGenerationSettingsSourceId?,
    val commandMonitor: AcpCommandMonitorSession?,
    ideMcpGatewayToolNames: List<String>?,
  ) : AcpV1PendingClient(
    mcpSessionScope = mcpSessionScope,
    projectDir = projectDir,
    sessionParameters = sessionParameters,
    mcpServers = mcpServers,
    skillRoots = skillRoots,
    connectionKind = connectionKind,
    sourceId = sourceId,
    ideMcpGatewayToolNames = ideMcpGatewayToolNames,
  ), AcpLocalPendingClient {
    /**
     * The side channel supplies clientFacts, the provider list, the API types and the proxy id
     * below.
     */
    override val sideChannel: AcpFacadeSideChannel get() = connection.sideChannel
    override val pooledConnection: AcpPooledProcessConnection get() = connection
    override val clientFacts: AcpFacadeClientFacts? get() = sideChannel.clientFactsHandle.facts

    /**
     * Combines the agent's declared capabilities with the side channel's supported API types.
     */
    override val configurableProviders: AirConfigurableLlmProviders
      get() = configurableProviders(
        capabilities = connection.agentInfo.capabilities,
        supportedApiTypes = sideChannel.supportedLlmApiTypes,
      )
    override val supportedApiTypes: Set<AirLlmApiType>
      get() = sideChannel.supportedLlmApiTypes
    override val proxyConfigurationId: AirLlmProxyConfigurationId
      get() = sideChannel.llmProxyConfigurationId
    /**
     * The phase and failureReason are ignored here, and anything thrown by block propagates
     * unchanged.
     */
    override suspend fun <T> reportOpening(
      phase: AgentLaunchPhase,
      failureReason: AgentLifecycleFailureReason,
      block: suspend () -> T,
    ): T = block()
  }

  /**
   * MCP servers and skill roots are fixed to NONE, the connection kind comes from cloud telemetry,
   * and the source id is tied to the own proxy configuration.
   */
  class Remote(
    override val connection: AcpRemoteConnection,
    override val connectedTarget: AcpConnectedTarget.Remote,
    val cloudTelemetry: AcpCloudAttemptTelemetry,
    mcpSessionScope: CoroutineScope,
    projectDir: Path,
    sessionParameters: suspend (AcpSessionOpenMethod) -> SessionCreationParameters,
  ) : AcpV1PendingClient(
    mcpSessionScope = mcpSessionScope,
    projectDir = projectDir,
    sessionParameters = sessionParameters,
    mcpServers = AcpSessionMcpServers.NONE,
    skillRoots = AcpSessionSkillRoots.NONE,
    connectionKind = cloudTelemetry.connectionKind,
    sourceId = AgentPromptGenerationSettingsSourceId(AirLlmProxyConfigurationId.OWN_CONFIGURATION),
  ) {
    override val connectionFacts: AcpConnectionFacts get() = connection.connectionFacts
    /**
     * A remote agent exposes no pooled process, client facts, configurable providers or API types.
     */
    override val pooledConnection: AcpPooledProcessConnection? get() = null
    override val clientFacts: AcpFacadeClientFacts? get() = null
    override val configurableProviders: AirConfigurableLlmProviders get() = AirConfigurableLlmProviders.Unsupported
    override val supportedApiTypes: Set<AirLlmApiType> get() = emptySet()
    /**
     * Matches the sourceId passed to the base constructor.
     */
    override val proxyConfigurationId: AirLlmProxyConfigurationId get() = AirLlmProxyConfigurationId.OWN_CONFIGURATION
    override suspend fun <T> reportOpening(
      phase: AgentLaunchPhase,
      failureReason: AgentLifecycleFailureReason,
      block: suspend () -> T,
    ): T = cloudTelemetry.reportOpening(phase, failureReason, block)
  }
}

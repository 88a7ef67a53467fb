/*
 * Adapts a v1 client and its agent info to the live provider API. supported is true only when the
 * agent's capabilities declare providers. Model listing goes over the client protocol together
 * with the agent's _meta, and configuration is left to the shared configurator.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyRouteFailure
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AcpV1LiveProviderApi(
  private val configurator: AcpLlmProviderConfigurator,
  private val client: Client,
  private val info: AgentInfo,
  private val agentId: AcpAgentId,
  private val logOwner: String,
) : AcpLiveProviderApi {
  override val supported: Boolean
    get() = info.capabilities.providers != null

  override suspend fun listProviderModels(request: AcpProviderModelsRequest): AcpProviderModelsResponse =
    AcpProviderModelsCodec.request(client.protocol, info._meta, request)

  /**
   * Forwards the call to the configurator along with the client, agent info, agent id and log
   * owner. Route failures go last, after logOwner.
   */
  override suspend fun configure(
    configurationId: String,
    bindings: List<AirLlmProxyBinding>,
    routeFailures: List<AirLlmProxyRouteFailure>,
  ): AcpLlmProviderApplicationResult = configurator.configure(
    client,
    info,
    agentId,
    configurationId,
    bindings,
    logOwner,
    routeFailures,
  )
}

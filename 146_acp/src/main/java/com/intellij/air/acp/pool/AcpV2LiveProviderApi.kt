/*
 * Adapts a negotiated version-2 client to the live provider interface. Support is read from the
 * agent's advertised capabilities, and model listing goes over the raw protocol through a codec.
 * Configuration is passed to a version-2 configurator built with the given configurator's timeout.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.NegotiatedClient
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyRouteFailure

internal class AcpV2LiveProviderApi(
  configurator: AcpLlmProviderConfigurator,
  private val selected: NegotiatedClient.V2,
  private val agentId: AcpAgentId,
  private val logOwner: String,
) : AcpLiveProviderApi {
  /**
   * Only the timeout is taken from the passed configurator; the configurator itself is not kept.
   */
  private val providers = AcpV2LlmProviderConfigurator(configurator.configureTimeout)

  /**
   * Null providers in the agent's initialize reply means the agent has no provider support.
   */
  override val supported: Boolean
    get() = selected.agentInfo.capabilities.providers != null

  override suspend fun listProviderModels(request: AcpProviderModelsRequest): AcpProviderModelsResponse? =
    AcpProviderModelsCodec.request(
      selected.client.protocol,
      selected.agentInfo._meta,
      request,
    )

  override suspend fun configure(
    configurationId: String,
    bindings: List<AirLlmProxyBinding>,
    routeFailures: List<AirLlmProxyRouteFailure>,
  ): AcpLlmProviderApplicationResult? = providers.configureV2(
    selected.client,
    selected.agentInfo,
    agentId,
    configurationId,
    bindings,
    logOwner,
    routeFailures,
  )
}

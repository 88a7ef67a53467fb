package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirAcpRegistryPolicy
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyEndpoint
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.air.shared.llm.AirProvisionedAgent
import com.intellij.air.shared.llm.AirProvisionedAgentModel
import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(AirJcpGovernanceProviderImpl::class.java)

/**
 * A null or blank registry counts as NotConfigured rather than an empty inline policy; only a
 * failed request yields Failure.
 */
private fun AirJcpNetworkResult<AirJcpAcpProvisioningSettings>.registryValue(): AirAiGovernanceValue<AirAcpRegistryPolicy> =
    when (this) {
        is AirJcpNetworkResult.Result -> value?.registry?.takeIf { it.isNotBlank() }
            ?.let { AirAiGovernanceValue.Ready(AirAcpRegistryPolicy.Inline(it)) }
            ?: AirAiGovernanceValue.NotConfigured

        is AirJcpNetworkResult.Failed -> AirAiGovernanceValue.Failure(error.message)
    }

/**
 * A successful response is always Ready, even when both lists are empty, which gives a workspace
 * policy with no routes or agents.
 */
private fun AirJcpNetworkResult<AirJcpProxyProvisioningSettings>.proxyValue(
    gateway: AirJcpGateway,
): AirAiGovernanceValue<AirLlmProxyPolicy> =
    when (val provisioningResult = this) {
        is AirJcpNetworkResult.Result -> AirAiGovernanceValue.Ready(
            jcpProxyPolicy(provisioningResult.value.gateways, provisioningResult.value.agents, gateway)
        )

        is AirJcpNetworkResult.Failed -> AirAiGovernanceValue.Failure(provisioningResult.error.message)
    }

/**
 * Maps the provisioned gateways and agents to the AIR workspace proxy policy.
 *
 * A provisioned `jetbrains` gateway gets one route per supported SDK API type plus the dedicated
 * `ingrazzio` route. Known external protocols get a single route; unknown protocols are ignored.
 */
public fun jcpProxyPolicy(
  provisionedGateways: List<AirJcpProvisionedGateway>,
  provisionedAgents: List<AirJcpProvisionedAgent>,
  gateway: AirJcpGateway,
): AirLlmProxyPolicy.Workspace {
  // Canonicalize for grouping, but keep the provider's saved protocol for diagnostics and policy.
  // Multiple matching entries inside one protocol collapse before they can shadow another protocol.
  val endpoints = mutableMapOf<Pair<String, AirLlmApiType>, AirLlmProxyEndpoint>()
  // Keys are (lowercased protocol, API type) and every insert uses putIfAbsent, so the first
  // gateway in list order wins for each key and later duplicates are dropped.
  provisionedGateways.forEach {
    // Lowercasing makes "JetBrains" and "jetbrains" share keys, so mixed spellings cannot publish
    // two routes for one API type.
    val protocol = it.protocol.lowercase()
    // A blank endpoint is skipped before any route is built, so a blank jetbrains entry also adds
    // no Ingrazzio route.
    if (it.endpoint.isBlank()) {
      logger.warn("Ignoring a blank endpoint for the provisioned '${it.protocol}' gateway")
      return@forEach
    }
    if (protocol == "jetbrains") {
      // Apply the org host to all non-ingrazzio SDK upstreams.
      AirJcpGateway.SUPPORTED_API_TYPES.filter { it != AirLlmApiType.INGRAZZIO }.forEach { protocolApiType ->
        val upstreamUrl = gateway.provisionedUpstreamUrlFor(
          apiType = protocolApiType,
          provisionedSdkBaseUrl = it.endpoint,
        ) ?: run {
          logger.warn("Ignoring the $protocolApiType route for the provisioned '${it.protocol}' gateway: no upstream URL")
          return@forEach
        }
        val provisionedEndpoint = AirLlmProxyEndpoint(
          provider = AirLlmProvider.Jcp(apiType = protocolApiType),
          sdkBaseUrl = upstreamUrl,
          builtIn = true,
          // Surface the exact saved provider spelling in diagnostics.
          provisionedProtocol = it.protocol,
        )
        // When no upstream URL can be derived, only that one route is skipped.
        endpoints.putIfAbsent(Pair(protocol, protocolApiType), provisionedEndpoint)
      }
      // Adds the dedicated Ingrazzio route.
      val ingrazzioEndpoint = AirLlmProxyEndpoint(
        provider = AirLlmProvider.Jcp(apiType = AirLlmApiType.INGRAZZIO),
        sdkBaseUrl = gateway.ingrazzioUrl,
        builtIn = true,
        provisionedProtocol = it.protocol,
      )
      // The Ingrazzio URL comes from the gateway, not the provisioned endpoint, so only the first
      // jetbrains entry's protocol spelling is kept.
      endpoints.putIfAbsent(Pair(protocol, AirLlmApiType.INGRAZZIO), ingrazzioEndpoint)
      return@forEach
    }
    // Unknown protocols are logged inside toExternalApiType and skipped here.
    val apiType = it.protocol.toExternalApiType() ?: return@forEach
    endpoints.putIfAbsent(
      Pair(protocol, apiType),
      AirLlmProxyEndpoint(
        provider = AirLlmProvider.Jcp(apiType),
        sdkBaseUrl = AirJcpGateway.sdkBaseUrlFor(apiType = apiType, provisionedBaseUrl = it.endpoint),
        builtIn = true,
        provisionedProtocol = it.protocol,
      ),
    )
  }
  // Agent protocols are passed through unchanged; agents with an invalid id are skipped.
  val policyAgents = provisionedAgents.mapNotNull { agent ->
    val agentId = AgentId.fromOrNull(agent.id) ?: run {
      logger.warn("Ignoring provisioned agent with invalid id '${agent.id}'")
      return@mapNotNull null
    }
    AirProvisionedAgent(
      id = agentId,
      protocol = agent.protocol,
      models = agent.models.map { providerModel ->
        AirProvisionedAgentModel(
          jetbrainsModelId = providerModel.jetbrainsModelId,
          providerModelName = providerModel.providerModelName,
          displayName = providerModel.displayName,
        )
      },
      version = agent.version,
      acpAdapterVersion = agent.acpAdapterVersion,
    )
  }
  // gatewayProtocols lists every provisioned entry, including ones skipped above, so it can be
  // compared with publishedRoutes.
  logger.debug(
    "JCP proxy policy: " +
      "gatewayProtocols=${provisionedGateways.map(AirJcpProvisionedGateway::protocol)}, " +
      "agents=${policyAgents.map { "${it.id}:${it.protocol}" }}, " +
      // The JetBrains gateway publishes one route per SDK protocol plus Ingrazzio.
      "publishedRoutes=${endpoints.keys.map { "${it.first}:${it.second}" }}",
  )
  // mutableMapOf keeps insertion order, so endpoints follow first-seen gateway order.
  val policy = AirLlmProxyPolicy.Workspace(
    endpoints = endpoints.values.toList(),
    providerAgents = policyAgents,
  )
  return policy
}

/**
 * Maps a provisioned gateway protocol to the [AirLlmApiType] JCP proxy route it is served on.
 *
 * Only external third-party protocols map one-to-one. The `jetbrains` protocol is handled by the
 * caller because one provisioned id can answer multiple Inference SDK flavors.
 * Unknown values are logged and dropped.
 */
private fun String.toExternalApiType(): AirLlmApiType? =
  when (lowercase()) {
    "anthropic" -> AirLlmApiType.ANTHROPIC
    "openai" -> AirLlmApiType.OPENAI
    "google" -> AirLlmApiType.VERTEX
    "bedrock" -> AirLlmApiType.BEDROCK
    "jetbrains" -> null
    else -> {
      logger.warn("Ignoring an unknown provisioned gateway protocol '$this'")
      null
    }
  }

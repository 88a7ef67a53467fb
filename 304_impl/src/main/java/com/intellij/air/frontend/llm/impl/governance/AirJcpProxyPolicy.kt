/*
 * Turns a governance snapshot's proxy policy into JCP proxy routes and API types for agents and
 * IDE features. Each snapshot-level entry point reads the policy only when `proxies` is Ready, and
 * otherwise returns an empty result or null. Standard endpoints become standard routes directly. A
 * workspace policy is narrowed to its enabled, non-IDE-feature JCP endpoints, filtered by gateway
 * protocol. That protocol comes from the agent's provisioned entry, or is "jetbrains" when no
 * entry is found.
 */
package com.intellij.air.frontend.llm.impl.governance

import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmConsumer
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyEndpoint
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.air.shared.llm.AirProvisionedAgent

/**
 * Order matters: the first keyword contained in the command decides which provisioned agent is
 * searched for.
 */
private val DEBUG_AGENT_KEYWORDS = listOf("junie", "claude", "codex")

/**
 * Standard endpoints give one route per supported API type, each bound to this agent as consumer.
 * A workspace policy gives one managed route per endpoint matching the agent's protocol.
 */
internal fun AirAiGovernanceSnapshot.jcpProxySelections(agentId: AgentId): List<AirJcpProxySelection> =
  when (val proxyPolicy = (proxies as? AirAiGovernanceValue.Ready)?.value) {
    AirLlmProxyPolicy.StandardEndpoints -> AirJcpGateway.SUPPORTED_API_TYPES.map { apiType ->
      AirJcpProxySelection.StandardRoute(
        AirLlmProvider.Jcp(
          apiType = apiType,
          consumer = AirLlmConsumer.Agent(agentId),
        )
      )
    }
    is AirLlmProxyPolicy.Workspace -> proxyPolicy.workspaceJcpProxySelections(agentId)
    // Reached when `proxies` is not Ready, because the safe cast then yields null.
    null -> emptyList()
  }

/**
 * Same dispatch as jcpProxySelections, but restricted to the single INGRAZZIO API type.
 */
internal fun AirAiGovernanceSnapshot.junieFreeProxySelections(agentId: AgentId): List<AirJcpProxySelection> =
  when (val proxyPolicy = (proxies as? AirAiGovernanceValue.Ready)?.value) {
    AirLlmProxyPolicy.StandardEndpoints -> listOf(
      AirJcpProxySelection.StandardRoute(
        AirLlmProvider.Jcp(
          apiType = AirLlmApiType.INGRAZZIO,
          consumer = AirLlmConsumer.Agent(agentId),
        )
      )
    )
    is AirLlmProxyPolicy.Workspace -> proxyPolicy.workspaceJunieFreeProxySelections(agentId)
    null -> emptyList()
  }

internal fun AirAiGovernanceSnapshot.jcpApiTypes(): Set<AirLlmApiType> =
  when (val proxyPolicy = (proxies as? AirAiGovernanceValue.Ready)?.value) {
    // A workspace policy contributes the union of API types over every provisioned agent's
    // protocol plus "jetbrains". The LinkedHashSet keeps first-seen order and drops duplicates, so
    // two agents sharing an API type add it once.
    AirLlmProxyPolicy.StandardEndpoints -> AirJcpGateway.SUPPORTED_API_TYPES
    is AirLlmProxyPolicy.Workspace -> proxyPolicy.agents
      .asSequence()
      .flatMap { proxyPolicy.jcpEndpoints(it.protocol) }
      .plus(proxyPolicy.jcpEndpoints("jetbrains"))
      .map { endpoint -> endpoint.provider }
      .filterIsInstance<AirLlmProvider.Jcp>()
      .mapTo(LinkedHashSet()) { it.apiType }
    null -> emptySet()
  }

internal fun AirAiGovernanceSnapshot.junieFreeApiTypes(): Set<AirLlmApiType> =
  when (val proxyPolicy = (proxies as? AirAiGovernanceValue.Ready)?.value) {
    AirLlmProxyPolicy.StandardEndpoints -> setOf(AirLlmApiType.INGRAZZIO)
    is AirLlmProxyPolicy.Workspace ->
      proxyPolicy.jcpEndpoints("jetbrains")
        .any { (it.provider as AirLlmProvider.Jcp).apiType == AirLlmApiType.INGRAZZIO }
        .let { exposesIngrazzio -> if (exposesIngrazzio) setOf(AirLlmApiType.INGRAZZIO) else emptySet() }
    null -> emptySet()
  }

internal fun AirLlmProxyPolicy.Workspace.jcpEndpoint(provider: AirLlmProvider.Jcp): AirLlmProxyEndpoint? =
  when (val consumer = provider.consumer) {
    // Without an agent consumer, the enabled endpoint's provider must equal the requested provider
    // exactly, consumer included.
    null, is AirLlmConsumer.IdeFeature -> endpoints.firstOrNull { endpoint ->
      endpoint.enabled && endpoint.provider == provider
    }
    is AirLlmConsumer.Agent -> workspaceJcpProxySelections(consumer.agentId)
      .firstOrNull { it.provider.apiType == provider.apiType }
      ?.endpoint
  }

internal fun AirAiGovernanceSnapshot.ideFeatureProxySelection(provider: AirLlmProvider.Jcp): AirJcpProxySelection? =
  when (val proxyPolicy = (proxies as? AirAiGovernanceValue.Ready)?.value) {
    AirLlmProxyPolicy.StandardEndpoints -> AirJcpProxySelection.StandardRoute(provider)
    is AirLlmProxyPolicy.Workspace -> proxyPolicy.jcpEndpoint(provider)
      ?.let { endpoint -> AirJcpProxySelection.ManagedRoute(provider, endpoint) }
    null -> null
  }

/**
 * Gives null for any API type other than INGRAZZIO, whatever the endpoints are.
 */
internal fun AirLlmProxyPolicy.Workspace.junieFreeEndpoint(provider: AirLlmProvider.Jcp): AirLlmProxyEndpoint? =
  provider.takeIf { it.apiType == AirLlmApiType.INGRAZZIO }
    ?.let { jcpEndpoints("jetbrains").firstOrNull { (it.provider as AirLlmProvider.Jcp).apiType == AirLlmApiType.INGRAZZIO } }

/**
 * An exact id match wins; the keyword fallback runs only when no provisioned agent has this id.
 */
internal fun AirLlmProxyPolicy.Workspace.provisionedAgent(agentId: AgentId): AirProvisionedAgent? =
  agents.firstOrNull { it.id == agentId } ?: debugProvisionedAgentFor(agentId)

private fun AirLlmProxyPolicy.Workspace.workspaceJcpProxySelections(agentId: AgentId): List<AirJcpProxySelection.ManagedRoute> =
  jcpEndpoints(provisionedAgent(agentId)?.protocol ?: "jetbrains")
    .map { endpoint ->
      AirJcpProxySelection.ManagedRoute(
        provider = AirLlmProvider.Jcp(
          apiType = (endpoint.provider as AirLlmProvider.Jcp).apiType,
          consumer = AirLlmConsumer.Agent(agentId),
        ),
        endpoint = endpoint,
      )
    }
    .toList()

/**
 * Yields at most one route, built from the first jetbrains endpoint exposing INGRAZZIO, or an
 * empty list.
 */
private fun AirLlmProxyPolicy.Workspace.workspaceJunieFreeProxySelections(agentId: AgentId): List<AirJcpProxySelection.ManagedRoute> =
  jcpEndpoints("jetbrains")
    .firstOrNull { (it.provider as AirLlmProvider.Jcp).apiType == AirLlmApiType.INGRAZZIO }
    ?.let { endpoint ->
      listOf(
        AirJcpProxySelection.ManagedRoute(
          provider = AirLlmProvider.Jcp(AirLlmApiType.INGRAZZIO, AirLlmConsumer.Agent(agentId)),
          endpoint = endpoint,
        ),
      )
    }.orEmpty()

/**
 * Falls back to a provisioned agent whose id contains a known agent keyword, matched against
 * the hex-decoded command name of a dynamic ACP agent id (or the raw id when it is not hex).
 */
private fun AirLlmProxyPolicy.Workspace.debugProvisionedAgentFor(agentId: AgentId): AirProvisionedAgent? {
  // Only an even-length string of lowercase hex digits counts as encoded; uppercase or odd-length
  // input falls through to the raw id.
  val encodedCommand = agentId.value.removePrefix("acp.dynamic.")
    .takeIf { it.length % 2 == 0 && it.all { character -> character in '0'..'9' || character in 'a'..'f' } }
  // Each two-digit pair becomes one byte, and the bytes are decoded as UTF-8.
  val command = encodedCommand?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()?.decodeToString() ?: agentId.value
  val keyword = DEBUG_AGENT_KEYWORDS.firstOrNull { command.contains(it, ignoreCase = true) } ?: return null
  // Returns the first agent whose id contains the keyword, ignoring case, or null when none does.
  return agents.firstOrNull { it.id.value.contains(keyword, ignoreCase = true) }
}

private fun AirLlmProxyPolicy.Workspace.jcpEndpoints(protocol: String?): Sequence<AirLlmProxyEndpoint> =
  endpoints.asSequence().filter { endpoint ->
    val provider = endpoint.provider
    endpoint.enabled
      && provider is AirLlmProvider.Jcp
      && provider.consumer !is AirLlmConsumer.IdeFeature
      && endpoint.gatewayProtocol?.equals(protocol, ignoreCase = true) == true
  }

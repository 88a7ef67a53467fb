/*
 * Connects an ACP agent to the Air LLM proxy and turns the outcome into an
 * AcpLlmProviderApplicationResult. withProxyConfiguration first checks that the agent advertises
 * provider support, then requests a proxy lease and its state, configures the agent only when the
 * state is Available, passes the result to the caller's action, and closes the lease in a finally
 * block. Other helpers map between AirLlmApiType and ACP LlmProtocol values, build per-binding
 * metadata JSON, classify where an applied configuration came from, and build a configurator whose
 * proxy provider tests can replace.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.model.LlmProtocol
import com.agentclientprotocol.model.ProviderInfo
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.backend.llm.api.AirLlmBackendProxyProvider
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProviderMetadata
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.TestOnly
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Only Available carries bindings; the other states yield an empty set, and toSet drops duplicate
 * bindings.
 */
internal fun AirLlmProxyState.proxyBindings(): Set<AirLlmProxyBinding> =
  when (this) {
    is AirLlmProxyState.Available -> bindings.toSet()
    is AirLlmProxyState.AwaitingEndpoint,
    is AirLlmProxyState.Unavailable -> emptySet()
  }

internal suspend fun <T> AcpLlmProviderConfiguratorImpl.withProxyConfiguration(
  client: Client,
  agentInfo: AgentInfo,
  agentId: AcpAgentId,
  sourceAgentId: AgentId,
  configurationId: AirLlmProxyConfigurationId,
  logOwner: String,
  action: suspend (AcpLlmProviderApplicationResult) -> T,
): T {
  // A null providers capability means the agent cannot accept provider settings, so no lease is
  // requested.
  if (agentInfo.capabilities.providers == null) {
    return action(AcpLlmProviderApplicationResult.NotSupported(configurationId))
  }

  // A null pair from requestProxyLease becomes Failed, and action still runs; the state inside a
  // non-null pair may itself be null.
  val (lease, state) = requestProxyLease(sourceAgentId, configurationId, agentId, logOwner)
    ?: return action(
      AcpLlmProviderApplicationResult.Failed(
        configurationId,
        IllegalStateException("Cannot request the LLM proxy lease"),
      )
    )
  return try {
    val result = when (state) {
      // A lease without a state is reported as TimedOut rather than as Unavailable.
      null -> AcpLlmProviderApplicationResult.TimedOut(configurationId)
      is AirLlmProxyState.Available -> {
        configure(
          client = client,
          agentInfo = agentInfo,
          agentId = agentId,
          configurationId = configurationId,
          bindings = state.bindings,
          logOwner = logOwner,
        )
      }
      is AirLlmProxyState.AwaitingEndpoint -> AcpLlmProviderApplicationResult.Unavailable(
        configurationId = configurationId,
        diagnostics = state.message,
      )
      is AirLlmProxyState.Unavailable -> AcpLlmProviderApplicationResult.Unavailable(
        configurationId = configurationId,
        diagnostics = state.message,
      )
    }
    // action runs inside the try, so the lease stays held while the caller uses the result and is
    // closed even if action throws.
    action(result)
  }
  finally {
    lease.closeSafely(logOwner)
  }
}

// Runs under NonCancellable so the lease is released even when the caller is cancelled.
private suspend fun AirLlmBackendProxyLease.closeSafely(logOwner: String) {
  withContext(NonCancellable) {
    try {
      close()
    }
    catch (e: Throwable) {
      // Close failures are logged and swallowed, so they never replace the result or exception
      // from the try block.
      LOG.warn("$logOwner: Air could not release the frontend LLM proxy lease.", e)
    }
  }
}

internal fun AcpLlmProviderApplicationResult.appliedSource(
  state: AirLlmProxyState.Available,
): AcpLlmProxyAppliedSource =
  when (this) {
    // Only Reached results can credit the proxy. For example, applied {a} with failed {} gives
    // state.sourceKind, applied {a} with failed {b} gives MIXED, and an empty applied set gives
    // OWN_CONFIGURATION.
    !is AcpLlmProviderApplicationResult.Reached -> AcpLlmProxyAppliedSource.OWN_CONFIGURATION
    else -> when {
      appliedProviderIds.isEmpty() -> AcpLlmProxyAppliedSource.OWN_CONFIGURATION
      failedProviderIds.isEmpty() -> AcpLlmProxyAppliedSource(state.sourceKind)
      else -> AcpLlmProxyAppliedSource.MIXED
    }
  }

internal val LLM_PROTOCOL_GOOGLE: LlmProtocol = LlmProtocol("google")
internal val LLM_PROTOCOL_INGRAZZIO: LlmProtocol = LlmProtocol("ingrazzio")
internal val LLM_PROTOCOL_NEXT_EDIT: LlmProtocol = LlmProtocol("next-edit")
/**
 * Reverse lookup of toLlmProtocol; if two API types ever shared a protocol, associateBy would keep
 * the last entry.
 */
private val ACP_LLM_API_TYPES: Map<LlmProtocol, AirLlmApiType> =
  AirLlmApiType.entries.associateBy { it.toLlmProtocol() }
private val DEFAULT_CONFIGURE_TIMEOUT = 15.seconds
private val PROXY_PUBLICATION_TIMEOUT = 15.seconds
private val LOG = logger<AcpLlmProviderConfiguratorImpl>()

internal fun AirLlmApiType.toLlmProtocol(): LlmProtocol =
  when (this) {
    AirLlmApiType.ANTHROPIC -> LlmProtocol.ANTHROPIC
    AirLlmApiType.OPENAI -> LlmProtocol.OPENAI
    AirLlmApiType.AZURE -> LlmProtocol.AZURE
    AirLlmApiType.BEDROCK -> LlmProtocol.BEDROCK
    AirLlmApiType.GOOGLE -> LLM_PROTOCOL_GOOGLE
    AirLlmApiType.VERTEX -> LlmProtocol.VERTEX
    AirLlmApiType.INGRAZZIO -> LLM_PROTOCOL_INGRAZZIO
    AirLlmApiType.NEXT_EDIT -> LLM_PROTOCOL_NEXT_EDIT
  }

/**
 * If several bindings share an API type, the first one in list order wins.
 */
internal fun List<AirLlmProxyBinding>.bindingFor(apiType: AirLlmApiType): AirLlmProxyBinding? =
  firstOrNull { it.provider.apiType == apiType }

internal fun AirLlmProxyBinding.toAcpMetadata(): JsonElement? {
  // Returns null when there is nothing to send. With junieFree true and Vertex metadata the result
  // is {"junieFree":true,"claudeCode":{"vertex":{projectId,region}}}, while non-Vertex metadata
  // with junieFree false gives an empty object.
  if (metadata == null && !junieFree) {
    return null
  }
  return buildJsonObject {
    if (junieFree) {
      put("junieFree", true)
    }
    (metadata as? AirLlmProviderMetadata.Vertex)?.let { vertex ->
      put("claudeCode", buildJsonObject {
        put("vertex", buildJsonObject {
          put("projectId", vertex.projectId)
          put("region", vertex.region)
        })
      })
    }
  }
}

/**
 * The default lambdas delegate to the AirLlmBackendProxyProvider instance; tests pass their own
 * lambdas to avoid it.
 */
@TestOnly
internal fun createAcpLlmProviderConfigurator(
  configureTimeout: Duration = DEFAULT_CONFIGURE_TIMEOUT,
  proxyPublicationTimeout: Duration = PROXY_PUBLICATION_TIMEOUT,
  configurationIdProvider: suspend (AgentId) -> AirLlmProxyConfigurationId = { agentId ->
    AirLlmBackendProxyProvider.getInstance().configurationId(agentId)
  },
  leaseProvider: suspend (AgentId, AirLlmProxyConfigurationId) -> AirLlmBackendProxyLease = { agentId, configurationId ->
    AirLlmBackendProxyProvider.getInstance().lease(agentId, configurationId)
  },
): AcpLlmProviderConfiguratorImpl =
  AcpLlmProviderConfiguratorImpl(
    configureTimeout = configureTimeout,
    proxyPublicationTimeout = proxyPublicationTimeout,
    proxyProvider = {
      object : AirLlmBackendProxyProvider {
        override suspend fun configurationId(agentId: AgentId): AirLlmProxyConfigurationId =
          configurationIdProvider(agentId)

        override suspend fun lease(agentId: AgentId, configurationId: AirLlmProxyConfigurationId): AirLlmBackendProxyLease =
          leaseProvider(agentId, configurationId)
      }
    },
  )

/**
 * Protocols with no known API type are dropped, and linkedSetOf removes duplicates across
 * providers while keeping first-seen order.
 */
internal fun List<ProviderInfo>.supportedAirLlmApiTypes(): Set<AirLlmApiType> {
  return this
    .flatMapTo(linkedSetOf()) { provider ->
      provider.supported.mapNotNull { protocol -> ACP_LLM_API_TYPES[protocol] }
    }
}

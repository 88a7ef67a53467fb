/*
 * Translates each AirLlmApiType into the LlmProtocol used on the ACP side, reusing the library's
 * built-in protocols where one exists and defining named protocols for the rest. It also keeps a
 * reverse lookup built from that translation, the configurator's timeouts and logger, and a
 * test-only factory with injectable timeouts, configuration-ID lookup and lease source.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.LlmProtocol
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.backend.llm.api.AirLlmBackendProxyProvider
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@ApiStatus.Internal val LLM_PROTOCOL_GOOGLE: LlmProtocol = LlmProtocol("google")
@ApiStatus.Internal val LLM_PROTOCOL_INGRAZZIO: LlmProtocol = LlmProtocol("ingrazzio")
val LLM_PROTOCOL_NEXT_EDIT: LlmProtocol = LlmProtocol("next-edit")
val LLM_PROTOCOL_TERMINAL_COMPLETION: LlmProtocol = LlmProtocol("terminal-completion")
val LLM_PROTOCOL_AI_GATEWAY: LlmProtocol = LlmProtocol("ai-gateway")
val LLM_PROTOCOL_ANALYTICS: LlmProtocol = LlmProtocol("analytics")
/**
 * Built by running toLlmProtocol over every enum entry; associateBy keeps only the last entry for
 * a repeated key, so two types mapping to one protocol would make this lookup lose one.
 */
private val ACP_LLM_API_TYPES: Map<LlmProtocol, AirLlmApiType> =
  AirLlmApiType.entries.associateBy { it.toLlmProtocol() }
/**
 * The when has no else branch, so a new AirLlmApiType entry fails to compile until it is given a
 * protocol here.
 */
fun AirLlmApiType.toLlmProtocol(): LlmProtocol = when (this) {
  AirLlmApiType.ANTHROPIC -> LlmProtocol.ANTHROPIC
  AirLlmApiType.OPENAI -> LlmProtocol.OPENAI
  AirLlmApiType.AZURE -> LlmProtocol.AZURE
  AirLlmApiType.BEDROCK -> LlmProtocol.BEDROCK
  AirLlmApiType.GOOGLE -> LLM_PROTOCOL_GOOGLE
  AirLlmApiType.VERTEX -> LlmProtocol.VERTEX
  AirLlmApiType.INGRAZZIO -> LLM_PROTOCOL_INGRAZZIO
  AirLlmApiType.NEXT_EDIT -> LLM_PROTOCOL_NEXT_EDIT
  AirLlmApiType.TERMINAL_COMPLETION -> LLM_PROTOCOL_TERMINAL_COMPLETION
  AirLlmApiType.AI_GATEWAY -> LLM_PROTOCOL_AI_GATEWAY
  AirLlmApiType.ANALYTICS -> LLM_PROTOCOL_ANALYTICS
}
private val DEFAULT_CONFIGURE_TIMEOUT: Duration = 15.seconds
private val PROXY_PUBLICATION_TIMEOUT: Duration = 15.seconds
private val CONFIGURATION_ID_TIMEOUT: Duration = 30.seconds
private val LOG: Logger = Logger.getInstance(AcpLlmProviderConfigurator::class.java)

/**
 * By default, configuration IDs are resolved through the shared AirLlmBackendProxyProvider
 * instance. The trailing lambda gives the configurator a ConfiguratorBackendProxyProvider built
 * from both lookups, and passes leaseProvider through even when it is null.
 */
@TestOnly
@ApiStatus.Internal fun createAcpLlmProviderConfigurator(
  configureTimeout: Duration = DEFAULT_CONFIGURE_TIMEOUT,
  proxyPublicationTimeout: Duration = PROXY_PUBLICATION_TIMEOUT,
  configurationIdProvider: suspend (AgentId) -> AirLlmProxyConfigurationId = { agentId ->
    AirLlmBackendProxyProvider.instance.configurationId(agentId)
  },
  leaseProvider: (suspend (AgentId, AirLlmProxyConfigurationId) -> AirLlmBackendProxyLease?)? = null,
): AcpLlmProviderConfigurator = AcpLlmProviderConfigurator(
  configureTimeout = configureTimeout,
  proxyPublicationTimeout = proxyPublicationTimeout,
) {
  ConfiguratorBackendProxyProvider(configurationIdProvider, leaseProvider)
}

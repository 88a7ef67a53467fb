package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpLlmProviderApplicationResult
import com.intellij.air.acp.pool.AcpLlmProviderConfiguratorImpl
import com.intellij.air.acp.pool.withProxyConfiguration
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.diagnostic.Logger

/**
 * Binds a pooled generation-settings discovery process to the LLM provider configuration requested for a discovery run.
 */
internal class AcpGenerationSettingsProbeProviderConfiguration(
  private val configurator: AcpLlmProviderConfiguratorImpl,
) {
  /**
   * Runs action with the process bound to sourceId's provider configuration where that can be
   * applied, otherwise with its own configuration. action runs whatever the outcome, and its value
   * is returned unchanged.
   */
  suspend fun <T> withConfiguration(
    pooledClient: AcpGenerationSettingsProbeClient,
    agentId: AcpAgentId,
    sourceAgentId: String?,
    sourceId: String,
    action: suspend () -> T,
  ): T {
    val client = pooledClient.initializedClient
    val desiredId = AirLlmProxyConfigurationId(sourceId)
    // The recorded configuration id is left untouched because providers cannot be switched on this
    // process.
    if (client.agentInfo.capabilities.providers == null) {
      logFailure(AcpLlmProviderApplicationResult.NotSupported(desiredId))
      return action() // No provider support: the process uses its own authentication.
    }
    if (desiredId == AirLlmProxyConfigurationId.OWN_CONFIGURATION) {
      restoreOwn(pooledClient, agentId) // Unbind any foreign provider configuration still bound to the process.
      return action()
    }
    if (sourceAgentId == null) {
      // No owning agent to resolve the profile against: fall back to the own configuration.
      restoreOwn(pooledClient, agentId)
      logFailure(AcpLlmProviderApplicationResult.Failed(
        configurationId = desiredId,
        cause = IllegalArgumentException("An agent id is required for provider-bound discovery"),
      ))
      return action() // Own LLM provider configuration: the process uses its own authentication.
    }
    return configurator.withProxyConfiguration(
      client = client.client,
      agentInfo = client.agentInfo,
      agentId = agentId,
      sourceAgentId = sourceAgentId,
      configurationId = desiredId,
      purpose = "generation-settings discovery",
    ) { result ->
      when (result) {
        is AcpLlmProviderApplicationResult.Applied -> pooledClient.appliedConfigurationId = desiredId
        is AcpLlmProviderApplicationResult.NotSupported -> Unit // The process keeps its own provider configuration.
        is AcpLlmProviderApplicationResult.Reached -> restoreOwn(pooledClient, agentId, result)
        is AcpLlmProviderApplicationResult.TimedOut,
        is AcpLlmProviderApplicationResult.Unavailable,
        is AcpLlmProviderApplicationResult.Failed -> restoreOwn(pooledClient, agentId)
      }
      // Logged after any fallback restore, so the warning's "falling back" is already true when it
      // appears.
      logFailure(result)
      // Discovery proceeds even after a failed application, on whatever configuration the process
      // now has.
      action()
    }
  }

  /**
   * Restores [AirLlmProxyConfigurationId.OWN_CONFIGURATION] on the process. When the process may still use the Air proxy
   * ([AcpLlmProviderApplicationResult.Reached.keepsAirProxyInUse], or a foreign configuration applied earlier when [application]
   * is not a reached result), all providers are disabled first; if that pass does not reach every listed provider, the provider
   * state is flagged contaminated instead.
   */
  private suspend fun restoreOwn(
    pooledClient: AcpGenerationSettingsProbeClient,
    agentId: AcpAgentId,
    application: AcpLlmProviderApplicationResult? = null,
  ) {
    val ownId = AirLlmProxyConfigurationId.OWN_CONFIGURATION
    // For a reached result its own flag decides. Otherwise the proxy counts as in use only when a
    // configuration other than own was recorded earlier. A null record means nothing foreign was
    // applied.
    val keepsAirProxyInUse = when (application) {
      is AcpLlmProviderApplicationResult.Reached -> application.keepsAirProxyInUse
      else -> pooledClient.appliedConfigurationId?.let { it != ownId } == true
    }
    // Nothing foreign can be bound, so only the record changes and the process is not contacted.
    if (!keepsAirProxyInUse) {
      pooledClient.appliedConfigurationId = ownId
      return
    }
    val client = pooledClient.initializedClient
    val pass = configurator.disableAll(
      client = client.client,
      agentInfo = client.agentInfo,
      agentId = agentId,
      purpose = "generation-settings discovery fallback",
    )
    // Own is recorded only when every listed provider was reset. Otherwise the record keeps the
    // foreign id.
    if (pass.resetEveryListedProvider) {
      pooledClient.appliedConfigurationId = ownId
    }
    else {
      // The process may still route through the proxy, so the flag replaces a false own record.
      pooledClient.providerStateContaminated = true
      LOG.warn("The disable pass did not reach every LLM provider of agent=${agentId.fullId}; the discovery process keeps its provider obligation, so the pool stops it")
    }
  }

  private fun logFailure(application: AcpLlmProviderApplicationResult) {
    // Applied and NotSupported are expected outcomes and log nothing.
    when (application) {
      is AcpLlmProviderApplicationResult.Applied,
      is AcpLlmProviderApplicationResult.NotSupported -> Unit
      is AcpLlmProviderApplicationResult.NoCompatibleProvider,
      is AcpLlmProviderApplicationResult.Partial,
      is AcpLlmProviderApplicationResult.TimedOut -> LOG.warn(
        "Cannot apply LLM provider configuration ${application.configurationId.value} for generation-settings discovery; falling back to agent authentication"
      )
      is AcpLlmProviderApplicationResult.Unavailable -> LOG.info(
        "LLM provider configuration ${application.configurationId.value} is unavailable for generation-settings discovery: ${application.message}; falling back to agent authentication"
      )
      is AcpLlmProviderApplicationResult.Failed -> LOG.warn(
        "Cannot apply LLM provider configuration ${application.configurationId.value} for generation-settings discovery; falling back to agent authentication",
        application.cause
      )
    }
  }

  private companion object {
    val LOG = Logger.getInstance(AcpGenerationSettingsProbeProviderConfiguration::class.java)
  }
}

/*
 * Decides whether a browser-based sign-in adapter applies to an agent launch, and delegates launch
 * preparation and authentication to it. An adapter is used only when the launch targets the agent
 * machine, that machine's platform is known, exactly one registered adapter supports the agent,
 * and the registry flag is on. Request listing and ready or failed signals go to an
 * application-level service that is fetched on each call.
 */
package com.intellij.air.backend.acp.browser.auth

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpBrowserCallbackAdapter
import com.intellij.air.acp.api.AcpBrowserCallbackAuthentication
import com.intellij.air.acp.api.AcpBrowserCallbackProvider
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.shared.AcpBrowserCallbackRequest
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.airAgentPlatform
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.provider.toEelApi
import kotlinx.coroutines.flow.Flow

/**
 * Each dependency is a lambda, so the flag, machine, platform and extension list are read again on
 * every call. Callers may pass other lambdas in place of the defaults.
 */
class AcpBrowserCallbackProviderImpl(
  private val headlessLoginSupported: () -> Boolean = { Registry.`is`(HEADLESS_LOGIN_REGISTRY_KEY, true) },
  private val agentMachine: () -> EelDescriptor = ::airAgentEnvironment,
  private val agentPlatform: () -> EelPlatform? = ::airAgentPlatform,
  private val adapters: () -> List<AcpBrowserCallbackAdapter> = { AcpBrowserCallbackAdapter.EP_NAME.extensionList },
) : AcpBrowserCallbackProvider {
  override val id: String = ID

  override suspend fun prepareLaunch(agentId: AcpAgentId, eelDescriptor: EelDescriptor, config: AcpAgentStartConfig): AcpAgentStartConfig {
    val adapter = adapter(agentId, eelDescriptor) ?: return config
    return try {
      adapter.prepareLaunch(config, eelDescriptor.toEelApi())
    }
    catch (e: Exception) {
      // Control-flow exceptions such as cancellation propagate from here. Any other failure is
      // logged, and the agent starts with the unchanged config.
      rethrowControlFlowException(e)
      LOG.warn("Could not prepare browser login for ${agentId.fullId}; starting the agent with its original configuration", e)
      config
    }
  }

  override fun createAuthentication(agentId: AcpAgentId, eelDescriptor: EelDescriptor, process: AcpServerProcessHandler): AcpBrowserCallbackAuthentication? {
    val adapter = adapter(agentId, eelDescriptor) ?: return null
    return AcpBrowserCallbackAuthenticationImpl(adapter, process)
  }

  override suspend fun requests(): Flow<List<AcpBrowserCallbackRequest>> {
    return service().requests
  }

  // The providerId is ignored; only the requestId reaches the service.
  override suspend fun ready(providerId: String, requestId: String): Boolean {
    return service().ready(requestId)
  }

  override suspend fun failed(providerId: String, requestId: String) {
    service().failed(requestId)
  }

  private fun adapter(agentId: AcpAgentId, eelDescriptor: EelDescriptor): AcpBrowserCallbackAdapter? {
    // Launches on any other machine get no adapter, so they skip browser login entirely.
    if (eelDescriptor != agentMachine()) return null
    val platform = agentPlatform() ?: return null
    val candidates = adapters().filter { it.supports(agentId, platform) }
    // With one candidate, that candidate is returned, and with none the result is null. With two
    // or more, the check fails on the first element and throws IllegalStateException.
    val adapter = candidates.singleOrNull {
      check(candidates.size <= 1) { "More than one browser callback adapter supports ${agentId.fullId}" }
      true
    } ?: return null
    // The flag is checked after selection, so an ambiguous adapter set still throws even when the
    // flag is off.
    if (!headlessLoginSupported()) {
      LOG.debug { "Headless browser login support is off ($HEADLESS_LOGIN_REGISTRY_KEY): ${agentId.fullId} signs in without it" }
      return null
    }
    LOG.debug { "Browser login adapter ${adapter::class.java.simpleName} applies to ${agentId.fullId}" }
    return adapter
  }

  private suspend fun service(): AcpBrowserCallbackService {
    return ApplicationManager.getApplication().serviceAsync<AcpBrowserCallbackService>()
  }

  companion object {
    const val ID: String = "acp-browser-auth"
    const val HEADLESS_LOGIN_REGISTRY_KEY: String = "air.acp.headless.browser.login.support"
    private val LOG = Logger.getInstance(AcpBrowserCallbackProviderImpl::class.java)
  }
}

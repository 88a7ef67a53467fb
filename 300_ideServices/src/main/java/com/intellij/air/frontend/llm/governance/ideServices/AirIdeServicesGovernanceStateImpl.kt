/*
 * Turns the provisioning registry's configuration for the "ai" service into a governance state
 * flow, and supplies auth headers from that service's endpoint. The registry is queried once, at
 * construction; if it has no such service, state stays NotApplicable. Each configuration result
 * becomes NotApplicable, an active failure, or the endpoint's own governance state. mapLatest
 * cancels mapping of a superseded result, and Eagerly starts collecting in cs right away.
 */
package com.intellij.air.frontend.llm.governance.ideServices

import com.intellij.air.shared.llm.AirAiGovernanceSourceState
import com.intellij.air.shared.llm.AirAiGovernanceSourceState.NotApplicable
import com.intellij.platform.ide.provisioner.ProvisionedServiceConfigurationResult
import com.intellij.platform.ide.provisioner.ProvisionedServiceRegistry
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.ServiceEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

private const val AI_SERVICE_ID = "ai"

internal class AirIdeServicesGovernanceStateImpl(
  cs: CoroutineScope,
  provisionedServiceRegistry: () -> ProvisionedServiceRegistry,
) : AirIdeServicesGovernanceState {
  /**
   * The registry supplier is invoked only once, when descriptor is initialized.
   */
  constructor(cs: CoroutineScope) : this(cs, { ProvisionedServiceRegistry.getInstance() })

  private val descriptor = provisionedServiceRegistry().getServiceById(AI_SERVICE_ID)

  override val state: StateFlow<AirAiGovernanceSourceState> =
    descriptor
      ?.configurationFlow
      ?.mapLatest { providerResult ->
        when (providerResult) {
          ProvisionedServiceConfigurationResult.Success.ServiceNotProvisioned -> {
            NotApplicable
          }

          is ProvisionedServiceConfigurationResult.Failure -> {
            activeFailure("ide-services", providerResult.message)
          }

          is ProvisionedServiceConfigurationResult.Success.ServiceProvisioned -> {
            val configuration = providerResult.configuration
            val endpoint = configuration.endpoint
            // String.toBoolean accepts only "true" in any letter case, so a missing key or a value
            // such as "yes" counts as disabled.
            val aiEnabled = configuration["aiEnabled"]?.toBoolean() == true
            when {
              // This check runs before the endpoint check, so a config with aiEnabled false and no
              // endpoint reports "AI access is not provisioned" with source "ide-services".
              !aiEnabled -> activeFailure(
                endpoint?.serverUrl ?: "ide-services",
                "AI access is not provisioned",
              )

              endpoint == null -> activeFailure("ide-services", "IDE Services AI endpoint is not configured")
              else -> endpoint.toGovernanceState()
            }
          }
        }
      }
      ?.stateIn(cs, SharingStarted.Eagerly, NotApplicable)
    ?: MutableStateFlow(NotApplicable)

  override suspend fun authHeaders(forceRefresh: Boolean): Map<String, String>? {
    val endpoint = currentEndpoint() ?: return null
    // A token result that is not a success yields null rather than an exception.
    val headers = endpoint.authTokenFlow.first() as? AuthTokenResult.Success ?: return null
    if (!forceRefresh) return headers.token.requestHeaders

    // Report the current token as failed and wait for a replacement
    endpoint.reportAuthFailure(headers.token)
    // Suspends with no timeout until the flow emits a result different from the rejected one.
    val refreshedHeaders = endpoint.authTokenFlow
      .first { it != headers }
      as? AuthTokenResult.Success
      ?: return null
    return refreshedHeaders.token?.requestHeaders
  }

  /**
   * Null when the service is unprovisioned, failing, or has no endpoint.
   */
  private suspend fun currentEndpoint(): ServiceEndpoint? =
    (descriptor?.configurationFlow?.first()
      as? ProvisionedServiceConfigurationResult.Success.ServiceProvisioned)
      ?.configuration
      ?.endpoint
}

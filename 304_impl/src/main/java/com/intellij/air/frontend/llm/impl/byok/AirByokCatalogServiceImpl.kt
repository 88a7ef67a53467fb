/*
 * Fetches the models a bring-your-own-key provider offers by publishing a temporary loopback proxy
 * for the configured connection and having the backend query the provider through it. Each request
 * runs under a timeout and checks governance policy before any setup and again once the proxy
 * binding exists. Every failure that is not control flow is rethrown as an
 * AirProviderCatalogException with a localized message. Dependencies come from suspend factories,
 * which default to application services and are invoked on each use. Route leases taken during
 * provisioning are released whether the fetch succeeds or fails.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirByokCatalogService
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirLlmProxy
import com.intellij.air.frontend.llm.api.AirLlmProxyProvider
import com.intellij.air.frontend.llm.api.AirLlmProxyResolver
import com.intellij.air.frontend.llm.impl.proxy.byokProxyPolicy
import com.intellij.air.frontend.llm.impl.proxy.AirLlmProxyStatePublication
import com.intellij.air.frontend.llm.impl.proxy.provisionProxyResponse
import com.intellij.air.frontend.llm.impl.proxy.AirLlmProxyTunnelService
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.frontend.loopback.proxy.AirLoopbackProxyBackendDescriptorState
import com.intellij.air.frontend.loopback.proxy.leaseDescriptors
import com.intellij.air.frontend.loopback.proxy.releaseLoopbackProxyRoutes
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.air.shared.llm.AirProviderCatalogException
import com.intellij.air.shared.llm.AirProviderCatalogFailure
import com.intellij.air.shared.llm.AirProviderCatalogRequest
import com.intellij.air.shared.llm.AirProviderCatalogResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal class AirByokCatalogServiceImpl(
  private val governanceService: suspend () -> AirAiGovernanceService = { service() },
  private val proxyResolver: suspend () -> AirLlmProxyResolver = { service() },
  private val proxyProvider: suspend () -> AirLlmProxyProvider = { service() },
  private val tunnelService: suspend () -> AirLlmProxyTunnelService = { service() },
  private val backendDescriptorState: suspend () -> AirLoopbackProxyBackendDescriptorState = { service() },
  private val backendService: suspend () -> AirByokCatalogBackendService = { service() },
  private val requestTimeout: Duration = 2.minutes,
) : AirByokCatalogService {
  override suspend fun fetchProviderCatalog(
    configuration: AirByokConfiguration,
    apiType: AirLlmApiType,
  ): List<AirByokCatalogModel> = try {
    // fetchGovernedCatalog returns a non-null list, so a null here can only mean the timeout
    // expired, and it becomes the TIMEOUT reason.
    withTimeoutOrNull(requestTimeout) {
      fetchGovernedCatalog(configuration, apiType)
    } ?: throw AirProviderCatalogException(AirProviderCatalogFailure.TIMEOUT)
  }
  catch (error: Exception) {
    // Control-flow exceptions are rethrown unchanged, and ensureActive rethrows if the caller was
    // cancelled, so only real failures reach the mapping below.
    rethrowControlFlowException(error)
    currentCoroutineContext().ensureActive()
    // An untyped exception counts as FAILED. For example, an IOException from the resolver yields
    // reason FAILED and the message key "byok.catalog.failed".
    val reason = if (error is AirProviderCatalogException) error.reason else AirProviderCatalogFailure.FAILED
    val messageKey = when (reason) {
      AirProviderCatalogFailure.UNSUPPORTED -> "byok.catalog.unsupported"
      AirProviderCatalogFailure.UNAVAILABLE -> "byok.catalog.unavailable"
      AirProviderCatalogFailure.TIMEOUT -> "byok.catalog.timeout"
      AirProviderCatalogFailure.FAILED -> "byok.catalog.failed"
    }
    throw AirProviderCatalogException(reason, AirLlmBundle.message(messageKey))
  }

  private suspend fun fetchGovernedCatalog(
    configuration: AirByokConfiguration,
    apiType: AirLlmApiType,
  ): List<AirByokCatalogModel> {
    // The StateFlow itself is passed on rather than one snapshot, so the later check reads the
    // policy current at that moment.
    val governanceState = governanceService().state
    checkAllowed(governanceState)
    // coroutineScope makes the call return only after any children started inside it finish, and a
    // failure in one cancels the others.
    return coroutineScope { fetchCatalog(configuration, apiType, governanceState) }
  }

  private suspend fun fetchCatalog(
    configuration: AirByokConfiguration,
    apiType: AirLlmApiType,
    governance: StateFlow<AirAiGovernanceSnapshot>,
  ): List<AirByokCatalogModel> {
    // A missing provider or a missing connection gives UNAVAILABLE. An API type the provider does
    // not list gives UNSUPPORTED, and that check runs before the connection lookup.
    val provider = configuration.provider()
      ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
    if (apiType !in provider.supportedApiTypes) {
      throw AirProviderCatalogException(AirProviderCatalogFailure.UNSUPPORTED)
    }
    val connection = configuration.connections(provider)[apiType]
      ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
    val backend = backendService()
    val directory = backend.providerCatalogDirectory()
    val descriptors = backendDescriptorState()
    // A null leased descriptor ends the request as UNAVAILABLE before any proxy is resolved or
    // published.
    val descriptor = leaseDescriptors(directory, descriptors.hostDescriptor, "BYOK catalog").value
      ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
    val resolved = proxyResolver().resolveProxy(configuration, connection)
    val proxy = AirLlmProxy(
      resolved.upstreamUrl,
      resolved.authData,
      resolved.metadata,
      null,
      null,
    )
    // A fresh random id is used on each request, so this throwaway provider gets its own identity.
    val catalogProvider = AirLlmProvider.Byok(
      id = UUID.randomUUID().toString(),
      apiType = apiType,
    )
    // Creates the published proxy through proxyProvider and publishes its route through the tunnel
    // service for this directory and descriptor. The "unavailable" message is given as the
    // diagnostic.
    val provision = provisionProxyResponse(
      providers = listOf(catalogProvider),
      diagnostic = AirLlmBundle.message("byok.catalog.unavailable"),
      provideDescriptor = { proxyProvider().createPublishedProxy(proxy, governance) },
      tunnelRoute = { endpoint, lease ->
        tunnelService().publishRoute(descriptor, directory, backend, endpoint, lease)
      },
    )
    try {
      // Only an Available response with exactly one binding is usable. AwaitingEndpoint,
      // Unavailable, or zero or several bindings all give UNAVAILABLE.
      val binding =
        when (val response = provision.response) {
          is AirLlmProxyState.Available -> response.bindings.singleOrNull()
          is AirLlmProxyState.AwaitingEndpoint,
          is AirLlmProxyState.Unavailable,
            -> null
        } ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
      // Checking again after provisioning stops the request before it reaches the provider if the
      // policy changed during setup.
      checkAllowed(governance)
      val result = backend.fetchProviderCatalog(
        AirProviderCatalogRequest(
          directory = directory,
          provider = catalogProvider,
          endpoint = binding.info.url,
          endpointHeaders = binding.info.headers,
        ),
      )
      // A backend failure keeps its reason here, and the outer catch then attaches the matching
      // message.
      return when (result) {
        is AirProviderCatalogResult.Success -> result.models
        is AirProviderCatalogResult.Failure -> throw AirProviderCatalogException(result.reason)
      }
    }
    finally {
      // This runs on success and on every exception above, so the route leases never outlive the
      // request.
      AirLlmProxyStatePublication.releaseLoopbackProxyRoutes(provision.routeLeases)
    }
  }

  // Cancellation is checked first. A policy that disallows requests is reported as UNAVAILABLE,
  // with no separate reason for policy blocks.
  private suspend fun checkAllowed(governance: StateFlow<AirAiGovernanceSnapshot>) {
    currentCoroutineContext().ensureActive()
    if (!governance.value.byokProxyPolicy.allowsRequests) {
      throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
    }
  }
}

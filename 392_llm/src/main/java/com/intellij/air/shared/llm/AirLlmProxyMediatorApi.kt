package com.intellij.air.shared.llm

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * IDE-side mediator API used by local IDE code to resolve proxy configuration IDs and publish proxy states.
 */
@ApiStatus.Internal
@Rpc
interface AirLlmProxyMediatorApi : RemoteApi<Unit> {
  suspend fun providerCatalogDirectory(): String

  /**
   * Observe pending proxy configuration requests; each one is answered via [publishProxyConfiguration].
   */
  suspend fun requestedProxyConfigurations(): Flow<List<AirLlmProxyConfigurationRequest>>
  /**
   * Answers one entry from requestedProxyConfigurations, matched by its requestId.
   */
  suspend fun publishProxyConfiguration(requestId: AirLlmProxyConfigurationRequestId, configurationId: AirLlmProxyConfigurationId)

  /** Observe active proxied requests for the remote agent-host side (request/response bridge). */
  suspend fun requestedProxyLeases(): Flow<List<AirLlmProxyLeaseRequest>>
  /**
   * Reports the proxied response for a lease taken from requestedProxyLeases.
   */
  suspend fun publishProxyResponse(leaseId: AirLlmProxyLeaseId, state: AirLlmProxyState)
  /**
   * Access state for a lease is published separately from its response.
   */
  suspend fun publishProxyAccessState(leaseId: AirLlmProxyLeaseId, state: AirLlmProxyAccessState)

  /** Observe the enablement requests of IDE-provided AI features. */
  suspend fun requestedIdeFeatureProxy(feature: AirIdeFeature): Flow<Boolean>
  /**
   * Answers requestedIdeFeatureProxy for the same feature.
   */
  suspend fun publishIdeFeatureProxy(feature: AirIdeFeature, state: AirLlmProxyState)

  suspend fun isAgentMachineUsable(directory: String): Boolean

  companion object {
    /**
     * Each call resolves the descriptor again; nothing here caches the result.
     */
    suspend fun getInstance(): AirLlmProxyMediatorApi {
      // fails with "Couldn't get remoteApiDescriptor ..., enable RPC plugin" when no descriptor was generated
      val descriptor = remoteApiDescriptor<AirLlmProxyMediatorApi>()
      return airRpc(AirLlmProxyMediatorApi::class.java, descriptor)
    }
  }
}

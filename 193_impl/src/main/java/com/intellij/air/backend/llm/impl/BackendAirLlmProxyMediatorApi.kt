/*
 * Implements the LLM proxy mediator API by handing each call to a backend service. Configuration,
 * lease and IDE-feature proxy requests come from AirLlmProxyMediatorService as flows, and the
 * matching publish methods send their answers back through that same service. The catalog
 * directory comes from AirProviderCatalogService, and machine usability from the agent machine
 * lease service. The class has no fields, so any state linking a request to its response sits in
 * the services it looks up on each call.
 */
package com.intellij.air.backend.llm.impl

import com.intellij.air.backend.llm.api.AirProviderCatalogService
import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.machine.isMachineOfDirectoryUsable
import com.intellij.air.shared.llm.AirIdeFeature
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyConfigurationRequest
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow

class BackendAirLlmProxyMediatorApi : AirLlmProxyMediatorApi {
  override suspend fun providerCatalogDirectory(): String {
    return serviceAsync<AirProviderCatalogService>().providerCatalogDirectory()
  }

  override suspend fun requestedProxyConfigurations(): Flow<List<AirLlmProxyConfigurationRequest>> {
    // service() looks the instance up at once, while the serviceAsync calls suspend until the
    // service is ready. Either way the caller collects the returned flow.
    return service<AirLlmProxyMediatorService>().configurationRequests()
  }

  override suspend fun publishProxyConfiguration(requestId: String, configurationId: String) {
    service<AirLlmProxyMediatorService>().publishConfiguration(requestId, configurationId)
  }

  override suspend fun requestedProxyLeases(): Flow<List<AirLlmProxyLeaseRequest>> {
    return service<AirLlmProxyMediatorService>().leaseRequests()
  }

  override suspend fun publishProxyResponse(leaseId: String, state: AirLlmProxyState) {
    // Answers the lease request whose id matches leaseId, so the id must come from a request
    // emitted by requestedProxyLeases.
    serviceAsync<AirLlmProxyMediatorService>().respond(leaseId, state)
  }

  override suspend fun publishProxyAccessState(leaseId: String, state: AirLlmProxyAccessState) {
    serviceAsync<AirLlmProxyMediatorService>().publishAccessState(leaseId, state)
  }

  override suspend fun requestedIdeFeatureProxy(feature: AirIdeFeature): Flow<Boolean> {
    // The flow emits whether a proxy is currently requested for this one feature.
    return serviceAsync<AirLlmProxyMediatorService>().ideFeatureRequests(feature)
  }

  override suspend fun publishIdeFeatureProxy(feature: AirIdeFeature, state: AirLlmProxyState) {
    serviceAsync<AirLlmProxyMediatorService>().publishIdeFeatureProxy(feature, state)
  }

  override suspend fun isAgentMachineUsable(directory: String): Boolean {
    // Passes the lease service instance and the directory to the shared check, which decides if
    // that directory's machine is usable.
    return isMachineOfDirectoryUsable(AgentMachineLeaseService.getInstance(), directory)
  }
}

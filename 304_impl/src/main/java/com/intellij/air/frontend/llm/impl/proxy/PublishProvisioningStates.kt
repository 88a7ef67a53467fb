/*
 * Publishes provisioning states for a lease by delegating entirely to the service's IDE services
 * access-state publication, passing the same request, API and governance flow.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.flow.StateFlow

internal suspend fun AirLlmProxyStatePublisherServiceImpl.publishProvisioningStates(
  request: AirLlmProxyLeaseRequest,
  api: AirLlmProxyMediatorApi,
  governance: StateFlow<AirAiGovernanceSnapshot>,
) {
  publishIdeServicesAccessStates(request, api, governance)
}

package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirLlmProxy
import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmProvider
import kotlinx.coroutines.flow.StateFlow

/** Leases a proxy route for a provider once governance allows it. */
internal class CatalogProvisionLease(
  private val catalog: AirByokCatalogServiceImpl,
  private val governance: StateFlow<AirAiGovernanceSnapshot>,
  private val proxy: AirLlmProxy,
) {
  /** Checks governance, then leases the proxy route for the given provider. */
  suspend operator fun invoke(routeProvider: AirLlmProvider): AirLlmProxyRouteLease {
    val routes = catalog.proxyProvider()
    // The governance check sits between getting the provider and leasing, so leaseProxy is reached
    // only after checkAllowed returns normally; keep this order.
    catalog.checkAllowed(governance)
    return routes.leaseProxy(routeProvider, proxy)
  }
}

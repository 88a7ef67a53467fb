package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.shared.llm.AirLlmProxyState

/**
 * Leases default to empty, so a response can carry only state.
 */
data class ProvisionedProxyResponse(
  val response: AirLlmProxyState,
  /** The route leases this provisioning round shared. */
  val routeLeases: List<AirLlmProxyRouteLease> = emptyList(),
)

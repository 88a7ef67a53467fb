/*
 * Turns a lease request and a chosen BYOK configuration into a deferred provisioning step that
 * runs once an Eel descriptor is supplied.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.platform.eel.EelDescriptor

/**
 * The returned lambda keeps the request's agent id and allows only the one provider resolved from
 * this configuration.
 */
internal fun byokProxyProvisioning(
  impl: AirLlmProxyStatePublisherServiceImpl,
  request: AirLlmProxyLeaseRequest,
  byokConfiguration: AirByokConfiguration,
): suspend (EelDescriptor) -> ProvisionedProxyResponse =
  { descriptor ->
    impl.provisionProxyState(
      descriptor = descriptor,
      agentId = request.agentId,
      allowedProviders = listOf(AirLlmProxyResolverImpl.providerFor(byokConfiguration)),
      failureMessage = "Selected BYOK configuration is unavailable",
    )
  }

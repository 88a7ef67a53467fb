/*
 * Chooses how to publish proxy state for a lease request from the AI source and returns that work
 * as a suspend block to run in a coroutine scope. Own configuration, and a BYOK id with no stored
 * match, publish a fixed Unavailable state. JCP has its own publisher. A matched BYOK
 * configuration is published as a tunneled response provisioned per Eel descriptor. Every branch
 * passes the source kind from proxySourceKind.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.proxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal fun proxyResponseProvisioning(
  source: AirAiSource,
  impl: AirLlmProxyStatePublisherServiceImpl,
  request: AirLlmProxyLeaseRequest,
  api: AirLlmProxyMediatorApi,
): suspend CoroutineScope.() -> Unit =
  {
    when (source) {
      AirAiSource.OwnConfiguration ->
        impl.publishStaticResponse(
          request = request,
          api = api,
          sourceKind = proxySourceKind(source),
          provision = ownConfigurationProxyResponse(),
        )

      AirAiSource.Jcp ->
        impl.publishJcpResponse(
          request = request,
          api = api,
          sourceKind = proxySourceKind(source),
        )

      is AirAiSource.Byok -> {
        // Reads only the first list the configurations flow emits and does not wait for later
        // updates.
        val configurations = impl.byokRepository().configurations.first()
        val byokConfiguration =
          configurations.firstOrNull { configuration ->
            configuration.id == source.byokId
          }
        // A null match means no stored configuration has this id.
        if (byokConfiguration != null) {
          impl.publishTunneledResponse(
            request = request,
            api = api,
            sourceKind = proxySourceKind(source),
            provision = byokProxyProvisioning(impl, request, byokConfiguration),
          )
        } else {
          impl.publishStaticResponse(
            request = request,
            api = api,
            sourceKind = proxySourceKind(source),
            provision = unavailableByokProxyResponse(),
          )
        }
      }
    }
  }

package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.loopback.proxy.leaseMachineIsUsable
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.platform.eel.EelDescriptor

/** Makes a proxy reachable from the machine behind the descriptor. */
internal class CatalogProvisionTunnel(
  private val catalog: AirByokCatalogServiceImpl,
  private val descriptor: EelDescriptor,
  private val directory: String,
  private val backend: AirByokCatalogBackendService,
) {
  /** Asks the tunnel service to make the proxy reachable while the lease machine stays usable. */
  suspend operator fun invoke(provider: AirLlmProvider, info: AirLlmProxyInfo): AirLlmProxyInfo =
    catalog.tunnelService().makeReachable(
      descriptor,
      info,
      leaseMachineIsUsable(directory, backend::isAgentMachineUsable),
    )
}

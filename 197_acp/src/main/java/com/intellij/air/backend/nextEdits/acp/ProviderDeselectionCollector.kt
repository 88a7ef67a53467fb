package com.intellij.air.backend.nextEdits.acp

import kotlinx.coroutines.flow.FlowCollector

/**
 * On each signal, clears the connection if its provider was deselected and re-checks provisioning for
 * the selected ACP provider.
 */
private class ProviderDeselectionCollector(private val service: NesAcpService) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    // Drops a connection whose provider is no longer selected, then re-checks provisioning for the
    // current ACP selection.
    service.clearConnectionIfProviderDeselected()
    service.requestProvisioningCheck(service.selectedAcpProviderId())
  }
}

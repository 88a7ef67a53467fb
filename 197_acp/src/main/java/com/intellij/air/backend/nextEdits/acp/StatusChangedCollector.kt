package com.intellij.air.backend.nextEdits.acp

import kotlinx.coroutines.flow.FlowCollector

/** Notifies the service of every status change. */
private class StatusChangedCollector(private val service: NesAcpService) : FlowCollector<NesAcpStatus> {
  override suspend fun emit(value: NesAcpStatus) {
    // The emitted status is ignored; only the fact of a change is passed on.
    service.notifyStatusChanged()
  }
}

package com.intellij.air.backend.nextEdits.acp

import kotlinx.coroutines.flow.FlowCollector

/** Tells the service that the set of launchable providers changed. */
private class LaunchableProvidersCollector(private val service: NesAcpService) : FlowCollector<Set<String>> {
  override suspend fun emit(value: Set<String>) {
    // The new id set is not passed on; only the change is signalled.
    service.launchableProvidersChanged()
  }
}

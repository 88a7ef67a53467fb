package com.intellij.air.backend.nextEdits.acp

import kotlinx.coroutines.flow.Flow

/** Collects [statusChanges], notifying the service on each change. */
private class StatusChangesObserver(
  private val statusChanges: Flow<NesAcpStatus>,
  private val service: NesAcpService,
) {
  suspend fun collect() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    statusChanges.collect(StatusChangedCollector(service))
  }
}

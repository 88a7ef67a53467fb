/*
 * Builds a collector that hands each catalogue signal to the publisher, then updates it with the
 * forced-refresh flag, which is cleared as it is read. A failure completes an initial snapshot's
 * latch exceptionally; for any other signal it is only logged.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled

import kotlinx.coroutines.flow.FlowCollector

private inline fun publishSignalsCollector(
  publisher: AirMobileProjectCatalogueService.Publisher,
  service: AirMobileProjectCatalogueService,
): FlowCollector<AirMobileProjectCatalogueService.Signal> = FlowCollector { signal ->
  // Skip rows the publisher has already mapped (same instance)
  if (signal is AirMobileProjectCatalogueService.Signal.Rows && signal.entries === publisher.mappedEntries) return@FlowCollector
  try {
    // When take returns false, the update is skipped and the forced-refresh flag stays set for a
    // later signal.
    if (!publisher.take(signal)) return@FlowCollector
    publisher.update(service.refreshForced.getAndSet(false))
    if (signal is AirMobileProjectCatalogueService.Signal.InitialSnapshot) {
      signal.initialized.complete(Unit)
    }
  }
  catch (t: Throwable) {
    if (signal is AirMobileProjectCatalogueService.Signal.InitialSnapshot) {
      signal.initialized.completeExceptionally(t)
    }
    val failure = t.failureUnlessCallerCancelled()
    // An initial-snapshot failure reaches whoever awaits the latch rather than the log.
    if (signal !is AirMobileProjectCatalogueService.Signal.InitialSnapshot) {
      AirMobileProjectCatalogueService.LOG.warn(
        "Remote Control could not refresh the Air project catalogue: ${failure.stack}",
      )
    }
  }
}

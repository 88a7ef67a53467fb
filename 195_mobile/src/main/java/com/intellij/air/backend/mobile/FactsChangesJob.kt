/*
 * Feeds the pump's facts-change flow into a collector that holds the same pump.
 */
package com.intellij.air.backend.mobile

/** Collects the pump's facts changes. */
@OptIn(AirExperimental::class)
private class FactsChangesJob(private val pump: AirMobileAhpLegPump) {
  suspend operator fun invoke() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    pump.factsChanges().collect(FactsChangesCollector(pump))
  }
}

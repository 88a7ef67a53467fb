/*
 * Runs one cost hydration pass for a snapshot after a short delay. It then keeps re-hydrating at
 * cache-TTL intervals for as long as visible working threads still need costs.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

private suspend fun AgentThreadVisibleCostHydrationSupport.runVisibleCostHydrationLoop(
    snapshot: VisibleCostHydrationSnapshot,
) {
    // Skips all work when the snapshot was taken while hidden or with costs disabled.
    if (!snapshot.toolWindowVisible || !snapshot.costEnabled) return
    delay(visibleCostHydrationDelayMs.milliseconds)
    hydrateVisibleThreadCosts(
      snapshot.state,
      snapshot.renderedKeys,
      snapshot.pricingRevision,
    )
    // Keep refreshing while visible working threads still need fresh costs.
    while (true) {
      val currentState = stateStore.state.value
      // Ends the loop once no rendered working thread needs a refresh.
      if (!hasVisibleWorkingThreadCostsToHydrate(currentState, renderedThreadKeysFlow.value)) return
      delay(workingThreadCostCacheTtlMs.milliseconds)
      // Rechecks both flags after waiting, since either may have changed during the delay. Later
      // passes read current flow values instead of the snapshot.
      if (!toolWindowVisibleFlow.value || !costEnabledFlow.value) return
      hydrateVisibleThreadCosts(
        stateStore.state.value,
        renderedKeys = renderedThreadKeysFlow.value,
        pricingRevision = pricingRevisionFlow.value,
      )
    }
}

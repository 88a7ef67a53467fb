/*
 * Runs a single watch over the lease's updates that ends with the first change and passes a
 * readable reason to the callback.
 */
package com.intellij.air.acp.pool

import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AirLlmProxyState
import kotlinx.coroutines.flow.first

// Waits for the proxy identity or bindings to change, reports it, and always releases the lease afterwards.
internal suspend fun watchProxyState(
  state: AirLlmProxyState,
  lease: AirLlmBackendProxyLease,
  logOwner: String,
  onConfigurationChanged: suspend (String) -> Unit,
) {
  try {
    // This snapshot is compared by equality with each update, so updates that repeat the same
    // bindings without an identity change are skipped.
    val initialBindings = state.proxyBindings()
    // If the update flow completes without a match, first throws NoSuchElementException, and the
    // lease is still closed.
    val changedState = lease.responseUpdates().first { updatedState ->
      updatedState is AirLlmProxyState.Unavailable && updatedState.configurationChanged ||
      updatedState.proxyBindings() != initialBindings
    }
    // When an update has both an identity change and new bindings, the identity change is
    // reported.
    val reason = if (changedState is AirLlmProxyState.Unavailable && changedState.configurationChanged) {
      "LLM proxy identity changed"
    }
    else {
      "LLM proxy bindings changed"
    }
    LOG.info("$logOwner: $reason; replacing agent process")
    onConfigurationChanged(reason)
  }
  finally {
    closeSafely(lease, logOwner)
  }
}

/*
 * Declares the service contract for leasing per-provider proxy routes. A lease may come back null,
 * and a debug snapshot StateFlow is exposed with a call to clear its requests.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirLlmProxyProvider {
  /**
   * Leases a proxy route for the given provider.
   */
  suspend fun leaseProxy(provider: AirLlmProvider): AirLlmProxyRouteLease?

  val debugSnapshot: StateFlow<AirLlmProxyDebugSnapshot>
  fun clearDebugRequests()

  companion object {
    fun getInstance(): AirLlmProxyProvider = service()
  }
}

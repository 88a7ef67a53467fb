/*
 * Exposes terms-of-service state and acceptance as observable flows, with calls to accept, clear
 * acceptance or refresh.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirJbAiTermsOfServiceManager {
  val state: StateFlow<AirJbAiTermsOfServiceState>
  val isAccepted: StateFlow<Boolean>

  fun accept(): Boolean

  fun clearAcceptance()

  /**
   * Refresh does nothing by default, so implementations need not override it.
   */
  fun refresh() {}

  companion object {
    fun getInstance(): AirJbAiTermsOfServiceManager = service()
  }
}

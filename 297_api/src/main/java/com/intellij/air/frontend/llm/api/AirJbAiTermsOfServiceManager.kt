/*
 * Declares the service contract for terms-of-service acceptance. It exposes the full state and a
 * separate accepted flag as StateFlows, with calls to accept or clear.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirJbAiTermsOfServiceManager {
  val state: StateFlow<AirJbAiTermsOfServiceState>
  val isAccepted: StateFlow<Boolean>

  fun accept()

  fun clearAcceptance()

  companion object {
    fun getInstance(): AirJbAiTermsOfServiceManager = service()
  }
}

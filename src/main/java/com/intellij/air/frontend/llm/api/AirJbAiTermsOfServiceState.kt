/*
 * Models terms of service as either unavailable, or available with a document URL and accepted,
 * acceptable and loading flags.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed class AirJbAiTermsOfServiceState {
  data object AiNotAvailable : AirJbAiTermsOfServiceState()

  data class Available(
    val isAccepted: Boolean,
    val documentUrl: String,
    val canAccept: Boolean = true,
    val isLoading: Boolean = false,
  ) : AirJbAiTermsOfServiceState()
}

/*
 * Models terms-of-service state as one of two cases: an available document with its URL, version
 * and acceptance, or AI not being available.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed class AirJbAiTermsOfServiceState private constructor() {
  data class Available(val isAccepted: Boolean, val documentUrl: String, val version: String) : AirJbAiTermsOfServiceState()

  data object AiNotAvailable : AirJbAiTermsOfServiceState()
}

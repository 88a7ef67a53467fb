/*
 * Holds facts for the JCP indicator; the defaults describe a signed-out, unknown account with no
 * detail, no terms requirement and no recovery action.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirJcpIndicatorFacts(
  val availability: AirAiSourceAvailability = AirAiSourceAvailability.SIGNED_OUT,
  val detail: String? = null,
  val termsOfServiceRequired: Boolean = false,
  val recoveryAction: AirAiSourceRecoveryAction? = null,
  val account: AirJetBrainsAccountState = AirJetBrainsAccountState.UNKNOWN,
)

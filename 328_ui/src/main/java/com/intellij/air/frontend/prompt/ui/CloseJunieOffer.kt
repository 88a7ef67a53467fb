/*
 * Closes the Junie offer by delegating to the onboarding state.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentJunieOnboardingState

internal fun closeJunieOffer(
  onboarding: AgentJunieOnboardingState,
) {
  onboarding.closeOffer()
}

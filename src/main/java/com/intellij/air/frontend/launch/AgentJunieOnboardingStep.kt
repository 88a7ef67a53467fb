/*
 * Steps of the onboarding flow; the state service starts at HIDDEN.
 */
package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentJunieOnboardingStep {
  HIDDEN,
  OFFER,
  SETUP_COMPLETE,
}

/*
 * Decides which onboarding bands show: the offer only at OFFER while Junie is not selected, and
 * the confirmation only at SETUP_COMPLETE once Junie is selected.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentJunieOnboardingStep

import kotlin.jvm.JvmField

internal data class AgentJunieOnboardingBands(
  @JvmField val offer: Boolean,
  @JvmField val confirmation: Boolean,
)

internal fun agentJunieOnboardingBands(
  step: AgentJunieOnboardingStep,
  junieSelected: Boolean,
): AgentJunieOnboardingBands =
  AgentJunieOnboardingBands(
    offer = step == AgentJunieOnboardingStep.OFFER && !junieSelected,
    confirmation = step == AgentJunieOnboardingStep.SETUP_COMPLETE && junieSelected,
  )

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentJunieOnboardingStep
import com.intellij.air.frontend.launch.JUNIE_ONBOARDING_AGENT_ID

/** Junie onboarding bands for the prompt palette, depending on whether the lane's agent is the Junie onboarding agent. */
internal fun junieOnboardingBands(
  step: AgentJunieOnboardingStep,
  binding: AgentPromptPreferencesLaneBinding?,
): AgentJunieOnboardingBands = agentJunieOnboardingBands(step, binding?.route?.agentId == JUNIE_ONBOARDING_AGENT_ID)

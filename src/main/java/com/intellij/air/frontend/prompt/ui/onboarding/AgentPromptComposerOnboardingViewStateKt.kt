/*
 * Builds the onboarding view state from one flag: true shows intro, agent chooser and links
 * together, false hides all three.
 */
@file:JvmName("AgentPromptComposerOnboardingViewStateKt")

package com.intellij.air.frontend.prompt.ui.onboarding

internal fun agentPromptComposerOnboardingViewState(active: Boolean): AgentPromptComposerOnboardingViewState = AgentPromptComposerOnboardingViewState(
  introVisible = active,
  chooseAgentVisible = active,
  linksVisible = active,
)

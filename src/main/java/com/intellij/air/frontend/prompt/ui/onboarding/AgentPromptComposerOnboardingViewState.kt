/*
 * Visibility flags for the onboarding's intro, agent chooser and links; every flag defaults to
 * hidden.
 */
package com.intellij.air.frontend.prompt.ui.onboarding

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPromptComposerOnboardingViewState(
  @JvmField val introVisible: Boolean = false,
  @JvmField val chooseAgentVisible: Boolean = false,
  @JvmField val linksVisible: Boolean = false,
)

/*
 * Adapts the launch settings controller's currentLaunchProfile into a Boolean-to-profile function;
 * each call forwards the flag unchanged.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

private class CurrentLaunchProfileReference(
  private val receiver: AgentPromptLaunchSettingsController,
) : (Boolean) -> AgentPromptLaunchProfile {
  override fun invoke(p1: Boolean): AgentPromptLaunchProfile = receiver.currentLaunchProfile(p1)
}

/*
 * Turns an interaction surface id into the localized label shown for a launch profile.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

internal fun launchProfileUiText(interactionSurfaceId: AgentThreadInteractionSurfaceId): String {
  return when (interactionSurfaceId) {
    // The terminal and native surfaces each get a fixed message key.
    AgentThreadInteractionSurfaces.TERMINAL -> AgentPromptBundle.message("popup.profile.ui.tui")
    // Any other id falls through to the custom message, which embeds the id's raw value.
    AgentThreadInteractionSurfaces.NATIVE -> AgentPromptBundle.message("popup.profile.ui.gui")
    else -> AgentPromptBundle.message("popup.profile.ui.custom", interactionSurfaceId.value)
  }
}

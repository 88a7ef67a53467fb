/*
 * Launch-profile helpers for plan mode, a UI sort key for interaction surfaces, and a data key
 * that carries a project preset target path.
 */
@file:JvmName("AgentPromptLaunchProfileModelsKt")

package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.actionSystem.DataKey
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_PROJECT_PRESET_TARGET_PATH_KEY: DataKey<String> =
  DataKey.create("com.intellij.air.projectPresetTargetPath")

/**
 * When plan mode is off, the copy clears permissionMode and forces startInPlanMode to false; when
 * it is on, the profile comes back untouched.
 */
@ApiStatus.Internal
fun launchProfileForPlanMode(profile: AgentPromptLaunchProfile, startInPlanMode: Boolean): AgentPromptLaunchProfile =
  if (startInPlanMode) {
    profile
  }
  else {
    profile.copy(
      generationPreferences = profile.generationPreferences.copy(permissionMode = null),
      startInPlanMode = false,
    )
  }

/**
 * Sort key for ordering interaction surfaces in the UI.
 */
@ApiStatus.Internal
fun agentThreadInteractionSurfaceUiSortKey(interactionSurfaceId: AgentThreadInteractionSurfaceId): Int {
  // NATIVE sorts before TERMINAL; any other id throws IllegalStateException through error.
  return when (interactionSurfaceId) {
    AgentThreadInteractionSurfaces.NATIVE -> 0
    AgentThreadInteractionSurfaces.TERMINAL -> 1
    else -> error("Unknown interaction surface id: $interactionSurfaceId")
  }
}

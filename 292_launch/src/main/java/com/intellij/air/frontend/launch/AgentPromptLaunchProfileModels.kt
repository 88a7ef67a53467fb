/*
 * Builds launch profiles for plan mode and declares a data key that carries a preset target path.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.actionSystem.DataKey

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_PROJECT_PRESET_TARGET_PATH_KEY: DataKey<String> =
  DataKey.create("com.intellij.air.projectPresetTargetPath")

@ApiStatus.Internal
fun launchProfileForPlanMode(profile: AgentPromptLaunchProfile, startInPlanMode: Boolean): AgentPromptLaunchProfile {
  return if (startInPlanMode) {
    profile
  }
  else {
    // Clears both the planMode flag and the startInPlanMode preference, so neither one can still
    // start the session in plan mode.
    profile.copy(
      generationPreferences = profile.generationPreferences.copy(startInPlanMode = null),
      planMode = false,
    )
  }
}

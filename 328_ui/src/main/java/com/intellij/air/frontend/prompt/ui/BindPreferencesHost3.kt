package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel

/**
 * The user's deliberate model / mode pick marks the session parameters as user-tuned
 */
internal suspend fun AirSessionPreferencesViewModel.bindPreferencesHost3(controller: AgentPromptLaunchSettingsController) {
  // Nothing is filtered here, so every emitted pick, even a repeat, records user tuning.
  userPicks.collect(BindPreferencesHost3Collector(controller))
}

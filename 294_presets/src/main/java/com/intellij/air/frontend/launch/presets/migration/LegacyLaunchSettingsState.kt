/*
 * Serializable legacy launch settings, whose prompt settings default to a freshly constructed
 * state.
 */
package com.intellij.air.frontend.launch.presets.migration

import kotlinx.serialization.Serializable

@Serializable
private data class LegacyLaunchSettingsState(
  val promptSettings: LegacyPromptSettingsState = LegacyPromptSettingsState(),
)

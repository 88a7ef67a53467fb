package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.shared.prompt.preset.AgentSessionPickId

/**
 * The call returns Unit whatever the arguments, so downstream only learns that an update happened.
 */
internal class PresetEditorSelectionObserver {

  // Reduces a presets or selection update to a plain change signal.
  @Suppress("UNUSED_PARAMETER")
  suspend operator fun invoke(
    editedPresets: List<EditedPreset>,
    selectedPresetId: AgentSessionPickId?,
  ) {
  }
}

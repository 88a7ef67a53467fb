/*
 * Bundles the input and discard view models so one data key exposes both to the voice actions.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.actionSystem.DataKey

data class AirVoiceInputActions(
    val input: AirVoiceActionViewModel,
    val discard: AirVoiceActionViewModel
) {
  companion object {
    val KEY: DataKey<AirVoiceInputActions> = DataKey.create("Air.Prompt.Voice")
  }
}

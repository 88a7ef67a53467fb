/*
 * Voice action that shows and runs the bundle's input view model.
 */
package com.intellij.air.frontend.prompt.ui.voice

class AirVoiceInputAction : AirVoiceControlAction() {
  override fun model(actions: AirVoiceInputActions): AirVoiceActionViewModel = actions.input
}

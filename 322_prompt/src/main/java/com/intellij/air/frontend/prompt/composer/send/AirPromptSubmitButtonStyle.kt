/*
 * Maps each submit button style to the ActionButtonLook that createAirPromptSubmitButton hands to
 * the created button.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirPromptSubmitButtonStyle(internal val look: ActionButtonLook) {
  ACCENT(AccentButtonLook),
  STOP(StopButtonLook),
}

package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

/**
 * What choosing "Send Now" does. [NONE] uses the plain Send Now description.
 *
 * @property STOPS_TURN Send Now stops the current turn
 * @property UNAVAILABLE Send Now is unavailable
 */
@ApiStatus.Internal
enum class AirPromptSplitCaveat {
  NONE,
  STOPS_TURN,
  UNAVAILABLE;

  /**
   * The description shown for the Send Now item under this caveat.
   */
  @get:Nls
  val sendNowDescription: String
    get() = when (this) {
      // `NONE` reuses the plain Send Now kind's description. The other two use caveat-specific
      // messages.
      NONE -> AirPromptSplitSubmitKind.SEND_NOW.description
      STOPS_TURN -> AirPromptComposerBundle.message("submit.send.now.stops.turn.description")
      UNAVAILABLE -> AirPromptComposerBundle.message("submit.send.now.unavailable.description")
    }
}

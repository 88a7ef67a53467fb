/*
 * Records which key, compared by identity, holds the single window slot and the single full-screen
 * slot; any other key is in the box.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

internal class TranscriptEmbedPlayerModes(
  val window: Any?,
  val fullScreen: Any?,
) {
  fun modeOf(key: Any): TranscriptEmbedPlayerMode =
    when {
      // Full screen is checked first, so a key held in both slots reports FULL_SCREEN.
      fullScreen === key -> TranscriptEmbedPlayerMode.FULL_SCREEN
      window === key -> TranscriptEmbedPlayerMode.WINDOW
      else -> TranscriptEmbedPlayerMode.BOX
    }

  fun without(key: Any): TranscriptEmbedPlayerModes {
    if (window !== key && fullScreen !== key) return this
    return TranscriptEmbedPlayerModes(
      window = window.takeIf { it !== key },
      fullScreen = fullScreen.takeIf { it !== key },
    )
  }
}

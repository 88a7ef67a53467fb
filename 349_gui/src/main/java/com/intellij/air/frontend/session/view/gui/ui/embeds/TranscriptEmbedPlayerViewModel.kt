/*
 * Lets the UI observe whether a player is playing, and play or pause it.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface TranscriptEmbedPlayerViewModel {
  val playing: StateFlow<Boolean>

  fun play()
  fun pause()
}

/*
 * Gives a player window its title, current mode and frame ratio, plus requests that move it
 * between box, window and full screen.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import java.awt.Dimension

@ApiStatus.Internal
interface TranscriptEmbedPlayerWindowViewModel {
  val mode: StateFlow<TranscriptEmbedPlayerMode>
  val title: String
  val frameRatio: StateFlow<Dimension>

  fun openWindow()
  fun enterFullScreen()
  fun exitFullScreen()
  fun returnToBox()
}

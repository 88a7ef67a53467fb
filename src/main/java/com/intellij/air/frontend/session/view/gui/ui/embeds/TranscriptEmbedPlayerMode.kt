/*
 * Places a player can be shown: inline box, window, or full screen.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class TranscriptEmbedPlayerMode {
  BOX,
  WINDOW,
  FULL_SCREEN,
}

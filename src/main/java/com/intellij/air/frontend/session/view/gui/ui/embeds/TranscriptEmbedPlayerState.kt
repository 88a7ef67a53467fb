/*
 * Lists player lifecycle states; controls show only when paused, playing or stopped, not while
 * loading or failed.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class TranscriptEmbedPlayerState {
  LOADING,
  PAUSED,
  PLAYING,
  STOPPED,
  FAILED;

  val showsControls: Boolean
    get() = this == PAUSED || this == PLAYING || this == STOPPED
}

/*
 * Sleeps until the visibility object's hide deadline, then fades the controls out, but only during
 * playback and while the user is not dragging, keyboard-focusing the seek bar or pointing at the
 * controls; interaction pushes the deadline back instead.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerState
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.delay

private suspend fun hideControlsAfterDelay(visibility: NativeMediaPlayerView.ControlsVisibility, view: NativeMediaPlayerView) {
  while (true) {
    val wait = visibility.hideAt - System.nanoTime()
    if (wait > 0) {
      delay(wait.nanoseconds)
      // Re-checks rather than falling through, because hideAt may have moved later during the
      // sleep.
      continue
    }
    if ((view.viewModel.state.value != TranscriptEmbedPlayerState.PLAYING)) {
      // Controls stay visible when not playing, and the loop ends.
      return
    }
    if (view.seekBar.isDragging
        || (view.seekBar.isFocusOwner && view.seekBar.focusedByKeyboard)
        || view.isPointerOverControls()
    ) {
      visibility.hideAt = System.nanoTime() + view.viewModel.controlsHideDelay.inWholeNanoseconds
    }
    else {
      visibility.fadeTo(0f)
      return
    }
  }
}

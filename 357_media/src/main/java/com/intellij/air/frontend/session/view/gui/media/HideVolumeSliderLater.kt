/*
 * Hides the volume slider after the given duration, waiting further whole durations while it is
 * being dragged, then re-lays out and repaints the control.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlin.time.Duration
import kotlinx.coroutines.delay

private suspend fun hideVolumeSliderLater(volumeControl: NativeMediaPlayerView.VolumeControl, duration: Duration) {
  delay(duration)
  while (volumeControl.slider.isDragging) {
    delay(duration)
  }
  volumeControl.slider.isVisible = false
  volumeControl.revalidate()
  volumeControl.repaint()
}

/*
 * Animates the controls' alpha toward a target in fixed increments, repainting the controls and
 * any top bar after each step and pausing between steps; reaching zero also hides the controls
 * through the visibility object.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.delay

private suspend fun fadeControlsTo(view: NativeMediaPlayerView, visibility: NativeMediaPlayerView.ControlsVisibility, alpha: Float) {
  // Each step moves alpha by FADE_STEP / FADE, so a full 0-to-1 fade takes about FADE / FADE_STEP
  // steps.
  val step = (NativeMediaPlayerView.FADE_STEP / NativeMediaPlayerView.FADE).toFloat()
  while (view.controls.alpha != alpha) {
    view.controls.alpha = if (alpha > view.controls.alpha) {
      // Clamping to the target lets the loop's exact float comparison end instead of overshooting.
      minOf(alpha, view.controls.alpha + step)
    }
    else {
      maxOf(alpha, view.controls.alpha - step)
    }
    view.controls.repaint()
    view.topBar?.repaint()
    if (view.controls.alpha != alpha) {
      delay(NativeMediaPlayerView.FADE_STEP)
    }
  }
  if (alpha == 0f) {
    visibility.showControls(false)
  }
}

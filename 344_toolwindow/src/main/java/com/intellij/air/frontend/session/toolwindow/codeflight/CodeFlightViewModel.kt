package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * State and input contract behind [CodeFlightView].
 */
internal interface CodeFlightViewModel {
  /** Scope in which the view collects the state flows. */
  val scope: CoroutineScope

  val city: StateFlow<CodeFlightCityLoad>

  val camera: StateFlow<CodeFlightCamera>

  /**
   * Null when nothing is focused; the view then disables the open-line button.
   */
  val focus: StateFlow<CodeFlightFocus?>

  val cruising: StateFlow<Boolean>

  val viewport: StateFlow<CodeFlightViewport>

  /** Starts holding [control] until it is [release]d. */
  fun press(control: CodeFlightControl)

  fun release(control: CodeFlightControl)

  /** Drops every held control. */
  fun releaseAll()

  /** Turns the camera by the [yaw] and [pitch] deltas. */
  fun look(yaw: Float, pitch: Float)

  /** Glides the camera by [distance]. */
  fun glide(distance: Float)

  /**
   * The view reads cruising.value right after this call, so the new state should already be set on
   * return.
   */
  fun toggleCruise()

  /** Opens the focused file at the focused line. */
  fun openFocusedLine()

  /** Reports the drawing area's [viewport]. */
  fun resize(viewport: CodeFlightViewport)

  /** Enables or disables motion. */
  fun allowMotion(allowed: Boolean)
}

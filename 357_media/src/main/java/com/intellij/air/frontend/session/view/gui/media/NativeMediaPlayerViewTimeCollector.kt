/*
 * Shows each position and duration pair in the controls' time display; duration may be null, and
 * no repaint of the view is requested here.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.flow.FlowCollector

private class NativeMediaPlayerViewTimeCollector(
  private val view: NativeMediaPlayerView,
) : FlowCollector<Pair<Double, Double?>> {
  override suspend fun emit(value: Pair<Double, Double?>) {
    val (position, duration) = value
    view.controls.showTime(position, duration)
  }
}

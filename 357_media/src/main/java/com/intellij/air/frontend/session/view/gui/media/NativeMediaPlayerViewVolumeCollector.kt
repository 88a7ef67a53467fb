/*
 * Forwards each mute flag and volume level pair to the controls for display, requesting no repaint
 * of the view itself.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.flow.FlowCollector

private class NativeMediaPlayerViewVolumeCollector(
  private val view: NativeMediaPlayerView,
) : FlowCollector<Pair<Boolean, Float>> {
  override suspend fun emit(value: Pair<Boolean, Float>) {
    val (muted, volume) = value
    view.controls.showVolume(muted, volume)
  }
}

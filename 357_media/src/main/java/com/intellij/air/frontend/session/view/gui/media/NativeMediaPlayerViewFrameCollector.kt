/*
 * Repaints the whole view on every frame update; the update value itself is not read.
 */
package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.flow.FlowCollector

private class NativeMediaPlayerViewFrameCollector(
  private val view: NativeMediaPlayerView,
) : FlowCollector<NativeMediaFrameUpdate> {
  override suspend fun emit(value: NativeMediaFrameUpdate) {
    view.repaint()
  }
}

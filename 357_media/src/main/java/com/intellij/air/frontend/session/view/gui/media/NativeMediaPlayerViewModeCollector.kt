/*
 * Applies each new player mode to the controls and the optional top bar, reports activity to the
 * visibility object when one exists, then re-lays out and repaints the view.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerMode
import kotlinx.coroutines.flow.FlowCollector

private class NativeMediaPlayerViewModeCollector(
  private val view: NativeMediaPlayerView,
) : FlowCollector<TranscriptEmbedPlayerMode> {
  override suspend fun emit(value: TranscriptEmbedPlayerMode) {
    view.controls.showMode(value)
    view.topBar?.showMode(value)
    view.visibility?.activity()
    view.revalidate()
    view.repaint()
  }
}

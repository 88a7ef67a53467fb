/*
 * Pushes each playback state to the controls and, when the view has a visibility object, to it as
 * well, then repaints the view.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerState
import kotlinx.coroutines.flow.FlowCollector

private class NativeMediaPlayerViewStateCollector(
  private val view: NativeMediaPlayerView,
) : FlowCollector<TranscriptEmbedPlayerState> {
  override suspend fun emit(value: TranscriptEmbedPlayerState) {
    view.controls.showState(value)
    view.visibility?.stateChanged(value)
    view.repaint()
  }
}

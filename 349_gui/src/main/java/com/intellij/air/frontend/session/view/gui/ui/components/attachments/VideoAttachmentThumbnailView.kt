/*
 * Shows one video either as an inline player box or as the given chip, chosen by the view model's
 * playback mode. The current state and playback are rendered at once in init. When the view model
 * has a scope, both flows are then combined on the UI dispatcher and rendered again on each
 * change. The player box is closed when it is replaced and when collection ends.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.attachments

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayback
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerBox
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedViewModel
import com.intellij.openapi.application.UI
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * The chip ↔ [TranscriptEmbedPlayerBox] swap for one playable video.
 */
internal class VideoAttachmentThumbnailView(
  private val viewModel: TranscriptEmbedViewModel,
  private val chip: JComponent,
) : JPanel(BorderLayout()) {
  /**
   * Non-null only while playback is INLINE.
   */
  private var box: TranscriptEmbedPlayerBox? = null
  /**
   * The last rendered pair. It lets render skip repeats, such as the first combined emission that
   * equals the values rendered in init.
   */
  private var shownState: TranscriptEmbedState? = null
  private var shownPlayback: TranscriptEmbedPlayback? = null

  init {
    isOpaque = false
    render(viewModel.state.value, viewModel.playback.value)
    // With a null scope the view stays as first rendered.
    viewModel.scope?.launch(Dispatchers.UI) {
      combine(viewModel.state, viewModel.playback, ::render)
        .onCompletion { closeBox() }
        .collect()
    }
  }

  private fun render(state: TranscriptEmbedState, playback: TranscriptEmbedPlayback) {
    // Skips the rerender when nothing changed, so an open player is not closed and rebuilt.
    if (state == shownState && playback == shownPlayback) return
    shownState = state
    shownPlayback = playback
    // Closes the old box even when the new playback is also INLINE. A state change alone builds a
    // fresh box.
    closeBox()
    removeAll()
    add(when (playback) {
          TranscriptEmbedPlayback.INLINE -> TranscriptEmbedPlayerBox(viewModel, VideoAttachmentsPanel.videoThumbnailSize()).also { box = it }
          // All three modes show the same chip instance, which is added again after removeAll.
          TranscriptEmbedPlayback.EXTERNAL,
          TranscriptEmbedPlayback.UNSUPPORTED,
          TranscriptEmbedPlayback.FAILED,
          -> chip
        },
        BorderLayout.CENTER)
    revalidate()
    repaint()
  }

  private fun closeBox() {
    box?.close()
    box = null
  }
}

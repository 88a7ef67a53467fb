package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import javax.swing.JPanel
import kotlinx.coroutines.awaitCancellation

/**
 * Standalone view of one transcript media block, shown without a surrounding transcript.
 *
 * While showing, it builds the embed states and view model and hosts the resulting block view;
 * the block is removed again when the view is hidden.
 */
class DetachedTranscriptEmbedView(embed: TranscriptEmbed) : JPanel(BorderLayout()) {
  init {
    isOpaque = false
    // Runs only while the panel is showing. Its scope is handed to the states and the view model,
    // so both end when the panel is hidden.
    launchOnShow("Air detached embed") {
      val scope = this
      val states = TranscriptEmbedStatesImpl(
        session = TranscriptEmbedSessionImpl(this@DetachedTranscriptEmbedView),
        embedService = TranscriptEmbedService.getInstance(),
        webImageService = TranscriptWebImageService.getInstance(),
        cloudImageService = TranscriptCloudImageService.getInstance(),
        guiSettings = AirThreadGuiSettings.getInstance(),
        scope = scope,
      )
      val viewModel = TranscriptEmbedViewModelImpl(
        model = embed,
        states = states,
        players = TranscriptEmbedPlayers.getInstanceOrNull(),
        playbackState = TranscriptEmbedPlaybackState.getInstance(),
        scope = scope,
      )
      val blockView = TranscriptEmbedBlockView(viewModel)
      add(blockView, BorderLayout.CENTER)
      revalidate()
      // Suspends until hidden. Removing the block in finally means the next showing adds one fresh
      // block rather than a second one.
      try {
        awaitCancellation()
      } finally {
        remove(blockView)
        revalidate()
      }
    }
  }
}

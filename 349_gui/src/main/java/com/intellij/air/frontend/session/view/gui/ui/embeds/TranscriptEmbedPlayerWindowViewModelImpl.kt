/*
 * Wraps one embed's view model and the shared playback state as the player window's view model.
 * The window actions pass this embed to the playback state. Mode and frame ratio are StateFlows:
 * with a scope they follow their sources eagerly, and without one they are fixed values taken at
 * construction.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.Dimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class TranscriptEmbedPlayerWindowViewModelImpl(
  private val viewModel: TranscriptEmbedViewModel,
  private val playbackState: TranscriptEmbedPlaybackState,
  scope: CoroutineScope?,
) : TranscriptEmbedPlayerWindowViewModel {
  /**
   * Without a scope the mode is fixed at BOX, so later changes made through the playback state
   * never reach this flow.
   */
  override val mode: StateFlow<TranscriptEmbedPlayerMode> = if (scope == null) {
    MutableStateFlow(TranscriptEmbedPlayerMode.BOX).asStateFlow()
  }
  else {
    playbackState.modes
      .map { it.modeOf(viewModel) }
      .stateIn(scope, SharingStarted.Eagerly, playbackState.modes.value.modeOf(viewModel))
  }
  override val title: String = viewModel.embed.title
  override val frameRatio: StateFlow<Dimension> = if (scope == null) {
    // Without a scope this snapshot never updates, even if media dimensions arrive later.
    MutableStateFlow(frameRatioOf(viewModel.state.value)).asStateFlow()
  }
  else {
    viewModel.state
      .map(::frameRatioOf)
      .stateIn(scope, SharingStarted.Eagerly, frameRatioOf(viewModel.state.value))
  }

  override fun openWindow() {
    playbackState.openWindow(viewModel)
  }

  override fun enterFullScreen() {
    playbackState.enterFullScreen(viewModel)
  }

  override fun exitFullScreen() {
    playbackState.exitFullScreen(viewModel)
  }

  override fun returnToBox() {
    playbackState.returnToBox(viewModel)
  }

  /**
   * Both media dimensions must be positive to be used; e.g. width 1920 with height 0 falls back to
   * the size for the embed's kind.
   */
  private fun frameRatioOf(state: TranscriptEmbedState): Dimension {
    val media = state.found?.file?.media
    val width = media?.width?.takeIf { it > 0 }
    val height = media?.height?.takeIf { it > 0 }
    return if (width != null && height != null) {
      Dimension(width, height)
    }
    else {
      transcriptEmbedPlayerSize(viewModel.embed.kind)
    }
  }
}

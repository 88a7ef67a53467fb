/*
 * Defines what the native player view observes and calls: state flows for playback state, frames,
 * position, duration, mute, volume and error, which this package's collectors render, plus
 * commands for playback, scrubbing, seeking, skipping, volume and frame-area size.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerWindowViewModel
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal interface NativeMediaPlayerViewModel {
  val video: Boolean

  val scope: CoroutineScope

  val state: StateFlow<TranscriptEmbedPlayerState>

  val frame: StateFlow<NativeMediaFrameUpdate>

  /**
   * May be null; the time collector later receives a non-null position but a nullable duration.
   */
  val position: StateFlow<Double?>

  val duration: StateFlow<Double?>

  val muted: StateFlow<Boolean>

  val volume: StateFlow<Float>

  val seekSlider: NativeMediaSliderViewModel

  val volumeSlider: NativeMediaSliderViewModel

  val error: StateFlow<String?>

  val stats: NativeMediaPlaybackStats

  val showStats: Boolean

  /**
   * The auto-hide loop adds this to the current time each time interaction postpones hiding the
   * controls.
   */
  val controlsHideDelay: Duration

  fun togglePlayback()

  fun startScrub()

  fun scrub(seconds: Double)

  fun endScrub()

  fun seek(seconds: Double)

  fun skip(seconds: Double)

  fun toggleMuted()

  fun changeVolume(level: Float)

  fun frameAreaResized(widthPx: Int, heightPx: Int)

  val window: TranscriptEmbedPlayerWindowViewModel

  val moreActions: TranscriptEmbedMoreActions?
}

package com.intellij.air.frontend.session.view.gui.ui.embeds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import java.awt.Dimension
import java.awt.image.BufferedImage

/**
 * View model of a single transcript embed.
 */
internal interface TranscriptEmbedViewModel : TranscriptEmbedPlayerViewModel {

  /**
   * The embed this view model is bound to.
   */
  public val embed: TranscriptEmbed

  /**
   * The state of [embed].
   */
  public val state: StateFlow<TranscriptEmbedState>

  /**
   * Nullable, so code launching work here must handle a view model without a scope.
   */
  public val scope: CoroutineScope?

  /**
   * Thumbnails already shown, by href.
   */
  public val thumbnails: TranscriptEmbedThumbnails?

  /**
   * Downloads the underlying file of [embed].
   */
  public fun download()

  /**
   * The playback state of [embed].
   */
  public val playback: StateFlow<TranscriptEmbedPlayback>

  /**
   * Nullable like scope and thumbnails, so any use of players needs a null check.
   */
  public val players: TranscriptEmbedPlayers?

  public val windows: TranscriptEmbedPlayerWindowService

  public val live: StateFlow<Boolean>

  /**
   * The player window view model of [embed].
   */
  public val window: TranscriptEmbedPlayerWindowViewModel

  /**
   * Signals that [embed] came near the viewport.
   */
  public fun nearViewport()

  /**
   * The poster frame of [embed] for the given [area].
   */
  public fun poster(area: Dimension): StateFlow<BufferedImage?>

  /**
   * This is a suspending function, so it must be called from a coroutine.
   */
  public suspend fun followPlayer(player: TranscriptEmbedPlayer)
}

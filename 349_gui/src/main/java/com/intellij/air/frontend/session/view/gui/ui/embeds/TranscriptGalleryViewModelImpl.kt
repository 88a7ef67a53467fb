/*
 * Builds a gallery by wrapping every embed in a view model that shares the given states, playback
 * state and scope, keeping input order.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewItem
import kotlinx.coroutines.CoroutineScope

internal class TranscriptGalleryViewModelImpl(
  embeds: List<TranscriptEmbed>,
  states: TranscriptEmbedStates?,
  playbackState: TranscriptEmbedPlaybackState,
  override val scope: CoroutineScope?,
) : TranscriptGalleryViewModel {
  override val images: List<TranscriptEmbedViewModel> = embeds.map { embed ->
    TranscriptEmbedViewModelImpl(
      embed,
      states,
      null,
      playbackState,
      scope,
    )
  }

  /**
   * Declared after images, which it reads during construction, so each preview index matches its
   * image.
   */
  override val previewItems: List<ImagePreviewItem> = images.map { image -> TranscriptEmbedPreviewItem(image) }
}

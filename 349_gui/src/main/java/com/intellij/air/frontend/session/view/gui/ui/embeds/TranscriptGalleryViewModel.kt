package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewItem
import kotlinx.coroutines.CoroutineScope

/**
 * Groups the transcript-owned images that should be presented together.
 */
internal interface TranscriptGalleryViewModel {
  val images: List<TranscriptEmbedViewModel>
  /**
   * The implementation builds one preview item per image, in the same order.
   */
  val previewItems: List<ImagePreviewItem>
  val scope: CoroutineScope?
}

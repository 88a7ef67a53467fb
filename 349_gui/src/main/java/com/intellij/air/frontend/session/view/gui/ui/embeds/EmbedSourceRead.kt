package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.ImageSource

/**
 * An embed image read together with its resolved source, if any.
 */
internal class EmbedSourceRead(
  val image: TranscriptEmbedImage,
  val source: ImageSource?,
)

package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.ImageSource

/** Image bytes plus the detected format, ready for [ImageSource]. */
internal class TranscriptEmbedImage(val bytes: ByteArray, val isSvg: Boolean) {

  /** The shared raster model, or `null` when the bytes cannot be read. */
  fun read(): ImageSource? = ImageSource.read(bytes, isSvg)
}

package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.Dimension
import java.awt.image.BufferedImage

import kotlinx.coroutines.flow.StateFlow

/**
 * Provides the poster for a media [href] at a given preview [area], produced by [make] and `null` until it is ready.
 */
interface TranscriptEmbedPosters {
  /**
   * The flow starts at null and takes make's result once that returns.
   */
  fun posterOf(href: String, area: Dimension, make: suspend () -> BufferedImage?): StateFlow<BufferedImage?>
}

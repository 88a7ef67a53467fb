package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

/**
 * Side (at scale 1.0) up to which an image thumbnail is wrapped in a neutral rounded container.
 */
@ApiStatus.Internal
const val THUMBNAIL_BACKING_SIDE: Int = 80

private const val BACKING_ARC: Int = 6

/**
 * A [ThumbnailBox] that wraps the image in a [thumbnailBacking] when it fits the backing square; null for
 * larger images.
 */
@ApiStatus.Internal
fun backedThumbnailBox(imageSize: Dimension, imageBox: Dimension): ThumbnailBox? {
  // Scaled so the limit is compared in the same units as imageSize; at scale 2.0 it is 160.
  val side = JBUI.scale(THUMBNAIL_BACKING_SIDE)
  // Either side over the limit rules out the backing, even if the other side is small.
  if (imageSize.width > side || imageSize.height > side) return null
  // Dimension is mutable, so copies keep later changes to the caller's objects out of the box.
  return ThumbnailBox(size = Dimension(side, side), imageBox = Dimension(imageBox), imageSize = Dimension(imageSize), backing = true)
}

/**
 * The neutral rounded container a small thumbnail sits in: `JBUI.CurrentTheme.ActionButton.hoverBackground()`
 * fill with the scaled [BACKING_ARC].
 */
@ApiStatus.Internal
fun thumbnailBacking(): JPanel =
  BackgroundRoundedPanel(JBUI.scale(BACKING_ARC), BorderLayout()).apply {
    background = JBUI.CurrentTheme.ActionButton.hoverBackground()
  }

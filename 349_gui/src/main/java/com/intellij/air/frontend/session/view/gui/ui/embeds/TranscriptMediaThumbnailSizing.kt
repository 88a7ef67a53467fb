/*
 * Sizes transcript media thumbnails: box passes the room's width and viewport height to mediaSize,
 * which fits the scaled image into the column width and a height cap tied to the viewport, keeping
 * the aspect ratio.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.image.ThumbnailBox
import com.intellij.air.frontend.session.view.gui.image.ThumbnailRoom
import com.intellij.air.frontend.session.view.gui.image.ThumbnailSizing
import com.intellij.air.frontend.session.view.gui.image.backedThumbnailBox
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import kotlin.math.min
import kotlin.math.roundToInt

internal object TranscriptMediaThumbnailSizing : ThumbnailSizing {
  private const val MIN_HEIGHT_CAP = 240
  private const val MAX_HEIGHT_CAP = 420
  private const val VIEWPORT_SHARE = 0.6

  override val followsWidth = true

  override fun box(imageWidth: Int, imageHeight: Int, room: ThumbnailRoom): ThumbnailBox {
    val size = mediaSize(imageWidth, imageHeight, room.availableWidth, room.viewportHeight)
    // Falls back to a plain box holding a copy of the size when backedThumbnailBox returns null.
    return backedThumbnailBox(size, size) ?: ThumbnailBox(size, Dimension(size))
  }

  fun mediaSize(imageWidth: Int, imageHeight: Int, columnWidth: Int, viewportHeight: Int): Dimension {
    // Non-positive image sizes yield a 1×1 result and avoid division by zero below.
    if (imageWidth <= 0 || imageHeight <= 0) return Dimension(1, 1)
    val columnLimit = JBUI.scale(imageWidth)
      .let { intrinsic -> if (columnWidth > 0) min(intrinsic, columnWidth) else intrinsic }
    val naturalHeight = columnLimit.toDouble() * imageHeight / imageWidth
    val heightLimit = heightCap(viewportHeight).toDouble()
    // Example at scale 1: an 800×600 image, column 1000 and viewport 1000 give a cap of 420 (600
    // is above the range), so the width becomes 800·420/600 = 560 and the result is 560×420.
    val scaledWidth = if (naturalHeight > heightLimit) columnLimit * heightLimit / naturalHeight else columnLimit.toDouble()
    val displayHeight = min(naturalHeight, heightLimit)
    return Dimension(scaledWidth.roundToInt().coerceAtLeast(1), displayHeight.roundToInt().coerceAtLeast(1))
  }

  private fun heightCap(viewportHeight: Int): Int {
    val max = JBUI.scale(MAX_HEIGHT_CAP)
    // An unknown viewport height uses the largest cap.
    if (viewportHeight <= 0) return max
    return (viewportHeight * VIEWPORT_SHARE).roundToInt().coerceIn(JBUI.scale(MIN_HEIGHT_CAP), max)
  }
}

package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import kotlin.math.ceil
import org.jetbrains.annotations.ApiStatus

/**
 * Sizes every thumbnail into a square as wide as the available width, or [defaultSide] when no width is known.
 * Images that fit the square keep their own size; larger ones are scaled so that their short side matches the
 * square's side and the long side follows the image ratio.
 */
@ApiStatus.Internal
class SquareThumbnailSizing(private val defaultSide: Int) : ThumbnailSizing {
  override val followsWidth: Boolean get() = true

  override fun box(imageWidth: Int, imageHeight: Int, room: ThumbnailRoom): ThumbnailBox {
    val available = room.availableWidth
    // A zero or negative available width means no width is known yet, so the fixed default side is
    // used.
    val side = if (available > 0) available else defaultSide
    val square = Dimension(side, side)
    // Scaled so the fit test compares the image in the same scaled pixels as the available width.
    val ownSize = Dimension(JBUI.scale(imageWidth), JBUI.scale(imageHeight))
    // An image that fits the square shows at its own size, centered by the renderer - no upscaling.
    if (ownSize.width <= side && ownSize.height <= side) return ThumbnailBox(square, Dimension(ownSize), ownSize)
    // The short side reaches the square's side and the long side follows the image ratio.
    val shortSide = minOf(imageWidth, imageHeight).coerceAtLeast(1).toDouble()
    // With side 300, a 600x400 image gives a 450x300 box; ceil keeps the short side from falling a
    // pixel short of the square.
    val imageBox = Dimension(
      ceil(side * imageWidth / shortSide).toInt(),
      ceil(side * imageHeight / shortSide).toInt(),
    )
    // imageSize defaults to the square, so the icon covers the square and clips the long side.
    return ThumbnailBox(square, imageBox)
  }
}

package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.JBUI

import java.awt.Dimension

import org.jetbrains.annotations.ApiStatus

/**
 * Fits an image into a fixed maximum box.
 *
 * With [backing], the box comes from [backedThumbnailBox] when it provides one.
 */
@ApiStatus.Internal
class BoundedThumbnailSizing(
  private val maximumSize: Dimension,
  private val backing: Boolean = false,
) : ThumbnailSizing {
  /**
   * The box never depends on the available width.
   */
  override val followsWidth: Boolean
    get() = false

  override fun box(imageWidth: Int, imageHeight: Int, room: ThumbnailRoom): ThumbnailBox {
    // Only the image size is scaled to the UI; [maximumSize] is used as given.
    val size = ImageThumbnailView.fittedImageSize(
      JBUI.scale(imageWidth), JBUI.scale(imageHeight), maximumSize.width, maximumSize.height)
    // The image box is always the whole maximum box, whatever size the image is fitted to.
    val imageBox = Dimension(maximumSize)
    return (if (backing) {
      backedThumbnailBox(size, imageBox)
    } else null)
           ?: ThumbnailBox(size, imageBox)
  }
}

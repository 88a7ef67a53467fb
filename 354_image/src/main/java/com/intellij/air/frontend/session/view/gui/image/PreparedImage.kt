package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.scale.ScaleContext
import com.intellij.ui.scale.ScaleType
import org.jetbrains.annotations.ApiStatus
import java.awt.Dimension
import java.awt.Image

/**
 * A [thumbnail] of [source] prepared for the [imageBox] area at [systemScale], together with the
 * [animation] of an animated source.
 */
@ApiStatus.Internal
internal class PreparedImage private constructor(
  val source: ImageSource,
  internal val thumbnail: Image,
  internal val animation: AnimatedImage?,
  private val imageBox: Dimension,
  private val systemScale: Double,
) {

  /** An icon drawing the thumbnail, and its animation if any, into [box]. */
  internal fun icon(box: ThumbnailBox): ThumbnailIcon =
    ThumbnailIcon(thumbnail, box, animation)

  /**
   * Whether this thumbnail still serves [imageBox] at [systemScale]: the system scale is the same, and
   * the box is no larger than the prepared one and at least three quarters of it on each edge.
   */
  internal fun isPreparedFor(imageBox: Dimension, systemScale: Double): Boolean =
    this.systemScale == systemScale
    && imageBox.width <= this.imageBox.width && imageBox.height <= this.imageBox.height
    && imageBox.width * 4 >= this.imageBox.width * 3 && imageBox.height * 4 >= this.imageBox.height * 3

  companion object {
    /** Decodes [source] to fit [imageBox] at the scale of [scaleContext]. Null when it cannot be decoded. */
    fun prepare(source: ImageSource, imageBox: Dimension, scaleContext: ScaleContext): PreparedImage? {
      // A source that cannot be decoded yields no prepared image at all.
      val thumbnail = source.decodeToFit(imageBox, scaleContext) ?: return null
      // The box is copied because Dimension is mutable, and isPreparedFor compares against it. A
      // prepared 400 by 300 box still serves boxes from 300 by 225 up to 400 by 300, at an exactly
      // equal system scale.
      return PreparedImage(
        source = source,
        thumbnail = thumbnail,
        animation = source.animation(),
        imageBox = Dimension(imageBox),
        systemScale = scaleContext.getScale(ScaleType.SYS_SCALE),
      )
    }
  }
}

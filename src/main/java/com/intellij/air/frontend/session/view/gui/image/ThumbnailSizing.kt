package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

/**
 * Sizing policy of the session image view: each implementation decides the [ThumbnailBox] for an image.
 */
@ApiStatus.Internal
interface ThumbnailSizing {
  /** Whether the box follows the available width. */
  val followsWidth: Boolean

  /** The square and the scaled image size for an image of the given source size, in the given room. */
  fun box(imageWidth: Int, imageHeight: Int, room: ThumbnailRoom): ThumbnailBox
}

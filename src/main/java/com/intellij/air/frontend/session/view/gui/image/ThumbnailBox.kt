package com.intellij.air.frontend.session.view.gui.image

import java.awt.Dimension
import org.jetbrains.annotations.ApiStatus

/**
 * The square reserved for one thumbnail, the size derived from it for the decoded image, the area the image is
 * painted into, and whether the thumbnail sits in a backing container.
 */
@ApiStatus.Internal
data class ThumbnailBox(val size: Dimension, val imageBox: Dimension, val imageSize: Dimension = size, val backing: Boolean = false)

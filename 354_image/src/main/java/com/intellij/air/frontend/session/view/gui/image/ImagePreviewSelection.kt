package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

/** Keeps the previewed items with the position of the selected one. */
@ApiStatus.Internal
class ImagePreviewSelection(
  val items: List<ImagePreviewItem>,
  val index: Int,
) {
  /**
   * An empty items list always fails here, since no index is valid.
   */
  init {
    require(index in items.indices) { "The preview index $index is outside of ${items.size} items" }
  }
}

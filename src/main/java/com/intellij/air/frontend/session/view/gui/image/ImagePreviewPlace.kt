package com.intellij.air.frontend.session.view.gui.image

/** Describes a hit target in the preview. */
enum class ImagePreviewPlace {
  CANVAS,
  MOVE_STRIP,
  TOP_LEFT,
  TOP_RIGHT,
  LEFT,
  RIGHT,
  BOTTOM,
  CENTER,
}

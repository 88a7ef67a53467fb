/*
 * Lists the markup tools; their declaration order sets their toolbar order.
 */
package com.intellij.air.frontend.prompt.image.markup

enum class ImageMarkupTool {
  PEN,
  ARROW,
  BOX,
  TEXT,
  BLUR,
  CROP,
}

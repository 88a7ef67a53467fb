/*
 * Lists the two ways an image preview can be dismissed.
 */
package com.intellij.air.frontend.session.view.gui.image

enum class ImagePreviewDismissal {
  CLOSE,
  OPEN_IN_EDITOR,
}

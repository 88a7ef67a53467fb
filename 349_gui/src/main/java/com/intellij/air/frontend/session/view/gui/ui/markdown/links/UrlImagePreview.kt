/*
 * Holds a URL image preview item and an image preview manager together as one immutable pair.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewManager
import com.intellij.air.frontend.session.view.gui.image.UrlImagePreviewItem

private class UrlImagePreview(
  val item: UrlImagePreviewItem,
  val manager: ImagePreviewManager,
)

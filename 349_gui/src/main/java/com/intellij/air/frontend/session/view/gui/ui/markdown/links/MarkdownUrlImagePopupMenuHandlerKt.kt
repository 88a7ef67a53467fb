/*
 * Hit-tests an HTML editor pane for an image under a point and returns its src when it counts as a
 * URL image. The point is mapped to a document offset. Then the character elements at that offset
 * and the one before are checked for an IMG tag whose drawn bounds contain the point.
 */
@file:JvmName("MarkdownUrlImagePopupMenuHandlerKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.UrlImagePreviewItem

import java.awt.Point

import javax.swing.JEditorPane
import javax.swing.text.Element
import javax.swing.text.Position
import javax.swing.text.StyleConstants
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

fun JEditorPane.urlImageAt(point: Point): String? {
  // An unlaid-out pane, a point outside it, or non-HTML content gives null.
  if (width <= 0 || height <= 0 || !contains(point)) return null
  val document = document as? HTMLDocument ?: return null
  // A negative offset means no text position could be mapped.
  val offset = viewToModel2D(point).takeIf { it >= 0 } ?: return null

  // JEditorPane maps view coordinates to the nearest text position.
  // Inspect the mapped text position and its predecessor.
  return listOf(offset, offset - 1)
    .filter { it >= 0 }
    .map(document::getCharacterElement)
    .firstOrNull { element ->
      element.attributes.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.IMG &&
        imageBoundsContain(element, point)
    }
    ?.let { element -> element.attributes.getAttribute(HTML.Attribute.SRC) as? String }
    ?.takeIf(UrlImagePreviewItem::isUrlImage)
}

/**
 * Bounds are the union of the rectangles at the image's start (forward bias) and end (backward
 * bias). Either one failing to map means no hit.
 */
private fun JEditorPane.imageBoundsContain(image: Element, point: Point): Boolean {
  val start = ui.modelToView2D(this, image.startOffset, Position.Bias.Forward) ?: return false
  val end = ui.modelToView2D(this, image.endOffset, Position.Bias.Backward) ?: return false
  return start.bounds.union(end.bounds).contains(point)
}

package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.Point
import javax.swing.JEditorPane
import javax.swing.text.AttributeSet
import javax.swing.text.Element
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

/**
 * Returns the Markdown hyperlink under [point], or `null` when the pane has no size,
 * the point lies outside it, the document is not HTML, or no link is found there.
 */
internal fun JEditorPane.markdownHyperlinkAt(point: Point): MarkdownHyperlink? {
  // viewToModel2D maps points outside the text to the nearest offset, so without this check a
  // click beside the pane could resolve to a link at its edge.
  if (width <= 0 || height <= 0 || !contains(point)) return null
  val document = document as? HTMLDocument ?: return null
  val offset = viewToModel2D(point)
  // A negative offset means no model position could be found for the point.
  if (offset < 0) return null

  // This is the leaf run. Swing HTML stores an `<a>` tag as an HTML.Tag.A attribute set on that
  // run, which is why hyperlinkHref also checks there.
  val element = document.getCharacterElement(offset)
  return MarkdownHyperlink(
    href = element.hyperlinkHref() ?: return null,
  )
}

/**
 * Reads the element's `href` attribute and falls back to the enclosing `<a>` run.
 */
internal fun Element.hyperlinkHref(): String? =
  attributes.getAttribute(HTML.Attribute.HREF) as? String
    ?: (attributes.getAttribute(HTML.Tag.A) as? AttributeSet)?.getAttribute(HTML.Attribute.HREF) as? String

/**
 * Reads the element's `class` attribute and falls back to the enclosing `<a>` run.
 */
private fun Element.hyperlinkClass(): String? =
  attributes.getAttribute(HTML.Attribute.CLASS) as? String
    ?: (attributes.getAttribute(HTML.Tag.A) as? AttributeSet)?.getAttribute(HTML.Attribute.CLASS) as? String

/**
 * `true` when the element, or its enclosing link, carries the `air-mention` class.
 */
internal fun Element.isPromptMentionChip(): Boolean =
  hyperlinkClass()?.split(' ')?.contains("air-mention") == true

package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTextPanel
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import java.awt.Point

/**
 * A rendered-markdown pane. Markdown for the selection is quoted through
 * the enclosing [ChatTextPanel] when there is one, and a point past the
 * midpoint of the last glyph of an inline-code view maps to the offset
 * after that glyph.
 */
internal class MarkdownHtmlPaneText(private val pane: MarkdownHtmlPane) : SwingText(pane) {

  override val selectedMarkdown: String?
    get() {
      // Outside a ChatTextPanel, markdown is built from the document as in SwingText.
      val panel = pane.parent as? ChatTextPanel ?: return super.selectedMarkdown
      val range = selectedRange ?: return null
      // `range.last` is the exclusive selection end. An empty quote becomes null.
      return panel.quoteMarkdown(range.first, range.last).takeIf { it.isNotEmpty() }
    }

  override fun offsetAt(point: Point): Int {
    val raw = super.offsetAt(point)
    return offsetAfterInlineCodeGlyphMidpoint(raw, point) ?: raw
  }

  /**
   * `raw + 1` when `raw` is the last glyph of an inline-code view and the
   * point lies at or right of that glyph's midpoint, else null.
   */
  private fun offsetAfterInlineCodeGlyphMidpoint(raw: Int, point: Point): Int? {
    // A negative offset or one at the document end has no glyph to measure.
    if (raw !in 0..<pane.document.length) return null
    val view = inlineCodeLeafViewAt(pane, raw) ?: return null
    val here = raw + 1
    // Only the view's last glyph qualifies. For a view 10..14, raw 13 gives here 14, which
    // matches.
    if (here != view.endOffset) return null
    val midpoint = codeGlyphMidpoint(pane, view, raw, here) ?: return null
    // With a midpoint at x 40, a point at x 40 maps to 14 and one at x 39 keeps 13.
    return here.takeIf { point.x >= midpoint }
  }
}

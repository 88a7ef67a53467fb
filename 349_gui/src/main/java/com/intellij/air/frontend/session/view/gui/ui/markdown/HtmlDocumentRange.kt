/*
 * Holds the tag tables used when walking a rendered Swing HTML document, plus the functions that
 * build that document and cut a character range out of it. htmlDocumentRange clamps the requested
 * offsets and passes the work to HtmlDocumentRangeWalk.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.io.StringReader
import javax.swing.text.html.HTML.Tag
import javax.swing.text.html.HTMLDocument
import javax.swing.text.html.HTMLEditorKit

internal val BLOCK_TAGS: Set<Tag> = setOf(
  Tag.P, Tag.H1, Tag.H2, Tag.H3, Tag.H4, Tag.H5, Tag.H6, Tag.UL, Tag.OL, Tag.LI, Tag.DL, Tag.DT, Tag.DD,
  Tag.BLOCKQUOTE, Tag.PRE, Tag.TABLE, Tag.CAPTION, Tag.TR, Tag.TH, Tag.TD,
)

internal val PARAGRAPH_HOSTS: Set<Tag> = setOf(Tag.BODY, Tag.HTML, Tag.BLOCKQUOTE, Tag.DIV)

/**
 * Maps each accepted tag name to its canonical name, so b and strong, or del and strike, count as
 * one style.
 */
internal val INLINE_TAGS: Map<String, String> = mapOf(
  "strong" to "strong", "b" to "strong",
  "em" to "em", "i" to "em",
  "s" to "s", "strike" to "s", "del" to "s",
  "u" to "u",
  "sub" to "sub", "sup" to "sup",
  "code" to "code",
)

// CSS class marking struck-through spans.
private const val STRIKETHROUGH_SPAN_CLASS: String = "user-del"

/**
 * Lists each canonical value of INLINE_TAGS exactly once.
 */
internal val INLINE_TAG_ORDER: List<String> = listOf("strong", "em", "s", "u", "sub", "sup", "code")

fun htmlDocumentRange(document: HTMLDocument, start: Int, end: Int): List<RangeNode> {
  val rangeStart = start.coerceIn(0, document.length)
  // Clamping keeps end at or after start; e.g. start 5 and end 2 on a 10-character document give
  // 5..5, which yields an empty list.
  val rangeEnd = end.coerceIn(rangeStart, document.length)
  if (rangeStart == rangeEnd) return emptyList()
  return HtmlDocumentRangeWalk(document, rangeStart, rangeEnd).walk()
}

/** Whether the node or any of its descendants holds text. */
internal fun RangeNode.hasText(): Boolean = when (this) {
  is RangeNode.Text -> true
  is RangeNode.Block -> children.any { it.hasText() }
  RangeNode.LineBreak, RangeNode.Rule, is RangeNode.TaskMarker -> false
}

/** Parses html into a Swing HTML document, ignoring any charset directive in the markup. */
fun renderedHtmlDocument(html: String): HTMLDocument {
  val kit = HTMLEditorKit()
  val document = kit.createDefaultDocument() as HTMLDocument
  // Set before read so that any charset directive met while parsing is ignored.
  document.putProperty("IgnoreCharsetDirective", true)
  kit.read(StringReader(html), document, 0)
  return document
}

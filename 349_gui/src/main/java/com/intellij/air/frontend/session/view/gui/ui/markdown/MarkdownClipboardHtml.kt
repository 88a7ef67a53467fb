package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.Document
import javax.swing.text.html.HTMLDocument

internal object MarkdownClipboardHtml {
  fun of(document: Document, start: Int, end: Int): String {
    // HTML documents keep their block and inline structure. Any other document falls back to one
    // paragraph per line.
    if (document is HTMLDocument) {
      return SemanticHtmlWriter().write(htmlDocumentRange(document, start, end))
    }
    // Offsets are clamped to the document, and an inverted range gives empty text instead of
    // throwing.
    val from = start.coerceIn(0, document.length)
    val to = end.coerceIn(from, document.length)
    return ofPlainText(document.getText(from, to - from))
  }

  fun ofRenderedHtml(html: String): String {
    val document = renderedHtmlDocument(html)
    return of(document, 0, document.length)
  }

  fun ofCode(text: String): String =
    if (text.isEmpty()) "" else "<pre><code>${escape(text)}</code></pre>"

  /**
   * Semantic copy HTML for plain text, one paragraph per line. An empty string yields an empty
   * fragment.
   */
  fun ofPlainText(text: String): String {
    /* Blank lines never become their own paragraph. */
    return text.lines().filter { it.isNotBlank() }.joinToString("") { "<p>${escape(it)}</p>" }
  }

  /**
   * Document-level envelope that [SemanticHtmlWriter.write] itself does not apply, with a UTF-8
   * `charset` declaration.
   */
  fun document(parts: List<String>): String =
    parts.joinToString("", prefix = "<html><head><meta charset=\"utf-8\"></head><body>", postfix = "</body></html>")
}

/*
 * Collects the selected transcript parts and puts them on the clipboard as both plain text and
 * HTML. Plain text is joined at construction, while the HTML document and each panel part's HTML
 * are built only when first read, which copyToClipboard triggers.
 */
package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTextPanel
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownClipboardHtml
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.util.ui.TextTransferable

/**
 * Plain text and HTML of the selected transcript parts, copied together to the clipboard.
 */
internal class TranscriptCopy private constructor(private val parts: List<Part>) {
  /**
   * Parts are joined by newlines, so parts "a" and "b" give "a\nb".
   */
  val plainText: String = parts.joinToString("\n") { it.plainText }

  val html: String by lazy(LazyThreadSafetyMode.NONE) {
    MarkdownClipboardHtml.document(parts.map { it.html })
  }

  fun copyToClipboard() {
    CopyPasteManager.getInstance().setContents(TextTransferable(html, plainText))
  }

  internal class Part private constructor(val plainText: String, html: () -> String) {
    val html: String by lazy(LazyThreadSafetyMode.NONE, html)

    companion object {
      fun of(component: TranscriptTextComponent): Part? {
        val plainText = component.selectedText ?: return null
        // When the component gives no HTML, it is derived from the plain text.
        val html = component.selectedHtml ?: MarkdownClipboardHtml.ofPlainText(plainText)
        return Part(plainText) { html }
      }

      // The panel's HTML is built only when first requested.
      fun ofUnbuilt(panel: ChatTextPanel): Part? {
        val plainText = panel.plainText().takeIf { it.isNotEmpty() } ?: return null
        return Part(plainText) { panel.clipboardHtml() }
      }
    }
  }

  companion object {
    /**
     * An empty list yields null, so every TranscriptCopy holds at least one part.
     */
    fun of(parts: List<Part>): TranscriptCopy? = if (parts.isEmpty()) null else TranscriptCopy(parts)
  }
}

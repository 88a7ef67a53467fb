/*
 * Renders streaming Markdown into the HTML pane and re-renders only the new part when the text
 * grows by appending. renderHtmlUpdate splits the text into a completed part and a pending tail,
 * and wraps the pending HTML in a div with a fixed id. applyRenderedText tries to splice an Append
 * into the live HTMLDocument by replacing that div. If the splice fails, it hands the update to
 * the base class. The StateFlow constructor shows the flow's current value and then subscribes to
 * it.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.markdown.splitStreamingMarkdownWindow
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import javax.swing.text.BadLocationException
import javax.swing.text.Element
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument
import kotlinx.coroutines.flow.StateFlow

@Suppress("unused")
open class MarkdownPanel(initialText: String = "") : ChatTextPanel() {

  init {
    if (initialText.isNotEmpty()) setText(initialText)
    startRendering()
  }

  constructor(textFlow: StateFlow<String>) : this(textFlow.value) {
    subscribeToViewModel(textFlow)
  }

  override fun renderHtml(text: String): String = renderChatMarkdownHtml(text)

  override fun renderHtmlUpdate(text: String, previousText: String, previousStableTextLength: Int): ChatHtmlUpdate {
    // Incremental only when the new text extends the previous text. For example, "Hello **wo"
    // followed by "Hello **world**" qualifies, and with a stable length of 6 only "**wo" plus the
    // rest is split again.
    val incremental = previousText.isNotEmpty() && text.startsWith(previousText)
    // Any text that is not an extension, or an empty previous text, is split again from offset 0
    // and produces a Replace.
    val base = if (incremental) previousStableTextLength else 0
    val window = splitStreamingMarkdownWindow(text.substring(base))
    val stableTextLength = base + window.completedMarkdown.length
    val pendingHtml = window.pendingMarkdown
      .takeIf(String::isNotEmpty)
      ?.let { """<div id="$PENDING_ELEMENT_ID">${renderHtml(it).bodyContent()}</div>""" }
      .orEmpty()
    return if (incremental) {
      ChatHtmlUpdate.Append(
        htmlSuffix = window.completedMarkdown.takeIf(String::isNotEmpty)?.let { renderHtml(it).bodyContent() }.orEmpty(),
        pendingHtml = pendingHtml,
        stableTextLength = stableTextLength,
      )
    }
    else {
      ChatHtmlUpdate.Replace(
        html = renderHtml(window.completedMarkdown),
        pendingHtml = pendingHtml,
        stableTextLength = stableTextLength,
      )
    }
  }

  override fun applyRenderedText(text: String, update: ChatHtmlUpdate) {
    // Only Append is spliced in place; if the splice fails, the same Append goes to the base
    // class.
    if (update is ChatHtmlUpdate.Append && appendToDocument(update)) {
      recordShownText(text, update)
      htmlDocumentChanged()
    }
    else super.applyRenderedText(text, update)
  }

  private fun appendToDocument(update: ChatHtmlUpdate.Append): Boolean {
    val document = htmlPane.document as? HTMLDocument ?: return false
    val html = update.htmlSuffix + update.pendingHtml
    return try {
      val pendingElement = document.getElement(PENDING_ELEMENT_ID)
      // Swapping the old pending div puts the new completed suffix where the old pending text was,
      // followed by the new pending div.
      if (pendingElement != null) document.setOuterHTML(pendingElement, html)
      else if (html.isNotEmpty()) {
        // With no body element the splice fails, so the base-class path is used instead.
        val bodyElement = findBodyElement(document.defaultRootElement) ?: return false
        document.insertBeforeEnd(bodyElement, html)
      }
      true
    }
    catch (e: BadLocationException) {
      LOG.warn("Failed to append streamed Markdown to the document", e)
      false
    }
    catch (e: IOException) {
      LOG.warn("Failed to append streamed Markdown to the document", e)
      false
    }
  }

  private fun findBodyElement(element: Element): Element? {
    // Depth-first search that compares tag names without regard to case.
    if (element.name.equals(HTML.Tag.BODY.toString(), ignoreCase = true)) return element
    for (i in 0 until element.elementCount) {
      val found = findBodyElement(element.getElement(i))
      if (found != null) return found
    }
    return null
  }

  private companion object {
    /**
     * Used both in the generated div and in the getElement lookup, so the two must match.
     */
    const val PENDING_ELEMENT_ID = "air-pending-markdown"

    val LOG = Logger.getInstance(MarkdownPanel::class.java)

    /**
     * Strips a leading "<body>" and a trailing "</body>" only when the rendered HTML starts and
     * ends with them exactly.
     */
    fun String.bodyContent(): String = removePrefix("<body>").removeSuffix("</body>")
  }
}

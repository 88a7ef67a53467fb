package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Font
import javax.swing.JEditorPane
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.View

/**
 * Word-wrapping markdown view for prose blocks that reports the height its text
 * needs at the current width. The body is rendered from the HTML produced by
 * [genUiMarkdownHtml], styled with [MARKDOWN_STYLE].
 */
class MarkdownPane : JEditorPane() {
  private var markdown: String? = null

  /** Link handler; receives the activated link's URL, or its description when there is no URL. */
  var onLink: (String) -> Unit = {}

  // Last computed size and the (width, font, markdown) it was computed for.
  private var cachedSize: Dimension? = null
  /**
   * Font and markdown are part of the key, so a font change or new text invalidates the cached
   * height even at the same width.
   */
  private var cachedFor: Triple<Int, Font, String?>? = null

  init {
    editorKit = HTMLEditorKitBuilder()
      .withWordWrapViewFactory()
      .build()
      .also { it.styleSheet.addRule(MARKDOWN_STYLE) }
    isEditable = false
    isOpaque = false
    border = JBUI.Borders.empty()
    // Makes the HTML body use this pane's font and foreground.
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
    font = JBFont.label()
    foreground = UIUtil.getLabelForeground()
    addHyperlinkListener { event ->
      if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
        (event.url?.toString() ?: event.description)?.let(onLink)
      }
    }
  }

  fun setMarkdown(text: String) {
    if (text == markdown) return
    markdown = text
    setText(genUiMarkdownHtml(text))
    caretPosition = 0  // keep the view at the start of the text
    revalidate()
  }

  override fun getPreferredSize(): Dimension {
    // Inside a StackLayout, report the height the wrapped text needs at the
    // current width; any other layout keeps the default preferred size.
    if (width > 0 && parent?.layout is StackLayout) {
      val key = Triple(width, font, markdown)
      // Copies are handed out so a caller mutating the result cannot corrupt the cache.
      cachedSize?.let { cached -> if (key == cachedFor) return Dimension(cached) }
      val insets = insets
      // Lay the root view out at the content width to measure the wrapped height.
      val root = ui.getRootView(this)
      // Unbounded height lets the text wrap fully. The minimum of 1 keeps the width positive when
      // insets exceed the pane, e.g. width 4 with insets 3+3.
      root.setSize((width - insets.left - insets.right).toFloat().coerceAtLeast(1f), Float.MAX_VALUE)
      val size = Dimension(width, root.getPreferredSpan(View.Y_AXIS).toInt() + insets.top + insets.bottom)
      cachedSize = size
      cachedFor = key
      return Dimension(size)
    }
    return super.getPreferredSize()
  }

  /**
   * Width of the last bounds change; starts at -1 so the first bounds change is
   * always treated as a new width.
   */
  private var laidOutWidth = -1

  /**
   * A new width changes the wrapped height, so the parent is asked to lay out again.
   */
  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    if (width != laidOutWidth) {
      laidOutWidth = width
      // Deferred so the parent is revalidated after the layout pass that set these bounds, not
      // inside it.
      SwingUtilities.invokeLater { parent?.revalidate() }
    }
  }
}

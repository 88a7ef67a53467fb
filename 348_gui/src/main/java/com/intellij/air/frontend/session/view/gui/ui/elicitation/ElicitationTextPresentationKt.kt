package com.intellij.air.frontend.session.view.gui.ui.elicitation

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderChatMarkdownHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.markdown.OPTION_ROW_DIAGRAM_HEIGHT
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.text.BadLocationException
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument
import javax.swing.text.html.HTMLEditorKit

private const val LINE_GAP = 2

/** Stacks the title and, when non-blank, the description, and joins their accessible names. */
internal fun elicitationTextLines(title: String, description: String?): ElicitationTextLines {
  val titlePresentation = optionTextPane(title)
  val descriptionPresentation = description?.takeIf { it.isNotBlank() }?.let { text ->
    optionTextPane(text).apply { foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND }
  }
  val component = object : OpaquePanel(VerticalLayout(JBUI.scale(LINE_GAP))) {
    // Lets the row shrink horizontally while keeping its preferred height.
    override fun getMinimumSize(): Dimension =
      Dimension(0, preferredSize.height)
  }
  component.add(titlePresentation)
  if (descriptionPresentation != null) component.add(descriptionPresentation)
  val accessible = listOfNotNull(titlePresentation, descriptionPresentation)
    .joinToString("\n") { it.accessibleContext.accessibleName }
  return ElicitationTextLines(component, accessible)
}

/** A read-only, compact markdown-rendering pane for one option row. */
private fun optionTextPane(text: String): MarkdownHtmlPane =
  MarkdownHtmlPane(OPTION_ROW_DIAGRAM_HEIGHT).apply {
    isEditable = false
    isFocusable = false
    caret.isVisible = false
    compactMarkdownText(this)
    (editorKit as HTMLEditorKit).styleSheet.addRule("p { line-height: 100%; }")
    setLabelText(this, text, preserveLineBreaks = true)
  }

/** Removes paragraph margins and padding from the pane's rendered markdown. */
internal fun compactMarkdownText(pane: MarkdownHtmlPane) {
  (pane.editorKit as HTMLEditorKit).styleSheet.addRule("p { margin: 0; padding: 0; }")
}

/** Sets a row label as rendered markdown and mirrors its text into the pane's accessible name. */
internal fun setLabelText(
  pane: MarkdownHtmlPane,
  text: String,
  preserveLineBreaks: Boolean = false,
) {
  pane.text = renderChatMarkdownHtml(text, inlineOnly = true, preserveLineBreaks = preserveLineBreaks)
  // Read after the text is set, so the accessible name reflects the newly rendered document.
  pane.accessibleContext.accessibleName = renderedPlainText(pane)
}

/**
 * The pane's document text with line breaks restored and zero-width spaces removed, trimmed;
 * empty if the document text cannot be read.
 */
private fun renderedPlainText(pane: MarkdownHtmlPane): String =
  try {
    val text = StringBuilder(pane.document.getText(0, pane.document.length))
    val document = pane.document as HTMLDocument
    val breaks = document.getIterator(HTML.Tag.BR)
    while (breaks.isValid) {
      // Overwrites one character in place at each break's start offset, so the length and later
      // offsets stay valid while iterating.
      text.setCharAt(breaks.startOffset, '\n')
      breaks.next()
    }
    text.toString().replace("\u200B", "").trim()
  } catch (_: BadLocationException) {
    ""
  }

/** A wrapping description line with its text escaped for HTML. */
internal fun elicitationDescriptionLine(text: String): JComponent =
  WrappingHtmlLabel(StringUtil.escapeXmlEntities(text)).apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    // Uses the unescaped text, so screen readers never announce XML entities.
    accessibleContext.accessibleName = text
  }

/**
 * Wraps only text that does not already start with <html>, so repeated calls never nest the tags.
 */
internal fun String.asHtml(): String =
  if (startsWith("<html>")) this else "<html>$this</html>"

/** Converts the supported inline emphasis to escaped swing html plus its unmarked accessible text. */
internal fun elicitationTextPresentation(source: String): ElicitationTextPresentation {
  val matches = INLINE_EMPHASIS.findAll(source).toList()
  // Keeps the text between matches and each match's inner text, and drops the markers. For
  // example, "a **b** c" becomes "a b c".
  val accessible = buildString {
    var offset = 0
    matches.forEach { match ->
      append(source, offset, match.range.first)
      append(match.groupValues[2])
      offset = match.range.last + 1
    }
    append(source, offset, source.length)
  }
  val renderedBody = buildString {
    var offset = 0
    matches.forEach { match ->
      appendEscaped(source.substring(offset, match.range.first))
      append("<b>")
      appendEscaped(match.groupValues[2])
      append("</b>")
      offset = match.range.last + 1
    }
    appendEscaped(source.substring(offset))
  }
  // Text with no emphasis that escaping left unchanged stays unwrapped and renders as plain text.
  // For example, "a < b" is escaped and gets wrapped, and so does text containing a newline.
  val rendered = if (matches.isEmpty() && renderedBody == source) renderedBody else "<html>$renderedBody</html>"
  return ElicitationTextPresentation(rendered, accessible)
}

private fun StringBuilder.appendEscaped(text: String) {
  append(StringUtil.escapeXmlEntities(text).replace("\n", "<br>"))
}

/**
 * Non-greedy match between a pair of identical delimiters, either ** or __. Group 2 is the
 * emphasized text, so "a **b** c" gives group 2 "b". A match cannot span a line break, because dot
 * does not match newlines.
 */
private val INLINE_EMPHASIS = Regex("(\\*\\*|__)(.+?)\\1")

package com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.markdown.renderChatMarkdownHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.MarkdownDiagramLayout
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.text.BadLocationException
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument
import javax.swing.text.html.HTMLEditorKit

private const val LINE_GAP = 2

/**
 * A compact stack of elicitation text lines — a title followed by an optional [description] — together with a combined
 * [accessibleName] for the group of components.
 */
internal fun elicitationTextLines(title: String, description: String?, issueLinkProject: Project?): ElicitationTextLines {
  val titlePresentation = optionTextPane(title, issueLinkProject)
  // A null or blank description gets no pane, so no empty line or extra gap appears.
  val descriptionPresentation: MarkdownHtmlPane? = description?.takeIf { it.isNotBlank() }?.let { optionTextPane(it, issueLinkProject) }
  // Scaled so the 2 px gap between lines grows with the UI scale.
  val layout = VerticalLayout(JBUI.scale(LINE_GAP))
  val component = object : JPanel(layout) {
    init {
      isOpaque = false
    }
  }
  component.add(titlePresentation)
  if (descriptionPresentation != null) {
    descriptionPresentation.foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    component.add(descriptionPresentation)
  }
  // Reuses the names set by setLabelText, title first, one per line. A null or blank description
  // adds nothing.
  val accessible = listOfNotNull(titlePresentation, descriptionPresentation).joinToString("\n") { it.accessibleContext.accessibleName }
  return ElicitationTextLines(component, accessible)
}

/**
 * A title or description line that may contain the same compact inline Markdown accepted by chat messages.
 */
private fun optionTextPane(text: String, issueLinkProject: Project?): MarkdownHtmlPane =
  optionTextPane().also { setOptionText(it, text, issueLinkProject) }

/**
 * Creates a non-editable, non-focusable HTML pane used for rendered elicitation option text.
 */
internal fun optionTextPane(): MarkdownHtmlPane = MarkdownHtmlPane(MarkdownDiagramLayout.OPTION_ROW).apply {
  // Read-only, unfocusable and caret-hidden, so the pane behaves like a label.
  isEditable = false
  isFocusable = false
  caret.isVisible = false
  compactMarkdownText(this)
  (editorKit as HTMLEditorKit).styleSheet.addRule("p { line-height: 100%; }")
}

/**
 * Replaces an option text pane's content with rendered Markdown text and exposes the rendered plain text to assistive
 * technologies.
 */
internal fun setOptionText(pane: MarkdownHtmlPane, text: String, issueLinkProject: Project?) {
  setLabelText(pane, text, issueLinkProject, preserveLineBreaks = true)
}

/**
 * Removes paragraph margins and padding so dense option content stays compact.
 */
internal fun compactMarkdownText(pane: MarkdownHtmlPane) {
  (pane.editorKit as HTMLEditorKit).styleSheet.addRule("p { margin: 0; padding: 0; }")
}

internal fun setLabelText(
  pane: MarkdownHtmlPane,
  text: String,
  issueLinkProject: Project?,
  preserveLineBreaks: Boolean = false,
) {
  pane.text = renderChatMarkdownHtml(
    markdown = text,
    compactText = true,
    preserveLineBreaks = preserveLineBreaks,
    projectForIssueLinks = issueLinkProject,
  )
  // Screen readers get the rendered text rather than the raw Markdown source.
  pane.accessibleContext.accessibleName = renderedPlainText(pane)
}

/** The pane's document text with line breaks restored from `<br>` elements and zero-width spaces removed. */
private fun renderedPlainText(pane: MarkdownHtmlPane): String = try {
  // If reading the document throws BadLocationException, the accessible name becomes empty.
  val text = StringBuilder(pane.document.getText(0, pane.document.length))
  val breaks = (pane.document as HTMLDocument).getIterator(HTML.Tag.BR)
  while (breaks.isValid) {
    // Each <br> holds one document character at its start offset. Overwriting it in place keeps
    // the length, so later iterator offsets stay valid.
    text.setCharAt(breaks.startOffset, '\n')
    breaks.next()
  }
  text.toString()
    .replace("\u200B", "")
    .trim()
}
catch (_: BadLocationException) {
  ""
}

/** A single word-wrapped description line. */
internal fun elicitationDescriptionLine(text: String): JComponent {
  // Escaped so the text shows literally rather than as HTML. The accessible name keeps the
  // unescaped original.
  return WrappingHtmlLabel(StringUtil.escapeXmlEntities(text)).apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    accessibleContext.accessibleName = text
  }
}

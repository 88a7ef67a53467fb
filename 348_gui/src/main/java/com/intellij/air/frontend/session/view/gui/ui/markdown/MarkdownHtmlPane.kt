package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.prompt.codeSnippetTooltipText
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.frontend.session.view.gui.references.detectAirSkillLink
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.svg.SvgHeightRatios
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneStyleConfiguration
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.event.MouseEvent
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javax.swing.text.Segment
import javax.swing.text.html.FormView

internal class MarkdownHtmlPane(diagramHeight: SvgHeightRatios = CHAT_DIAGRAM_HEIGHT) : JBHtmlPane(
  JBHtmlPaneStyleConfiguration.builder().build(),
  markdownPaneConfiguration(diagramHeight),
) {
  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    addMouseListener(MarkdownHyperlinkPopupMenuHandler(this))
  }

  /**
   * Returns the width needed by the longest text line of the document plus insets,
   * capped by [maxWidth]. Returns [maxWidth] as soon as a line fills the available width.
   */
  internal fun preferredContentWidth(maxWidth: Int): Int {
    val horizontalInsets = insets.left + insets.right
    // Kept at least 1 even when insets exceed maxWidth, so any visible character then returns
    // maxWidth.
    val availableWidth = (maxWidth - horizontalInsets).coerceAtLeast(1)
    val metrics = getFontMetrics(font)
    var maxContentWidth = 0
    var currentLineWidth = 0
    val segment = Segment()
    var offset = 0

    while (offset < document.length) {
      // Reads the document in chunks of at most 1,024 chars into one reused Segment.
      val length = (document.length - offset).coerceAtMost(1_024)
      document.getText(offset, length, segment)
      for (i in segment.offset until segment.offset + segment.count) {
        val char = segment.array[i]
        if (char == '\n') {
          maxContentWidth = maxOf(maxContentWidth, currentLineWidth)
          currentLineWidth = 0
          continue
        }
        currentLineWidth += metrics.charWidth(char)
        // A line this wide will wrap, so the full width is needed. For example, with maxWidth 500
        // and insets 10+10, this triggers at 480 px.
        if (currentLineWidth >= availableWidth) {
          return maxWidth
        }
      }
      offset += length
    }

    // The last line has no trailing newline, so it is counted here. A widest line of 300 px with
    // those insets returns 320.
    maxContentWidth = maxOf(maxContentWidth, currentLineWidth)
    return (maxContentWidth + horizontalInsets).coerceAtMost(maxWidth)
  }

  internal fun contentPreferredSizeChanged() {
    revalidate()
    // A null old value makes the event always fire, even if the size did not change.
    firePropertyChange("preferredSize", null, preferredSize)
  }

  override fun addImpl(comp: Component, constraints: Any?, index: Int) {
    if (constraints is FormView) {
      comp.clearOpaqueBackground()
    }
    super.addImpl(comp, constraints, index)
  }

  /**
   * Produces a tooltip for snippet, skill, session, file, commit and symbol links.
   *
   * Code snippets use a monospaced HTML body. Other links use the escaped href.
   * Outside of links the normal Swing tooltip lookup is used.
   */
  override fun getToolTipText(event: MouseEvent): String? {
    val link = markdownHyperlinkAt(this, event.point)
    val href = link?.href ?: return super.getToolTipText(event)
    // Detectors are tried in order and the first match wins. Any other href falls back to its
    // escaped text.
    if (href.startsWith("air-snippet://")) return snippetTooltipHtml(href)
    detectAirSkillLink(href)?.let { return labeledTooltipHtml(it.name, it.source, it.description) }
    agentPromptSessionLinkChipInfo(href)?.let {
      return labeledTooltipHtml(
        it.label,
        ThreadGuiInterfaceBundle.message("thread.gui.session.tooltip.kind"),
        it.link,
      )
    }
    FileReferenceLinkDetector.detectHref(href)?.let { return StringUtil.escapeXmlEntities(it.target) }
    detectCommitHref(href)?.let { return commitTooltipHtml(it) }
    detectSymbolHref(href)?.let { return symbolTooltipHtml(it) }
    return StringUtil.escapeXmlEntities(href)
  }

  /** Renders a bounded, whitespace-normalized snippet preview for a snippet link. */
  private fun snippetTooltipHtml(href: String): String {
    val encoded = href.removePrefix("air-snippet://")
    val content = try {
      URLDecoder.decode(encoded, StandardCharsets.UTF_8)
    }
    catch (_: IllegalArgumentException) {
      return StringUtil.escapeXmlEntities(ThreadGuiBundle.message("thread.gui.message.snippet.link"))
    }
    // Tabs become four spaces before truncation, so a line over 80 chars is cut to 80 plus "…".
    // Escaping runs before the &nbsp; and <br> replacements so that this markup survives.
    val body = codeSnippetTooltipText(content)
      .replace("\t", "    ")
      .lineSequence()
      .joinToString("\n") { line -> if (line.length > 80) line.take(80) + "…" else line }
      .let(StringUtil::escapeXmlEntities)
      .replace(" ", "&nbsp;")
      .replace("\n", "<br>")
    return "<html><code>$body</code></html>"
  }

  /** Formats a commit tooltip as the bold hash followed by the kind label in the help foreground. */
  private fun commitTooltipHtml(hash: String): String =
    labeledTooltipHtml(hash, ThreadGuiInterfaceBundle.message("thread.gui.commit.tooltip.kind"))

  /** Formats a qualified-name tooltip as "<target> <kind>". */
  private fun symbolTooltipHtml(symbol: MarkdownSymbolReference): String =
    labeledTooltipHtml(symbol.qualifier + (symbol.member?.let { "#$it" } ?: ""), ThreadGuiInterfaceBundle.message("thread.gui.symbol.tooltip.kind"))

  /**
   * Formats link metadata as a small HTML card: bold [title], then the quiet [kind] label
   * in the standard context-help foreground, then an optional [description] body on its own
   * lines. The card width is limited by a scaled maximum width.
   */
  private fun labeledTooltipHtml(title: String, kind: String, description: String? = null): String {
    val body = buildString {
      // Scaled so the card keeps its proportions on HiDPI screens.
      append("<html><div max-width=\"").append(JBUI.scale(360)).append("\">")
      append("<b>").append(StringUtil.escapeXmlEntities(title)).append("</b>")
      // An empty kind drops both the line break and the label.
      if (kind.isNotEmpty()) {
        append("<br><font color=\"").append(ColorUtil.toHtmlColor(UIUtil.getContextHelpForeground())).append("\">")
          .append(StringUtil.escapeXmlEntities(kind)).append("</font>")
      }
      if (!description.isNullOrBlank()) {
        append("<br>").append(StringUtil.escapeXmlEntities(description).replace("\n", "<br>"))
      }
      append("</div></html>")
    }
    return body
  }
}

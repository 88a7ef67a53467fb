package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.prompt.codeSnippetTooltipText
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.detectAirSkillLink
import com.intellij.air.frontend.session.view.gui.references.detectAttachmentLinkIdentifier
import com.intellij.air.frontend.session.view.gui.references.detectCloudFileHref
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * HTML tooltip for a Markdown link: the recognized object's name and, when known, its kind and description.
 * URL-encoded `air-snippet` links show the snippet's code; unrecognized links show the escaped href.
 */
internal fun markdownLinkTooltipHtml(href: String): String {
  // Checks run in order and the first match decides the tooltip. Snippet hrefs are recognized by
  // their prefix alone, before any detector sees them.
  if (href.startsWith("air-snippet://")) return snippetTooltipHtml(href)
  // Attachment, cloud-file and file-reference matches show only their escaped text, with no bold
  // title or kind line.
  detectAttachmentLinkIdentifier(href)?.let { return StringUtil.escapeXmlEntities(it) }
  detectAirSkillLink(href)?.let {
    return labeledTooltipHtml(it.name, it.source, it.description)
  }
  agentPromptSessionLinkChipInfo(href)?.let {
    return labeledTooltipHtml(it.label, ThreadGuiBundle.message("thread.gui.session.tooltip.kind"), it.link)
  }
  detectCloudFileHref(href)?.let { return StringUtil.escapeXmlEntities(it.path) }
  FileReferenceLinkDetector.detectHref(href)?.let { return StringUtil.escapeXmlEntities(it.target) }
  detectCommitHref(href)?.let { return commitTooltipHtml(it) }
  detectSymbolHref(href)?.let { return symbolTooltipHtml(it) }
  return StringUtil.escapeXmlEntities(href)
}

/** Width hint for the tooltip popup, so it wraps to a readable measure instead of spreading into one very long line. */
private const val TOOLTIP_MAX_WIDTH = 360

/** Longest snippet line shown in a tooltip before it is cut with an ellipsis. */
private const val SNIPPET_TOOLTIP_MAX_COLUMNS = 80

/**
 * Shows the decoded snippet as an HTML `<code>` block: tabs are expanded, long lines are cut, spaces are kept as `&nbsp;`
 * and newlines become `<br>`. A snippet that cannot be decoded shows a generic snippet label instead.
 */
private fun snippetTooltipHtml(href: String): String {
  val rawSnippet = try {
    URLDecoder.decode(href.removePrefix("air-snippet://"), StandardCharsets.UTF_8)
  }
  catch (_: IllegalArgumentException) {
    // URLDecoder throws on malformed percent escapes, such as a trailing "%4". The generic label
    // is shown instead of raw encoded text.
    return StringUtil.escapeXmlEntities(ThreadGuiBundle.message("thread.gui.message.snippet.link"))
  }
  val tooltipText = codeSnippetTooltipText(rawSnippet)
  // Long source lines would force a very wide popup; cap every line at SNIPPET_TOOLTIP_MAX_COLUMNS chars with an ellipsis.
  val narrowedTooltipText = tooltipText
    .replace("\t", "    ")
    .lineSequence()
    .joinToString("\n") { line ->
      when {
        // For example, a 100-char line becomes its first 80 chars plus "…".
        line.length > SNIPPET_TOOLTIP_MAX_COLUMNS -> line.take(SNIPPET_TOOLTIP_MAX_COLUMNS) + "…"
        else -> line
      }
    }
  // Every space becomes `&nbsp;` so indentation survives HTML whitespace collapsing, and every newline becomes `<br>`.
  val renderedText = StringUtil.escapeXmlEntities(narrowedTooltipText)
    .replace(" ", "&nbsp;")
    .replace("\n", "<br>")
  return "<html><code>$renderedText</code></html>"
}

/** Tooltip for a commit link: the hash, labeled with the commit kind. */
private fun commitTooltipHtml(hash: String): String =
  labeledTooltipHtml(hash, ThreadGuiBundle.message("thread.gui.commit.tooltip.kind"))

/** Tooltip for a code-symbol link: the qualified name, with the member after `#` when the link has one. */
private fun symbolTooltipHtml(symbol: MarkdownSymbolReference): String {
  val title = when {
    // With member "run", qualifier "a.B" gives "a.B#run".
    symbol.member == null -> symbol.qualifier
    else -> "${symbol.qualifier}#${symbol.member}"
  }
  return labeledTooltipHtml(title, ThreadGuiBundle.message("thread.gui.symbol.tooltip.kind"))
}

/**
 * The title is bold, the kind is muted, and the description follows. All of them are escaped.
 */
private fun labeledTooltipHtml(title: String, kind: String, description: String? = null): String = buildString {
  // The width is scaled to the IDE's UI scale, so at 2x the hint is 720.
  append("<html><div max-width=\"").append(JBUI.scale(TOOLTIP_MAX_WIDTH)).append("\">")
  append("<b>").append(StringUtil.escapeXmlEntities(title)).append("</b>")
  // An empty kind drops the whole muted line, including its `<br>`.
  if (kind.isNotEmpty()) {
    append("<br><font color=\"")
      .append(ColorUtil.toHtmlColor(UIUtil.getContextHelpForeground()))
      .append("\">")
      .append(StringUtil.escapeXmlEntities(kind))
      .append("</font>")
  }
  // A null or blank description adds nothing, not even an empty line.
  if (!description.isNullOrBlank()) {
    append("<br>")
    append(StringUtil.escapeXmlEntities(description).replace("\n", "<br>"))
  }
  append("</div></html>")
}

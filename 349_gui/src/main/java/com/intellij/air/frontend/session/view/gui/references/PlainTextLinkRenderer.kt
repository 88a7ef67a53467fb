/*
 * Turns plain prompt or transcript text into an HTML body whose link-like parts become anchors or
 * spans. render trims trailing line breaks and gets a list of Link candidates from links. That
 * list holds no overlapping ranges and is sorted by start. render then walks it with one running
 * offset: each gap is copied through appendAsTyped, so spaces, tabs and line breaks survive as
 * HTML. A link with a target becomes an anchor, and one without a target becomes a span.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChips
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import com.intellij.air.shared.prompt.agentPromptSkillTokenValue
import com.intellij.air.shared.prompt.agentPromptSkillTokens
import com.intellij.air.shared.session.vcs.IssueNavigationLinkDetector
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.io.URLUtil

internal object PlainTextLinkRenderer {
  /**
   * Issue links are skipped because no project is given, and the skill, snippet and attachment
   * sources are empty.
   */
  fun render(text: String): String = render(text, emptyList())

  fun render(
    text: String,
    skills: List<Skill>,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo? = ::agentPromptSessionLinkChipInfo,
    snippets: List<PromptSnippet> = emptyList(),
    issueLinkProject: Project? = null,
    attachmentChips: Map<String, PromptAttachmentChip> = emptyMap(),
  ): String {
    // Trailing line breaks would otherwise end in stray <br> tags. Text made only of line breaks
    // returns an empty string.
    val visibleText = text.trimEnd('\r', '\n')
    if (visibleText.isEmpty()) return ""

    val html = StringBuilder(visibleText.length + 32)
    html.append("<body><p>")
    var offset = 0
    for (link in links(visibleText, skills, resolveSessionLink, snippets, issueLinkProject, attachmentChips)) {
      // This relies on links being sorted and non-overlapping, so the gap from offset to the link
      // start is never reversed.
      appendAsTyped(html, visibleText, offset, link.range.first)
      // A link without a target is a chip that cannot be navigated. It becomes a span with an
      // optional class and an escaped view-data attribute.
      if (link.target == null) {
        html.append("<span")
        link.cssClass?.let { html.append(" class=\"").append(it).append("\"") }
        link.viewData?.let { html.append(" ").append("data-air-transcript-chip").append("=\"").append(escape(it)).append("\"") }
        html.append(">").append(escape(link.label)).append("</span>")
      }
      else {
        // Directory references are flagged with inlineCode, so the anchor is wrapped in code.
        if (link.inlineCode) html.append("<code>")
        html.append("<a")
        link.cssClass?.let { html.append(" class=\"").append(it).append("\"") }
        html.append(" href=\"").append(escape(link.target)).append("\">")
          .append(escape(link.label)).append("</a>")
        if (link.inlineCode) html.append("</code>")
      }
      // Link ranges are inclusive, so the next gap starts one past the last index.
      offset = link.range.last + 1
    }
    appendAsTyped(html, visibleText, offset, visibleText.length)
    return html.append("</p></body>").toString()
  }

  private fun links(
    text: String,
    skills: List<Skill>,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo?,
    snippets: List<PromptSnippet>,
    issueLinkProject: Project?,
    attachmentChips: Map<String, PromptAttachmentChip>,
  ): List<Link> {
    // Snippets that run past the end of the text are dropped, because substring would throw. The
    // label is the covered text itself.
    val snippetLinks = snippets.filter { it.range.last < text.length }
      .map { snippet -> Link(snippet.range, snippet.href, text.substring(snippet.range)) }

    val webLinks = buildList {
      var offset = 0
      while (offset < text.length) {
        // The returned endOffset is exclusive, hence until. Only http and https URLs become links,
        // but the scan still moves past the others.
        val range = URLUtil.findUrl(text, offset, text.length) ?: break
        val url = text.substring(range.startOffset, range.endOffset)
        if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) {
          add(Link(range.startOffset until range.endOffset, url, url))
        }
        // Forces progress by at least one character, so an empty or backward range cannot loop
        // forever.
        offset = range.endOffset.coerceAtLeast(offset + 1)
      }
    }

    val transcriptChips = agentTranscriptChips(text).map { chip ->
      Link(chip.range, null, chip.label, chip.markerClass, chip.viewData)
    }
    val references = FileReferenceLinkDetector.findInText(text)
      .filter(FileReferenceLinkDetector::isAutoLinkable)
      .map { reference ->
        Link(
          reference.range,
          reference.target,
          if (reference.isDirectory) reference.target else reference.label,
          inlineCode = reference.isDirectory,
        )
      }
    // The mention tokens are computed once and shared by the attachment, file and commit passes.
    val mentionTokens = agentPromptMentionTokens(text)
    val attachments = attachmentMentions(mentionTokens, attachmentChips).map { mention ->
      Link(mention.range, mention.href, mention.chip.label, cssClass = "air-attachment-chip")
    }
    val mentions = fileMentions(text, mentionTokens).map { mention ->
      Link(
        mention.range,
        mention.reference.target,
        mention.label,
        if (mention.chip) "air-mention" else null,
        inlineCode = mention.reference.isDirectory,
      )
    }
    val commits = commitMentions(text, mentionTokens).map { mention ->
      Link(mention.range, mention.href, mention.label, cssClass = "air-commit-chip")
    }
    val skillLinks = if (skills.isEmpty()) {
      emptyList()
    }
    else {
      // associateBy keeps the last skill when two skills share a token value. Tokens with no
      // matching skill are dropped by mapNotNull.
      val skillsByReference = skills.associateBy { agentPromptSkillTokenValue(it.reference) }
      agentPromptSkillTokens(text).mapNotNull { token ->
        skillsByReference[token.value]?.let { skill ->
          Link(
            token.range,
            airSkillLinkHref(
              skill.name,
              skill.source,
              skill.description,
              skill.path,
              skill.iconKey,
            ),
            chipLabel(skill),
          )
        }
      }
    }
    val sessionLinks = agentPromptSessionLinkChips(text, resolveSessionLink).map { chip ->
      Link(chip.range, chip.info.link, chip.info.label)
    }
    // Issue links are looked up only when a project is supplied.
    val issueLinks = (issueLinkProject?.let { IssueNavigationLinkDetector.findInText(text, it) } ?: emptyList())
      .map { issue -> Link(issue.range, issue.targetUrl, issue.text) }

    // Earlier candidates win: a link overlapping an already accepted one is dropped.
    return buildList {
      // Concatenation order sets priority. For example, a snippet at 0..9 beats a web link at
      // 5..20, so the web link is dropped.
      for (candidate in snippetLinks + transcriptChips + webLinks + attachments + mentions + commits + skillLinks +
                        sessionLinks + references + issueLinks) {
        // This is an inclusive overlap test: 0..4 and 4..8 overlap, while 0..4 and 5..8 do not.
        if (none { it.range.first <= candidate.range.last && candidate.range.first <= it.range.last }) add(candidate)
      }
    }.sortedBy { it.range.first }
  }

  /**
   * Preserves typed layout in HTML. A single space stays literal, a run of n spaces becomes n-1
   * &nbsp; plus one real space (three spaces give "&nbsp;&nbsp; "), a tab becomes four &nbsp;, and
   * CRLF, CR or LF each give one <br>.
   */
  private fun appendAsTyped(result: StringBuilder, text: String, from: Int, to: Int) {
    var textFrom = from
    var offset = from
    while (offset < to) {
      val char = text[offset]
      // For a space, end is the first non-space before to, or to itself. A CR followed by LF is
      // consumed as one break.
      val end = when (char) {
        ' ' -> text.indexOfFirstFrom(offset, to) { it != ' ' }.takeIf { it >= 0 } ?: to
        '\t' -> offset + 1
        '\n', '\r' -> if (char == '\r' && offset + 1 < to && text[offset + 1] == '\n') offset + 2 else offset + 1
        else -> {
          // Ordinary characters stay in the pending run from textFrom and are escaped together
          // later.
          offset++
          continue
        }
      }
      // A lone space stays literal inside the pending run.
      if (char == ' ' && end - offset < 2) {
        offset = end
        continue
      }

      // Pending text is flushed before the whitespace replacement is written.
      result.append(escape(text.substring(textFrom, offset)))
      when (char) {
        '\t' -> repeat(4) { result.append("&nbsp;") }
        '\n', '\r' -> result.append("<br>")
        else -> {
          // A run of three spaces writes two &nbsp; and then one real space.
          repeat(end - offset - 1) { result.append("&nbsp;") }
          result.append(' ')
        }
      }
      offset = end
      textFrom = end
    }
    // Escapes whatever follows the last replaced whitespace.
    result.append(escape(text.substring(textFrom, to)))
  }

  /**
   * Returns -1 when no index in [startIndex, endIndex) matches.
   */
  private fun String.indexOfFirstFrom(startIndex: Int, endIndex: Int, predicate: (Char) -> Boolean): Int {
    for (index in startIndex until endIndex) {
      if (predicate(this[index])) return index
    }
    return -1
  }

  /**
   * The same XML escaping is used for text content and for href and data attribute values.
   */
  private fun escape(text: String): String = StringUtil.escapeXmlEntities(text)

  /**
   * range is inclusive at both ends, and a null target means render as a span.
   */
  private data class Link(
    val range: IntRange,
    val target: String?,
    val label: String,
    val cssClass: String? = null,
    val viewData: String? = null,
    val inlineCode: Boolean = false,
  )
}

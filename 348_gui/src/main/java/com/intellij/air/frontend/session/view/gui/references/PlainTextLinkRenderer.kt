/*
 * Converts plain message text into an HTML fragment wrapped in body and paragraph tags. Recognized
 * spans become anchors or spans, and typed whitespace is kept visible. render asks links for
 * candidates from several detectors. links drops any candidate that overlaps one already kept and
 * sorts the rest by start offset. render then writes each link and, between links, escaped plain
 * text through appendAsTyped. Link ranges are inclusive offsets into the trimmed text.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChips
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import com.intellij.air.shared.prompt.agentPromptSkillTokens
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.io.URLUtil
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal object PlainTextLinkRenderer {
  fun render(text: String): String = render(text, emptyList())

  fun render(
    text: String,
    skills: List<Skill>,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo = ::defaultAgentPromptSessionLinkChipInfo,
  ): String {
    // Trailing CR and LF are stripped so they add no trailing <br>, and text made only of line
    // breaks yields an empty string rather than an empty body.
    val visibleText = text.trimEnd('\r', '\n')
    if (visibleText.isEmpty()) return ""

    return buildString(visibleText.length + 32) {
      append("<body><p>")
      var offset = 0
      for (link in links(visibleText, skills, resolveSessionLink)) {
        appendAsTyped(visibleText, offset, link.range.first)
        // A null target marks a transcript chip, which is written as a span with its marker class
        // and escaped view data instead of as an anchor.
        if (link.target == null) {
          append("<span")
          link.cssClass?.let { append(" class=\"").append(it).append("\"") }
          link.viewData?.let {
            append(" ").append("data-air-transcript-chip").append("=\"").append(escape(it)).append("\"")
          }
          append(">").append(escape(link.label)).append("</span>")
        }
        else {
          append("<a")
          link.cssClass?.let { append(" class=\"").append(it).append("\"") }
          append(" href=\"").append(escape(link.target)).append("\">").append(escape(link.label)).append("</a>")
        }
        // Ranges are inclusive, so plain text resumes right after range.last.
        offset = link.range.last + 1
      }
      appendAsTyped(visibleText, offset, visibleText.length)
      append("</p></body>")
    }
  }

  private fun links(
    text: String,
    skills: List<Skill>,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo,
  ): List<Link> {
    // Each snippet fence becomes a link whose href holds the first capture group, URL-encoded
    // under the air-snippet scheme, with a localized label.
    val snippets = AIR_SNIPPET_FENCE_REGEX.findAll(text).map { match ->
      Link(match.range, "air-snippet://${URLEncoder.encode(match.groupValues[1], StandardCharsets.UTF_8)}",
           ThreadGuiBundle.message("thread.gui.message.snippet.link"))
    }.toList()
    val webLinks = buildList {
      var offset = 0
      while (offset < text.length) {
        val rawUrlRange = URLUtil.findUrl(text, offset, text.length) ?: break
        val rawUrl = text.substring(rawUrlRange.startOffset, rawUrlRange.endOffset)
        // findUrl may match URLs that are not http or https; those produce no link.
        if (rawUrl.startsWith("http://", ignoreCase = true) || rawUrl.startsWith("https://", ignoreCase = true)) {
          add(Link(rawUrlRange.startOffset until rawUrlRange.endOffset, rawUrl, rawUrl))
        }
        // maxOf keeps the scan moving forward even if a match ends at or before the current
        // offset, so the loop cannot repeat forever.
        offset = maxOf(rawUrlRange.endOffset, offset + 1)
      }
    }
    val transcriptChips = agentTranscriptChips(text).map { Link(it.range, null, it.label, it.markerClass, it.viewData) }
    val references = FileReferenceLinkDetector.findInText(text).filter { FileReferenceLinkDetector.isAutoLinkable(it) }
      .map { Link(it.range, it.target, it.label) }
    val mentions = agentPromptMentionTokens(text).mapNotNull { token ->
      if (token.trigger != '@') return@mapNotNull null
      val reference = FileReferenceLinkDetector.detectMention(token.value, token.isBacktickQuoted) ?: return@mapNotNull null
      // An unquoted mention covers the '@' plus only the detected reference, so trailing
      // characters stay plain; an '@' at 10 with reference.range.last 7 gives 10..18.
      val range = if (token.isBacktickQuoted) token.range
      else (token.range.first..(token.range.first + 1 + reference.range.last))
      Link(range, reference.target, reference.label, cssClass = "air-mention".takeUnless { token.isBacktickQuoted })
    }
    // Skill tokens become links only when they match a known skill's reference.
    val skillLinks = if (skills.isEmpty()) {
      emptyList()
    }
    else {
      val skillByReference = skills.associateBy { it.reference }
      agentPromptSkillTokens(text).mapNotNull { token ->
        val skill = skillByReference[token.value] ?: return@mapNotNull null
        Link(token.range,
             airSkillLinkHref(name = skill.name, source = skill.source, description = skill.description),
             skill.name)
      }
    }
    val sessionLinks = agentPromptSessionLinkChips(text, resolveSessionLink).map { chip ->
      Link(chip.range, chip.info.link, chip.info.label)
    }

    // Earlier candidates take precedence over later ones that overlap them.
    val candidates = snippets + transcriptChips + webLinks + mentions + skillLinks + sessionLinks + references

    val result = mutableListOf<Link>()
    for (candidate in candidates) {
      // Inclusive ranges intersect when each starts no later than the other ends, so a
      // lower-priority candidate touching a kept one is dropped.
      if (result.any { it.range.first <= candidate.range.last && candidate.range.first <= it.range.last }) continue
      result.add(candidate)
    }
    // Candidates were kept in priority order, so sorting restores text order for render.
    return result.sortedBy { it.range.first }
  }

  /**
   * Escapes text from fromIndex up to toIndex, with newlines (CRLF counted once) as <br>, tabs as
   * four non-breaking spaces and runs of two or more spaces expanded.
   */
  private fun StringBuilder.appendAsTyped(text: String, fromIndex: Int, toIndex: Int) {
    var plainTextStart = fromIndex
    var index = fromIndex
    while (index < toIndex) {
      val char = text[index]
      val nextIndex = when (char) {
        ' ' -> indexOfFirst(text, index, toIndex) { it != ' ' }.takeIf { it >= 0 } ?: toIndex
        '\n' -> index + 1
        '\r' -> if (index + 1 < toIndex && text[index + 1] == '\n') index + 2 else index + 1
        '\t' -> index + 1
        else -> {
          index++
          continue
        }
      }
      // A single space stays inside the pending plain run.
      if (char == ' ' && nextIndex - index < 2) {
        index = nextIndex
        continue
      }

      // Pending plain text is flushed before the whitespace markup.
      append(escape(text.substring(plainTextStart, index)))
      when (char) {
        '\n', '\r' -> append("<br>")
        '\t' -> repeat(4) { append("&nbsp;") }
        ' ' -> {
          // All but the last space of a run become non-breaking, and the last stays a real space
          // so the line can still wrap. For example, three spaces give "&nbsp;&nbsp; ".
          repeat(nextIndex - index - 1) { append("&nbsp;") }
          append(' ')
        }
      }
      index = nextIndex
      plainTextStart = nextIndex
    }
    append(escape(text.substring(plainTextStart, toIndex)))
  }

  /**
   * Returns -1 when nothing matches; the space case then falls back to toIndex, as for a run
   * reaching the end.
   */
  private fun indexOfFirst(text: String, fromIndex: Int, toIndex: Int, predicate: (Char) -> Boolean): Int {
    for (index in fromIndex until toIndex) {
      if (predicate(text[index])) return index
    }
    return -1
  }

  private fun escape(text: String): String = StringUtil.escapeXmlEntities(text)

  /**
   * A null target selects span rendering, and viewData is only written for spans.
   */
  private data class Link(
    val range: IntRange,
    val target: String?,
    val label: String,
    val cssClass: String? = null,
    val viewData: String? = null,
  )
}

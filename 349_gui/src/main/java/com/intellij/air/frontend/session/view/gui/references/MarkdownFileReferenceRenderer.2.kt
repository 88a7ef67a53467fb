/*
 * Turns Markdown into HTML in which prompt tokens (file paths, skills, session links, commits,
 * attachments, transcript mentions and snippets) become chip or link HTML. prepare builds a
 * PreparedMarkdown, which swaps each chip's source range for a unique placeholder of the form
 * prefix, index, then Z, and remembers the original text and link HTML. render parses the
 * placeholder text and generates HTML. Rewriter then walks the tags and text, putting chip HTML
 * back in prose, escaped original text inside pre, code and anchors, and auto-linking file and
 * issue references. linkify runs only the rewriter, with no chips.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChips
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.prompt.AGENT_PROMPT_PATH_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.AGENT_PROMPT_SESSION_LINK_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.AGENT_PROMPT_SKILL_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.AgentPromptToken
import com.intellij.air.shared.prompt.agentPromptSkillTokenValue
import com.intellij.air.shared.prompt.agentPromptTokenGroups
import com.intellij.air.shared.session.vcs.IssueNavigationLinkDetector
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.openapi.project.Project

import org.intellij.markdown.flavours.MarkdownFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser

/**
 * Markdown-to-HTML rendering with file references turned into compact file chips.
 */
object MarkdownFileReferenceRenderer {
  /**
   * Holds one Markdown text with its chip placeholders already substituted, so restoreSource and
   * render share the same placeholder table.
   */
  class PreparedMarkdown(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    private val escapeHtml: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo?,
    snippets: List<PromptSnippet>,
    private val issueLinkProject: Project?,
    attachmentChips: Map<String, PromptAttachmentChip>,
  ) {
    /**
     * Computed once at construction; every later call reads these placeholders and chips rather
     * than rescanning the Markdown.
     */
    private val source = replaceChips(markdown, skills, mentionChips, resolveSessionLink, snippets, attachmentChips)

    /**
     * Puts the raw, unescaped original text back for every known placeholder in text; text with no
     * placeholders comes back unchanged.
     */
    fun restoreSource(text: String): String = buildString { restore(this, text, source.chips, escapeOriginal = false) }

    fun render(flavour: MarkdownFlavourDescriptor = GFMFlavourDescriptor()): String {
      // The parser only ever sees the placeholder text, so token syntax inside chips cannot be
      // read as Markdown.
      val parsed = parseWithShownSourceHtml(source.text, escapeHtml, "&lt;") {
        MarkdownParser(flavour).parse(EMBEDDED_HTML_ROOT, it)
      }
      val sourceHtml = sourceHtmlGeneratingProviders(flavour, escapeHtml)
      // Map plus lets the right side win, so the source HTML providers replace the flavour's own
      // providers for the same element types; a SourceHtmlFlavour may adapt them first.
      val providers = flavour.createHtmlGeneratingProviders(LinkMap.Builder.buildLinkMap(parsed.tree, parsed.markdown),
                                                            null) + ((flavour as? SourceHtmlFlavour)?.sourceHtmlProviders(sourceHtml)
                                                                     ?: sourceHtml)
      val html = HtmlGenerator(parsed.markdown, parsed.tree, providers)
        .generateHtml(chatTagRenderer)
      // Placeholders survive HTML generation as plain text, so the rewriter can swap them for chip
      // HTML here.
      return Rewriter(html, source.chips, issueLinkProject).rewrite()
    }
  }

  // vertically align multi-line cells to top
  private val chatTagRenderer = HtmlGenerator.DefaultTagRenderer({ _, tagName, tagAttrs ->
    if (tagName == "tr") tagAttrs + "valign=\"top\"" else tagAttrs
  }, false)

  /**
   * With the defaults, transcript and commit chips are off and skill tokens are not even looked
   * for, but path tokens and snippets are still processed.
   */
  fun prepare(
    markdown: String,
    skills: List<Skill> = emptyList(),
    mentionChips: Boolean = false,
    escapeHtml: Boolean = false,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo? = { null },
    snippets: List<PromptSnippet> = emptyList(),
    issueLinkProject: Project? = null,
    attachmentChips: Map<String, PromptAttachmentChip> = emptyMap(),
  ): PreparedMarkdown {
    return PreparedMarkdown(markdown, skills, mentionChips, escapeHtml, resolveSessionLink, snippets, issueLinkProject, attachmentChips)
  }

  /**
   * Uses no chips and no project, so only file-reference anchors and plain file references in
   * prose are rewritten; issue links are not detected.
   */
  fun linkify(html: String): String {
    if (html.isEmpty()) {
      return html
    }
    return Rewriter(html, Chips.NONE, null).rewrite()
  }

  /**
   * Gathers candidate chips from every source, sorts them by start and keeps each one that
   * overlaps none already kept. sortedBy is stable, so for equal starts the order of the addAll
   * calls decides the winner: snippets, transcript, attachments, file tokens, commits, skills,
   * session links. For example, with 3..8 kept, 5..10 is dropped and 9..12 is kept.
   */
  private fun chipSources(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo?,
    snippets: List<PromptSnippet>,
    attachmentChips: Map<String, PromptAttachmentChip>,
  ): List<ChipSource> {
    val snippetSources = snippets.map {
      ChipSource(it.range, linkHtml(it.href, markdown.substring(it.range)))
    }
    val transcriptChipSources = if (mentionChips) {
      agentTranscriptChips(markdown).map { ChipSource(it.range, transcriptChipHtml(it)) }
    }
    else emptyList()
    // The three groups come back in this order and are destructured in the same order below; an
    // empty skill group yields no skill tokens.
    val tokenSyntaxes = listOf(
      PATH_SYNTAXES,
      if (skills.isEmpty()) emptyList() else SKILL_SYNTAXES,
      SESSION_LINK_SYNTAXES,
    )
    val (pathTokens, skillTokens, linkTokens) = agentPromptTokenGroups(markdown, tokenSyntaxes)
    val attachmentSources = attachmentMentions(pathTokens, attachmentChips).map { ChipSource(it.range, attachmentChipHtml(it)) }
    val explicitFileTokenSources = fileMentions(markdown, pathTokens).map { ChipSource(it.range, mentionLinkHtml(it, mentionChips)) }
    val commitSources = if (mentionChips) commitMentions(markdown, pathTokens).map { ChipSource(it.range, commitChipHtml(it)) } else emptyList()
    val skillSources = skillChips(skillTokens, skills)
    val sessionLinkSources = agentPromptSessionLinkChips(linkTokens, resolveSessionLink).map {
      ChipSource(it.range, sessionLinkHtml(it.info))
    }
    val sortedChipSources = buildList {
      addAll(snippetSources)
      addAll(transcriptChipSources)
      addAll(attachmentSources)
      addAll(explicitFileTokenSources)
      addAll(commitSources)
      addAll(skillSources)
      addAll(sessionLinkSources)
    }
      .sortedBy { it.range.first }

    // Ranges are inclusive, so two ranges touch when each starts no later than the other ends.
    val chipSources = ArrayList<ChipSource>(sortedChipSources.size)
    for (source in sortedChipSources) {
      val isOverlapping = chipSources.any { accepted ->
        accepted.range.first <= source.range.last && source.range.first <= accepted.range.last
      }
      if (!isOverlapping) {
        chipSources.add(source)
      }
    }
    return chipSources
  }

  /**
   * Matches each skill token to a skill by the token value of its reference. Tokens without a
   * match get no chip and stay plain text. When two skills share a value, associateBy keeps the
   * last one.
   */
  private fun skillChips(
    skillTokens: List<AgentPromptToken>,
    skills: List<Skill>,
  ): List<ChipSource> {
    if (skills.isEmpty()) {
      return emptyList()
    }
    val skillsByNode = skills.associateBy { agentPromptSkillTokenValue(it.reference) }
    return skillTokens.mapNotNull { token ->
      val skill = skillsByNode[token.value] ?: return@mapNotNull null
      ChipSource(token.range, skillLinkHtml(skill))
    }
  }

  /**
   * Returns the text unchanged with Chips.NONE when there is nothing to chip; otherwise it builds
   * placeholders in source order.
   */
  private fun replaceChips(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo?,
    snippets: List<PromptSnippet>,
    attachmentChips: Map<String, PromptAttachmentChip>,
  ): Source {
    val sources = chipSources(markdown, skills, mentionChips, resolveSessionLink, snippets, attachmentChips)
    if (sources.isEmpty()) {
      return Source(markdown, Chips.NONE)
    }

    // avoid collision with existing text
    var prefix = PLACEHOLDER_PREFIX
    // Growing the prefix until it no longer appears in the input ensures any placeholder found
    // later was inserted here.
    while (markdown.contains(prefix)) {
      prefix += "X"
    }
    val chipsByPlaceholder = LinkedHashMap<String, Chip>(sources.size)
    val text = buildString(markdown.length) {
      var cursor = 0
      for ((index, source) in sources.withIndex()) {
        // Sources are sorted and never overlap, so cursor only moves forward. For example, "a @x
        // b" with range 2..3 becomes "a ", placeholder 0, " b".
        append(markdown, cursor, source.range.first)
        val placeholder = "$prefix${index}Z" // Z terminates a placeholder; digits can't cut a "10"/"1" prefix short
        append(placeholder)
        chipsByPlaceholder[placeholder] = Chip(markdown.substring(source.range), source.linkHtml)
        cursor = source.range.last + 1
      }
      append(markdown, cursor, markdown.length)
    }
    return Source(text, Chips(prefix, chipsByPlaceholder))
  }

  private data class ChipSource(
    val range: IntRange,
    val linkHtml: String,
  )

  private data class Chip(
    val original: String,
    val linkHtml: String,
  )

  private data class Source(
    val text: String,
    val chips: Chips,
  )

  /**
   * NONE has an empty map, so nextChip returns null at once whatever the prefix is.
   */
  private class Chips(val prefix: String, val byPlaceholder: Map<String, Chip>) {
    companion object {
      val NONE = Chips(PLACEHOLDER_PREFIX, emptyMap())
    }
  }

  private data class Occurrence(val offset: Int, val placeholder: String, val chip: Chip)

  /**
   * Copies text into target, replacing each recognised placeholder with its chip's original text,
   * HTML-escaped when asked.
   */
  private fun restore(target: StringBuilder, text: String, chips: Chips, escapeOriginal: Boolean) {
    var pos = 0
    while (pos < text.length) {
      val occurrence = nextChip(text, pos, chips) ?: break
      target.append(text, pos, occurrence.offset)
      target.append(if (escapeOriginal) escape(occurrence.chip.original) else occurrence.chip.original)
      pos = occurrence.offset + occurrence.placeholder.length
    }
    target.append(text, pos, text.length)
  }

  /**
   * Finds the next prefix, reads any digits that follow and accepts only a closing Z whose
   * placeholder is in the map. Text such as prefix12 with no Z, or prefix3Z with no chip 3, is
   * skipped.
   */
  private fun nextChip(text: String, from: Int, chips: Chips): Occurrence? {
    if (chips.byPlaceholder.isEmpty()) {
      return null
    }
    val prefix = chips.prefix
    var start = from

    while (true) {
      val offset = text.indexOf(prefix, start)
      if (offset < 0) {
        return null
      }

      var end = offset + prefix.length
      while (end < text.length && text[end] in '0'..'9') {
        end++
      }

      if (end < text.length && text[end] == 'Z') {
        val placeholder = text.substring(offset, end + 1)
        val chip = chips.byPlaceholder[placeholder]
        if (chip != null) {
          return Occurrence(offset, placeholder, chip)
        }
      }

      // Advancing by one character rather than past the digits still finds a real placeholder that
      // starts inside a rejected match.
      start = offset + 1
    }
  }

  /**
   * Single-use: result and the depth counters build up during rewrite, so each instance should be
   * rewritten only once.
   */
  private class Rewriter(
    private val html: String,
    private val chips: Chips,
    private val issueLinkProject: Project?,
  ) {
    private val result = StringBuilder(html.length)
    /**
     * While inside a file-reference anchor, this buffers the escaped text and tags, and linkText
     * buffers the raw text to compare with the target.
     */
    private val linkContent = StringBuilder()
    private val linkText = StringBuilder()

    /**
     * Depths of open pre, code and anchor tags; they decide whether chips become HTML or escaped
     * original text.
     */
    private var preDepth = 0
    private var codeDepth = 0
    private var anchorDepth = 0
    private var fileLink: AirFileReference? = null
    private var linkHasMarkup = false

    /**
     * Splits the HTML at each '<' into a text run and a tag, handling each in order.
     */
    fun rewrite(): String {
      var offset = 0
      while (offset < html.length) {
        val tagStart = html.indexOf('<', offset)
        if (tagStart < 0) {
          appendText(html.substring(offset))
          break
        }

        appendText(html.substring(offset, tagStart))
        val tagEnd = htmlTagEnd(html, tagStart)
        appendTag(html.substring(tagStart, tagEnd))
        offset = tagEnd
      }

      // Flushes an anchor still open at the end of the input, so its buffered content is not lost.
      flushFileLink()
      return result.toString()
    }

    /**
     * Order matters: a file anchor buffers everything; pre, anchors and code get the escaped
     * original, so chip HTML is never nested in them; only plain prose is linkified.
     */
    private fun appendText(text: String) {
      if (text.isEmpty()) return
      when {
        fileLink != null -> {
          restore(linkContent, text, chips, escapeOriginal = true)
          restore(linkText, text, chips, escapeOriginal = false)
        }
        preDepth > 0 || anchorDepth > 0 -> restore(result, text, chips, escapeOriginal = true)
        codeDepth > 0 -> restore(result, text, chips, escapeOriginal = true)
        else -> appendLinkified(text)
      }
    }

    // Links references in the text between chip placeholders and emits each chip's link HTML in place of its placeholder.
    private fun appendLinkified(text: String) {
      var pos = 0
      while (pos < text.length) {
        val occurrence = nextChip(text, pos, chips)
        val end = occurrence?.offset ?: text.length
        appendReferences(text.substring(pos, end))
        if (occurrence == null) {
          break
        }
        result.append(occurrence.chip.linkHtml)
        pos = occurrence.offset + occurrence.placeholder.length
      }
    }

    /**
     * Merges file references and issue links by start. Ties keep file references first because
     * they are added first, and any link starting inside an earlier one is skipped.
     */
    private fun appendReferences(text: String) {
      val fileReferences = FileReferenceLinkDetector.findInText(text).filter(FileReferenceLinkDetector::isAutoLinkable)
      val issueLinks = issueLinkProject?.let { IssueNavigationLinkDetector.findInText(text, it) } ?: emptyList()
      if (fileReferences.isEmpty() && issueLinks.isEmpty()) {
        result.append(text)
        return
      }
      val proseLinks = ArrayList<ProseLink>()
      for (reference in fileReferences) {
        proseLinks.add(ProseLink(reference.range, link(reference)))
      }
      for (match in issueLinks) {
        proseLinks.add(ProseLink(match.range, linkHtml(match.targetUrl, match.text)))
      }
      val links = proseLinks.sortedBy { it.range.first }
      var last = 0
      for (link in links) {
        if (link.range.first < last) {
          continue
        }
        result.append(text, last, link.range.first)
        result.append(link.html)
        last = link.range.last + 1
      }
      result.append(text, last, text.length)
    }

    private class ProseLink(
      val range: IntRange,
      val html: String,
    )

    private fun appendTag(tag: String) {
      val tagName = htmlTagName(tag)
      val closingTag = tag.startsWith("</")

      /**
       * Every tag inside a file anchor except its closing tag is buffered, and any such tag makes
       * flushFileLink keep the written content.
       */
      if (fileLink != null && (!closingTag || tagName != "a")) {
        linkContent.append(tag)
        linkHasMarkup = true
        return
      }

      if (closingTag && tagName == "a" && fileLink != null) {
        flushFileLink()
        result.append(tag)
        anchorDepth = (anchorDepth - 1).coerceAtLeast(0)
        return
      }

      /**
       * Clamps at zero so a stray closing tag cannot drive a depth negative.
       */
      fun pushTag(depth: Int, isClosing: Boolean): Int = if (isClosing) {
        (depth - 1).coerceAtLeast(0)
      }
      else {
        depth +1
      }

      when (tagName) {
        "a" -> {
          if (closingTag) {
            anchorDepth = (anchorDepth - 1).coerceAtLeast(0)
          }
          else {
            anchorDepth++
            if (codeDepth == 0) {
              // Only anchors outside code are checked; an href that is not a file reference leaves
              // fileLink null.
              fileLink = href(tag)?.let { FileReferenceLinkDetector.detectHref(it) }
            }
          }
        }

        "pre" -> if (!tag.endsWith("/>")) preDepth = pushTag(preDepth, closingTag)
        "code" -> if (!tag.endsWith("/>")) codeDepth = pushTag(codeDepth, closingTag)
      }
      result.append(tag)
    }

    /**
     * Replaces the anchor text with a generated label only when it has no markup and its trimmed
     * text, with backslashes turned into slashes, equals the target. For example, "src\a.kt"
     * matches the target "src/a.kt". Directories show their target in code, and other references
     * show their escaped label.
     */
    private fun flushFileLink() {
      val reference = fileLink ?: return
      val writtenText = linkText.toString().trim().replace('\\', '/')
      val label = reference.label
      val generatedLabel = if (reference.isDirectory) "<code>${escape(reference.target)}</code>" else escape(label)
      result.append(if (!linkHasMarkup && writtenText == reference.target) generatedLabel else linkContent)
      fileLink = null
      linkContent.setLength(0)
      linkText.setLength(0)
      linkHasMarkup = false
    }

    /**
     * Takes the first non-empty value among the double-quoted, single-quoted and unquoted groups;
     * an empty href gives null.
     */
    private fun href(tag: String): String? = MarkdownFileReferenceRenderer.hrefRegex.find(tag)?.groupValues?.drop(1)?.firstNotNullOfOrNull {
      it.takeIf(String::isNotEmpty)
    }
  }

  private val PATH_SYNTAXES = listOf(AGENT_PROMPT_PATH_TOKEN_SYNTAX)
  private val SKILL_SYNTAXES = listOf(AGENT_PROMPT_SKILL_TOKEN_SYNTAX)
  private val SESSION_LINK_SYNTAXES = listOf(AGENT_PROMPT_SESSION_LINK_TOKEN_SYNTAX)

  /**
   * Matches href in any case, with optional spaces around '=' and a double-quoted, single-quoted
   * or bare value.
   */
  private val hrefRegex = Regex("""href\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'>]+))""", RegexOption.IGNORE_CASE)
  /**
   * Starting prefix; replaceChips appends X while the input already contains it.
   */
  private const val PLACEHOLDER_PREFIX = "AIRFILEMENTIONPLACEHOLDER"

}

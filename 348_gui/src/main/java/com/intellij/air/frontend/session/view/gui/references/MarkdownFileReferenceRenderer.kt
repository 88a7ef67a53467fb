/*
 * Turns agent markdown into HTML in which file mentions, skill references, session links and,
 * optionally, transcript chips become link HTML, and plain file paths become links. Chip spans are
 * located on the markdown first and replaced by placeholders made only of letters and digits, so
 * the markdown parser and HTML generator carry them through as ordinary text. The generated HTML
 * is then walked tag by tag. Each placeholder becomes its chip's link HTML, or its escaped
 * original text inside code, pre and links. With escapeHtml, raw HTML tags are escaped before
 * chips are located, and PreparedMarkdown keeps the placeholder text so it can be rendered
 * repeatedly.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.ui.AgentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChips
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import com.intellij.air.shared.prompt.agentPromptSkillTokens
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.MarkdownFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.CancellationToken
import org.intellij.markdown.parser.MarkdownParser

object MarkdownFileReferenceRenderer {
  /**
   * Shorthand for prepare(...).render() with the default GFM flavour; call prepare directly to
   * render one input more than once or to use restoreSource.
   */
  fun render(
    markdown: String,
    skills: List<Skill> = emptyList(),
    mentionChips: Boolean = false,
    escapeHtml: Boolean = false,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo = ::agentPromptSessionLinkChipInfo,
  ): String = prepare(markdown, skills, mentionChips, escapeHtml = escapeHtml, resolveSessionLink = resolveSessionLink).render()

  fun prepare(
    markdown: String,
    skills: List<Skill> = emptyList(),
    mentionChips: Boolean = false,
    escapeHtml: Boolean = false,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo = ::agentPromptSessionLinkChipInfo,
  ): PreparedMarkdown = PreparedMarkdown(markdown, skills, mentionChips, escapeHtml, resolveSessionLink)

  /**
   * Runs only the HTML rewrite with an empty chip table, so the only change is that file
   * references in text outside pre, code and links become links; an empty string is returned as
   * is.
   */
  fun linkify(html: String): String = if (html.isEmpty()) html else Rewriter(html, emptyMap()).rewrite()

  fun containsMention(markdown: String): Boolean = mentions(markdown).isNotEmpty()

  /**
   * range is inclusive and indexes the markdown being chipped; quoted records whether the token
   * was backtick-quoted.
   */
  private data class MentionSource(val range: IntRange, val reference: AirFileReference, val quoted: Boolean)

  private data class ChipSource(val range: IntRange, val linkHtml: String)

  /**
   * original is the exact replaced markdown text, which is put back wherever the chip must not
   * render as a link.
   */
  private data class Chip(val original: String, val linkHtml: String)

  private data class Source(val text: String, val chips: Map<String, Chip>)

  private data class Occurrence(val offset: Int, val placeholder: String, val chip: Chip)

  /**
   * Only '@' tokens whose value FileReferenceLinkDetector accepts become mentions; all other
   * triggers and undetected values are dropped.
   */
  private fun mentions(text: String): List<MentionSource> =
    agentPromptMentionTokens(text).mapNotNull { token ->
      if (token.trigger != '@') return@mapNotNull null
      val reference = FileReferenceLinkDetector.detectMention(token.value, token.isBacktickQuoted) ?: return@mapNotNull null
      // An unquoted mention covers the trigger plus only the detected part: reference.range is
      // counted from just after the trigger, hence the +1. For example, a token at 10 whose
      // reference range is 0..5 yields 10..16, so text after the path stays outside the chip.
      val range = if (token.isBacktickQuoted) token.range else token.range.first..token.range.first + 1 + reference.range.last
      MentionSource(range, reference, token.isBacktickQuoted)
    }

  private fun chipSources(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo,
  ): List<ChipSource> {
    // Transcript chips are collected only when mentionChips is set; the other kinds are always
    // collected.
    val transcriptChipSources = if (mentionChips) {
      agentTranscriptChips(markdown).map { chip -> ChipSource(chip.range, transcriptChipHtml(chip)) }
    }
    else emptyList()
    val mentionSources = mentions(markdown).map { ChipSource(it.range, mentionLinkHtml(it.reference, it.quoted, mentionChips)) }
    val skillSources = skillChips(markdown, skills)
    val sessionSources = agentPromptSessionLinkChips(markdown, resolveSessionLink).map { ChipSource(it.range, sessionLinkHtml(it.info)) }
    // The order of concatenation matters: sortedBy is stable, so when two candidates start at the
    // same offset, transcript beats mention, mention beats skill and skill beats session link.
    val all = transcriptChipSources + mentionSources + skillSources + sessionSources
    val accepted = mutableListOf<ChipSource>()
    // Greedy pass: a candidate overlapping any accepted range is dropped, so the result is sorted
    // by start and non-overlapping, which replaceChips relies on when copying text between ranges.
    for (candidate in all.sortedBy { it.range.first }) {
      if (accepted.none { it.range.first <= candidate.range.last && candidate.range.first <= it.range.last }) accepted.add(candidate)
    }
    return accepted
  }

  private fun skillChips(text: String, skills: List<Skill>): List<ChipSource> {
    if (skills.isEmpty()) return emptyList()
    // With duplicate references associateBy keeps the last skill; tokens whose value matches no
    // skill produce no chip.
    val byReference = skills.associateBy { it.reference }
    return agentPromptSkillTokens(text).mapNotNull { token -> byReference[token.value]?.let { ChipSource(token.range, skillLinkHtml(it)) } }
  }

  private fun replaceChips(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo,
  ): Source {
    val sources = chipSources(markdown, skills, mentionChips, resolveSessionLink)
    if (sources.isEmpty()) return Source(markdown, emptyMap())

    // Lengthening the prefix until the markdown no longer contains it ensures that no placeholder
    // can match text that was already present.
    var prefix = placeholderPrefix
    while (markdown.contains(prefix)) prefix += "X"
    val values = LinkedHashMap<String, Chip>(sources.size)
    val builder = StringBuilder(markdown.length)
    var offset = 0
    for ((index, source) in sources.withIndex()) {
      builder.append(markdown, offset, source.range.first)
      // The trailing Z ends the index, so with prefix P the placeholder P1Z is not found inside
      // P10Z.
      val placeholder = "$prefix${index}Z"
      builder.append(placeholder)
      values[placeholder] = Chip(markdown.substring(source.range), source.linkHtml)
      offset = source.range.last + 1
    }
    // Copies the tail after the last chip; with no chips the early return above hands back the
    // markdown unchanged.
    builder.append(markdown, offset, markdown.length)
    return Source(builder.toString(), values)
  }

  // Escapes raw HTML markup as text, except inside the ranges the markdown parser reports as literal.
  private fun escapeHtmlMarkup(markdown: String): String {
    // Without '<' there is nothing to escape, so the parse is skipped.
    if (!markdown.contains('<')) return markdown
    val literalRanges = markdownLiteralRanges(markdown)
    var literalRangeIndex = 0
    val builder = StringBuilder(markdown.length)
    var offset = 0
    while (offset < markdown.length) {
      // Ranges are sorted and disjoint, so the index only moves forward and each range is passed
      // once.
      while (literalRangeIndex < literalRanges.size && literalRanges[literalRangeIndex].endOffset <= offset) {
        literalRangeIndex++
      }
      val literalRange = literalRanges.getOrNull(literalRangeIndex)?.takeIf { it.contains(offset) }
      if (literalRange != null) {
        // A literal range is copied verbatim to its exclusive end, so markup inside it stays as
        // written.
        builder.append(markdown, offset, literalRange.endOffset)
        offset = literalRange.endOffset
        continue
      }

      if (markdown[offset] != '<') {
        builder.append(markdown[offset])
        offset++
        continue
      }

      // A null end means this '<' does not open markup (for example "a < b"), so only that
      // character is copied.
      val tagEnd = htmlMarkupEnd(markdown, offset)
      if (tagEnd == null) {
        builder.append(markdown[offset])
        offset++
        continue
      }

      builder.append(escape(markdown.substring(offset, tagEnd)))
      offset = tagEnd
    }
    return builder.toString()
  }

  /**
   * endOffset is exclusive.
   */
  private data class SourceRange(val startOffset: Int, val endOffset: Int) {
    fun contains(offset: Int): Boolean = offset in startOffset until endOffset
  }

  private fun markdownLiteralRanges(markdown: String): List<SourceRange> {
    // Markup is masked with equal-length runs of 'x', so node offsets line up one-to-one with the
    // original text while the parser sees none of the tag characters.
    val parseSource = htmlMarkupMask(markdown)
    // If parsing throws, the failure is logged and no literal ranges are returned, so all markup
    // found gets escaped.
    val node = runCatching { parseMarkdown(parseSource) }
      .onFailure { LOG.warn("Markdown HTML escape scan failed", it) }
      .getOrNull() ?: return emptyList()
    val ranges = mutableListOf<SourceRange>()
    val pending = ArrayDeque<ASTNode>()
    pending.add(node)
    // Breadth-first walk: a node of a literal type is recorded and its children are not visited,
    // so recorded ranges never nest.
    while (pending.isNotEmpty()) {
      val current = pending.removeFirst()
      if (current.type in HTML_ESCAPE_LITERAL_TYPES) {
        ranges.add(SourceRange(current.startOffset, current.endOffset))
      }
      else {
        pending.addAll(current.children)
      }
    }
    return ranges.sortedBy { it.startOffset }
  }

  private fun htmlMarkupMask(markdown: String): String {
    if (!markdown.contains('<')) return markdown
    val builder = StringBuilder(markdown.length)
    var offset = 0
    while (offset < markdown.length) {
      val tagEnd = if (markdown[offset] == '<') htmlMarkupEnd(markdown, offset) else null
      if (tagEnd == null) {
        builder.append(markdown[offset])
        offset++
        continue
      }

      repeat(tagEnd - offset) { builder.append('x') }
      offset = tagEnd
    }
    return builder.toString()
  }

  /**
   * The final true asks the parser to parse inline content as well, so inline nodes appear in the
   * tree.
   */
  private fun parseMarkdown(markdown: String): ASTNode =
    MarkdownParser(
      flavour = GFMFlavourDescriptor(),
      cancellationToken = CancellationToken.NonCancellable,
    ).parse(REFERENCE_MARKDOWN_ROOT, markdown, true)

  /**
   * Returns the exclusive end of the markup starting at startOffset, or null when that '<' is not
   * markup. startOffset + 1 means only the '<' itself is treated as markup, as for an unterminated
   * comment.
   */
  private fun htmlMarkupEnd(text: String, startOffset: Int): Int? = when {
    text.startsWith("<!--", startOffset) -> htmlCommentEnd(text, startOffset)
    text.startsWith("</", startOffset) -> namedHtmlTagEnd(text, startOffset, startOffset + 2)
    text.startsWith("<?", startOffset) -> htmlTagEndOrEscapedStart(text, startOffset, startOffset + 2)
    text.startsWith("<!", startOffset) -> htmlTagEndOrEscapedStart(text, startOffset, startOffset + 2)
    else -> namedHtmlTagEnd(text, startOffset, startOffset + 1)
  }

  private fun htmlCommentEnd(text: String, startOffset: Int): Int {
    val end = text.indexOf("-->", startOffset + 4)
    return if (end >= 0) end + 3 else startOffset + 1
  }

  /**
   * "<b>" gives a name ending at 2, and the scan from there returns 3. "<b" at the end of the text
   * returns startOffset + 1. A name followed by any other character, or a '<' not followed by a
   * name, returns null.
   */
  private fun namedHtmlTagEnd(text: String, startOffset: Int, nameStartOffset: Int): Int? {
    val nameEndOffset = htmlTagNameEnd(text, nameStartOffset) ?: return null
    val next = text.getOrNull(nameEndOffset) ?: return startOffset + 1
    if (next != '>' && next != '/' && !next.isWhitespace()) return null
    return htmlTagEndOrEscapedStart(text, startOffset, nameEndOffset)
  }

  private fun htmlTagEndOrEscapedStart(text: String, startOffset: Int, scanStartOffset: Int): Int =
    scanHtmlTagClose(text, scanStartOffset) ?: (startOffset + 1)

  private fun htmlTagNameEnd(text: String, startOffset: Int): Int? {
    if (!text.getOrNull(startOffset).isHtmlTagNameStart()) return null
    var offset = startOffset + 1
    while (text.getOrNull(offset).isHtmlTagNamePart()) offset++
    return offset
  }

  /**
   * Quote-aware search for the closing '>', returning the offset just past it. A '<' outside
   * quotes, or reaching the end of the text, returns null, so "<a <b>" escapes only the first '<'
   * and the inner tag is handled on its own.
   */
  private fun scanHtmlTagClose(text: String, startOffset: Int): Int? {
    var quote: Char? = null
    var offset = startOffset
    while (offset < text.length) {
      val char = text[offset]
      val activeQuote = quote
      if (activeQuote != null) {
        if (char == activeQuote) quote = null
      }
      else {
        when (char) {
          '"', '\'' -> quote = char
          '<' -> return null
          '>' -> return offset + 1
        }
      }
      offset++
    }
    return null
  }

  /**
   * Copies text into target and puts back the original of each placeholder, HTML-escaped when
   * escapeOriginal is set.
   */
  private fun restore(target: StringBuilder, text: String, chips: Map<String, Chip>, escapeOriginal: Boolean) {
    var offset = 0
    while (offset < text.length) {
      val occurrence = nextChip(text, offset, chips) ?: break
      target.append(text, offset, occurrence.offset)
      target.append(if (escapeOriginal) escape(occurrence.chip.original) else occurrence.chip.original)
      offset = occurrence.offset + occurrence.placeholder.length
    }
    target.append(text, offset, text.length)
  }

  /**
   * Returns the earliest placeholder occurrence at or after start by searching for every chip, or
   * null when none remains.
   */
  private fun nextChip(text: String, start: Int, chips: Map<String, Chip>): Occurrence? =
    chips.entries
      .asSequence()
      .mapNotNull { (placeholder, chip) ->
        val index = text.indexOf(placeholder, start)
        if (index >= 0) Occurrence(index, placeholder, chip) else null
      }
      .minByOrNull { it.offset }

  class PreparedMarkdown(
    markdown: String,
    skills: List<Skill>,
    mentionChips: Boolean,
    escapeHtml: Boolean,
    resolveSessionLink: (String) -> AgentPromptSessionLinkChipInfo,
  ) {
    /**
     * Escaping runs before chip replacement, so chip ranges and originals refer to the escaped
     * markdown; the result is computed once at construction and shared by every call below.
     */
    private val source: Source = replaceChips(
      if (escapeHtml) escapeHtmlMarkup(markdown) else markdown,
      skills,
      mentionChips,
      resolveSessionLink,
    )

    /**
     * Restores unescaped originals in text carrying this instance's placeholders, for example a
     * slice of the prepared source.
     */
    fun restoreSource(text: String): String =
      buildString { restore(this, text, source.chips, escapeOriginal = false) }

    fun render(flavour: MarkdownFlavourDescriptor = GFMFlavourDescriptor()): String {
      // The flavour can differ between calls, and the HTML generator runs without source
      // positions.
      val parsedTree = MarkdownParser(flavour).parse(EMBEDDED_HTML_ROOT, source.text)
      val html = HtmlGenerator(source.text, parsedTree, flavour, false).generateHtml()
      return Rewriter(html, source.chips).rewrite()
    }
  }

  /**
   * Single-use state machine over generated HTML; the depths and link buffers hold state between
   * the text and tag callbacks, so rewrite must be called once per instance.
   */
  private class Rewriter(private val html: String, private val chips: Map<String, Chip>) {
    private val result = StringBuilder(html.length)
    private var preDepth = 0
    private var codeDepth = 0
    private var linkDepth = 0
    /**
     * Non-null while inside an anchor whose href was detected as a file reference; the anchor's
     * content is then buffered rather than written.
     */
    private var fileLink: AirFileReference? = null
    /**
     * linkContent is the HTML that will be emitted, while linkText holds the plain text used to
     * compare against the reference target.
     */
    private val linkContent = StringBuilder()
    private val linkText = StringBuilder()
    private var linkHasMarkup = false

    fun rewrite(): String {
      var offset = 0
      while (offset < html.length) {
        val tagStart = html.indexOf('<', offset)
        if (tagStart < 0) {
          appendText(html.substring(offset))
          break
        }
        appendText(html.substring(offset, tagStart))
        val tagEnd = tagEnd(tagStart)
        appendTag(html.substring(tagStart, tagEnd))
        offset = tagEnd
      }
      // Flushes an anchor that was opened but never closed, so its buffered content is not lost.
      flushFileLink()
      return result.toString()
    }

    private fun appendText(text: String) {
      if (text.isEmpty()) return
      // Inside a file link both buffers receive the text: the escaped original goes to the emitted
      // HTML and the raw original goes to the comparison text.
      if (fileLink != null) {
        restore(linkContent, text, chips, escapeOriginal = true)
        restore(linkText, text, chips, escapeOriginal = false)
      }
      else if (preDepth > 0 || linkDepth > 0) {
        restore(result, text, chips, escapeOriginal = true)
      }
      else if (codeDepth > 0) {
        restore(result, text, chips, escapeOriginal = true)
      }
      else {
        appendLinkified(text)
      }
    }

    private fun appendLinkified(text: String) {
      var offset = 0
      while (offset < text.length) {
        val occurrence = nextChip(text, offset, chips)
        // Text before each chip is scanned for file references, then the chip's link HTML is
        // written and scanning resumes after its placeholder.
        val end = occurrence?.offset ?: text.length
        appendReferences(text.substring(offset, end))
        occurrence ?: break
        result.append(occurrence.chip.linkHtml)
        offset = occurrence.offset + occurrence.placeholder.length
      }
    }

    private fun appendReferences(text: String) {
      var offset = 0
      // Only references that FileReferenceLinkDetector reports as auto-linkable are wrapped; the
      // text around them is copied as is.
      for (reference in FileReferenceLinkDetector.findInText(text).filter(FileReferenceLinkDetector::isAutoLinkable)) {
        result.append(text, offset, reference.range.first).append(link(reference))
        offset = reference.range.last + 1
      }
      result.append(text, offset, text.length)
    }

    private fun appendTag(tag: String) {
      val name = tagName(tag)
      val closing = tag.startsWith("</")
      // While a file link is buffered, every tag except its closing </a> is kept inside the link
      // content and marks the content as having markup.
      if (fileLink != null && (!closing || name != "a")) {
        linkContent.append(tag)
        linkHasMarkup = true
        return
      }

      if (closing && name == "a" && fileLink != null) {
        flushFileLink()
        result.append(tag)
        linkDepth = (linkDepth - 1).coerceAtLeast(0)
        return
      }

      // A file-reference href is detected only outside code. Self-closing pre and code tags leave
      // the depths unchanged, and a stray closing tag cannot take a depth below zero.
      when (name) {
        "a" -> if (closing) {
          linkDepth = (linkDepth - 1).coerceAtLeast(0)
        }
        else {
          linkDepth++
          if (codeDepth == 0) fileLink = href(tag)?.let(FileReferenceLinkDetector::detectHref)
        }

        "pre" -> if (!tag.endsWith("/>")) preDepth = if (closing) (preDepth - 1).coerceAtLeast(0) else preDepth + 1
        "code" -> if (!tag.endsWith("/>")) codeDepth = if (closing) (codeDepth - 1).coerceAtLeast(0) else codeDepth + 1
      }
      result.append(tag)
    }

    private fun flushFileLink() {
      val reference = fileLink ?: return
      // Backslashes become '/' before the comparison, so link text src\Main.kt matches a target
      // src/Main.kt and the content is replaced by the escaped label; text with markup, or text
      // that differs, keeps the buffered content.
      val written = linkText.toString().trim().replace('\\', '/')
      val content: CharSequence = if (!linkHasMarkup && written == reference.target) escape(reference.label) else linkContent
      result.append(content)
      fileLink = null
      linkContent.setLength(0)
      linkText.setLength(0)
      linkHasMarkup = false
    }

    /**
     * Takes the double-quoted, single-quoted or unquoted value, whichever is non-empty; href=""
     * therefore gives null.
     */
    private fun href(tag: String): String? =
      hrefRegex.find(tag)?.groupValues?.drop(1)?.firstNotNullOfOrNull { it.takeIf(String::isNotEmpty) }

    /**
     * Comments end after "-->" and other tags at the first '>'; an unterminated tag runs to the
     * end of the HTML.
     */
    private fun tagEnd(start: Int): Int {
      if (html.startsWith("<!--", start)) {
        val end = html.indexOf("-->", start)
        return if (end < 0) html.length else end + 3
      }
      val end = html.indexOf('>', start)
      return if (end < 0) html.length else end + 1
    }

    /**
     * Reads letters and digits after "<" or "</" and lowercases them; "<!--" and similar give an
     * empty name, which matches no case in appendTag.
     */
    private fun tagName(tag: String): String {
      var offset = if (tag.startsWith("</")) 2 else 1
      val start = offset
      while (offset < tag.length && tag[offset].isLetterOrDigit()) offset++
      return tag.substring(start, offset).lowercase()
    }
  }

  private const val placeholderPrefix = "AIRFILEMENTIONPLACEHOLDER"
  private val hrefRegex = Regex("""href\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'>]+))""", RegexOption.IGNORE_CASE)
}

package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.openapi.util.text.StringUtil
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.Locale
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser

/**
 * Rewrites file references and issue mentions in a message's markdown into links. Results are
 * cached per message text; an incomplete message is linked only up to its stable prefix
 * ([stableLength]).
 */
class AirAhpFileLinks(
  val sessionUuid: String,
  private val issues: AirAhpIssueLinks = AirAhpIssueLinks.NONE,
  private val targets: AirAhpFileLinkTargets = AirAhpFileLinkTargets.NONE,
) {

  /** The most recently used results, up to [MAX_REMEMBERED_TEXTS]; evicted ones are relinked on demand. */
  private val linkedTexts = Collections.synchronizedMap(
    object : LinkedHashMap<Triple<String, String, Boolean>, String>(16, 0.75f, true) {
      // With access order on, each lookup moves its entry to the end, so the entry dropped once
      // the map exceeds MAX_REMEMBERED_TEXTS is the one used least recently.
      override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Triple<String, String, Boolean>, String>): Boolean =
        size > MAX_REMEMBERED_TEXTS
    }
  )

  /**
   * The key includes complete because the same text yields a different result when it is cut to
   * its stable prefix.
   */
  fun linked(messageId: String, markdown: String, complete: Boolean): String =
    linkedTexts.getOrPut(Triple(messageId, markdown, complete)) {
      link(messageId, if (complete) markdown else markdown.substring(0, stableLength(markdown)))
    }

  private fun link(messageId: String, markdown: String): String {
    if (markdown.isEmpty()) return markdown
    val edits = mutableListOf<Edit>()
    Walker(messageId, markdown, edits).walk(treeOf(markdown))
    if (edits.isEmpty()) return markdown
    val builder = StringBuilder(markdown.length + edits.size * 64)
    var offset = 0
    // An edit overlapping an earlier one is skipped.
    for (edit in edits.sortedBy { it.start }) {
      // Edits are sorted by start, so the earliest edit wins an overlap and later overlapping ones
      // are dropped.
      if (edit.start < offset) continue
      builder.append(markdown, offset, edit.start).append(edit.replacement)
      offset = edit.end
    }
    builder.append(markdown, offset, markdown.length)
    return builder.toString()
  }

  /**
   * Length of the prefix that can be linked safely: it ends after the last whitespace and,
   * within the last paragraph, before a backtick or bracket that may still be closed.
   */
  private fun stableLength(markdown: String): Int {
    var cut = markdown.length
    cut = if (cut == 0 || markdown[cut - 1].isWhitespace()) {
      cut
    }
    else {
      // When the text ends mid-word, the cut falls just after the last whitespace, e.g. "see
      // foo.k" gives 4. With no whitespace, indexOfLast returns -1 and the cut is 0.
      markdown.indexOfLast { it.isWhitespace() } + 1
    }
    if (cut == 0) return 0
    val prefix = markdown.substring(0, cut)
    // Offset just past the last blank line; tokens ending at or before it belong to finished
    // paragraphs.
    val lastParagraph = BLANK_LINE.findAll(prefix).lastOrNull()?.let { it.range.last + 1 } ?: 0
    var open = cut
    fun visit(node: ASTNode) {
      // Once open moves back, later tokens start at or after it and are ignored, so the first
      // unclosed opener in the last paragraph sets the cut.
      if (node.endOffset <= lastParagraph || node.startOffset >= open || node.type in CLOSED) return
      if (node.children.isNotEmpty()) {
        node.children.forEach { visit(it) }
        return
      }
      val opens = when (node.type) {
        // A backtick left outside a code span is unmatched and may still be closed by text still
        // to come.
        MarkdownTokenTypes.BACKTICK -> node.parent?.type != MarkdownElementTypes.CODE_SPAN
        MarkdownTokenTypes.LBRACKET -> mayOpenALink(prefix, node.endOffset)
        else -> false
      }
      if (opens && node.startOffset >= lastParagraph) {
        // For an image, the cut goes before the `!` so a lone `!` is not left at the end of the
        // prefix.
        open = if (node.type == MarkdownTokenTypes.LBRACKET && prefix.getOrNull(node.startOffset - 1) == '!') node.startOffset - 1
        else node.startOffset
      }
    }
    visit(treeOf(prefix))
    return open
  }

  /** Whether a `[` may still become a link: true unless its `]` is followed by something other than `(`, `[`, `:` or the end. */
  private fun mayOpenALink(prefix: String, afterBracket: Int): Boolean {
    // This is the first `]` after the bracket, with no nesting. For "[a] b" the `]` is followed by
    // a space, so this returns false.
    val close = prefix.indexOf(']', afterBracket)
    if (close < 0) return true
    return when (prefix.getOrNull(close + 1)) {
      // null means the prefix ends right after `]`, so a destination may still follow.
      null, '(', '[', ':' -> true
      else -> false
    }
  }

  private class Edit(val start: Int, val end: Int, val replacement: String)

  private class ProseLink(val range: IntRange, val label: String, val destination: String)

  private inner class Walker(
    private val messageId: String,
    private val text: String,
    private val edits: MutableList<Edit>,
  ) {
    /** Consecutive tokens of one prose run, so a link spanning a `*` is found whole. */
    private var runStart = -1
    /**
     * Tokens extend the run only while they are contiguous: the next token must start where the
     * run ends.
     */
    private var runEnd = -1

    /** Depth of an open authored `<a>`: its contents are not linked. */
    private var htmlLinkDepth = 0

    fun walk(root: ASTNode) {
      visit(root, inLink = false)
      // Links a run that reaches the end of the text.
      flush()
    }

    private fun visit(node: ASTNode, inLink: Boolean) {
      when (node.type) {
        MarkdownElementTypes.CODE_SPAN -> {
          // Flushing before every construct keeps a prose run from spanning code, links or HTML.
          flush()
          if (!inLink && htmlLinkDepth == 0) codeSpan(node)
        }
        MarkdownElementTypes.INLINE_LINK -> {
          flush()
          if (!inLink && htmlLinkDepth == 0) authoredLink(node, image = false)
        }
        MarkdownElementTypes.IMAGE -> {
          flush()
          // Images are handled even inside a link or an open `<a>`, and their alt text is never
          // treated as prose.
          node.findChildOfType(MarkdownElementTypes.INLINE_LINK)?.let { authoredLink(it, image = true) }
        }
        MarkdownElementTypes.LINK_DEFINITION -> {
          flush()
          node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.let { destination(it) }
        }
        MarkdownElementTypes.AUTOLINK -> {
          flush()
          if (!inLink && htmlLinkDepth == 0) autolink(node)
        }
        in SKIPPED -> flush()
        MarkdownTokenTypes.HTML_TAG -> {
          flush()
          htmlTag(node)
        }
        else -> {
          if (node.children.isEmpty()) leaf(node) else node.children.forEach { visit(it, inLink) }
        }
      }
    }

    private fun leaf(node: ASTNode) {
      val parentType = node.parent?.type
      val prose = htmlLinkDepth == 0 && (
        node.type in PROSE_TOKENS ||
        node.type in DELIMITER_TOKENS && (parentType == null || parentType !in DELIMITED))
      if (!prose) {
        flush()
        return
      }
      if (runStart >= 0 && runEnd == node.startOffset) {
        runEnd = node.endOffset
      }
      else {
        flush()
        runStart = node.startOffset
        runEnd = node.endOffset
      }
    }

    /** Links the file references and issues found in the pending prose run. */
    private fun flush() {
      if (runStart < 0) return
      val start = runStart
      val prose = text.substring(start, runEnd)
      runStart = -1
      runEnd = -1
      // Detected ranges are relative to the run; start shifts them back to offsets in the full
      // text.
      val files = FileReferenceLinkDetector.findInText(prose)
        .filter { FileReferenceLinkDetector.isAutoLinkable(it) && !it.isDirectory }
        .mapNotNull { reference -> destinationOf(reference)?.let { ProseLink(reference.range, reference.label, destination = it) } }
      val issueLinks = issues.findInText(prose).map { ProseLink(it.range, it.text, destination = it.targetUrl) }
      var offset = 0
      for (link in (files + issueLinks).sortedBy { it.range.first }) {
        if (link.range.first < offset) continue // overlaps an earlier link
        edits.add(Edit(
          start + link.range.first,
          start + link.range.last + 1,
          "[${escapeLabel(link.label)}](${link.destination})"))
        offset = link.range.last + 1
      }
    }

    private fun codeSpan(node: ASTNode) {
      val ticks = node.children
      val open = ticks.firstOrNull()?.takeIf { it.type == MarkdownTokenTypes.BACKTICK } ?: return
      // Identity check: a span with a single backtick child has no separate closing tick.
      val close = ticks.lastOrNull()?.takeIf { it.type == MarkdownTokenTypes.BACKTICK && it !== open } ?: return
      // E.g. "` a `" gives "a", while "`  `" stays blank and keeps its spaces.
      val content = codeContent(text.substring(open.endOffset, close.startOffset))
      val span = text.substring(node.startOffset, node.endOffset)
      val reference = FileReferenceLinkDetector.detectCode(content)
      val destination = reference?.takeIf { !it.isDirectory }?.let { destinationOf(it) }
      if (destination != null) {
        // The original span, backticks included, becomes the label, e.g. [`src/A.kt`](uri).
        edits.add(Edit(node.startOffset, node.endOffset, "[$span]($destination)"))
      }
      else {
        // Otherwise the span may name an issue.
        val issue = issues.detectCode(content) ?: return
        edits.add(Edit(node.startOffset, node.endOffset, "[$span](${issue.targetUrl})"))
      }
    }

    private fun authoredLink(node: ASTNode, image: Boolean) {
      val destination = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION) ?: return
      val reference = referenceOf(destination) ?: return
      // An image is only linked when it is a raster file.
      if (image && reference.name.substringAfterLast('.', "").lowercase(Locale.ROOT) !in RASTER_EXTENSIONS) return
      val linked = destinationOf(reference) ?: return
      edits.add(Edit(destination.startOffset, destination.endOffset, linked))
      if (image) return
      // A plain label that spells out the target is replaced by the reference's label.
      val label = node.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: return
      // Drops the `[` and `]` tokens around the label.
      val inner = label.children.drop(1).dropLast(1)
      // A label holding emphasis, code or other nested elements is left as written.
      if (inner.isEmpty() || !inner.all { it.children.isEmpty() && it.type in PROSE_TOKENS }) return
      // Backslashes become `/` before the comparison, so `[src\A.kt](src/A.kt)` still counts as
      // spelling out a target of src/A.kt.
      val written = text.substring(inner.first().startOffset, inner.last().endOffset).trim().replace('\\', '/')
      if (written == reference.target) {
        edits.add(Edit(inner.first().startOffset, inner.last().endOffset, escapeLabel(reference.label)))
      }
    }

    private fun destination(node: ASTNode) {
      val reference = referenceOf(node) ?: return
      val linked = destinationOf(reference) ?: return
      edits.add(Edit(node.startOffset, node.endOffset, linked))
    }

    private fun autolink(node: ASTNode) {
      // The node includes the angle brackets.
      val target = text.substring(node.startOffset, node.endOffset).removePrefix("<").removeSuffix(">")
      val reference = FileReferenceLinkDetector.detectHref(target)?.takeIf { !it.isDirectory } ?: return
      val linked = destinationOf(reference) ?: return
      // The visible label is the autolink text without its angle brackets.
      edits.add(Edit(node.startOffset, node.endOffset, "[${escapeLabel(target)}](${linked})"))
    }

    private fun referenceOf(destination: ASTNode): AirFileReference? {
      val s = text.substring(destination.startOffset, destination.endOffset)
      // Normalize the markdown destination, then unescape its XML entities.
      val attribute = LinkMap.Builder.normalizeDestination(s, true)
      return FileReferenceLinkDetector.detectHref(StringUtil.unescapeXmlEntities(attribute.toString()))
        ?.takeIf { !it.isDirectory }
    }

    /** The target URI of a reference, with `#L` and its line when it has one. */
    private fun destinationOf(reference: AirFileReference): String? {
      val uri = targets.uriOf(messageId, reference.path) ?: return null
      val linked = uri + (reference.line?.let { "#L$it" } ?: "")
      // A parenthesis in the URI must not end the inline destination early.
      return if (linked.contains('(') || linked.contains(')')) "<$linked>" else linked
    }

    private fun htmlTag(node: ASTNode) {
      val tag = text.substring(node.startOffset, node.endOffset)
      when {
        HTML_LINK_CLOSE.containsMatchIn(tag) ->
          htmlLinkDepth = (htmlLinkDepth - 1).coerceAtLeast(0)
        // A self-closing `<a .../>` opens nothing.
        HTML_LINK_OPEN.containsMatchIn(tag) && !tag.endsWith("/>") ->
          htmlLinkDepth++
      }
    }
  }

  companion object {
    private const val MAX_REMEMBERED_TEXTS: Int = 512

    private fun treeOf(markdown: String): ASTNode = MarkdownParser(GFMFlavourDescriptor()).buildMarkdownTreeFromString(markdown)

    // One space is stripped from each side of a code span only when both are present
    // and the content is not blank.
    private fun codeContent(raw: String): String =
      if (raw.length >= 2 && raw.first() == ' ' && raw.last() == ' ' && !raw.isBlank()) raw.substring(1, raw.length - 1)
      else raw

    /** Backslash-escapes the characters in [LABEL_SPECIALS]. */
    private fun escapeLabel(label: String): String {
      val builder = StringBuilder(label.length)
      for (c in label) {
        if (c in LABEL_SPECIALS) builder.append('\\')
        builder.append(c)
      }
      return builder.toString()
    }

    private const val UNRESERVED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
    private const val HEX = "0123456789ABCDEF"
    private val RASTER_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "webp")

    /** Characters that change how a label around them parses. */
    private const val LABEL_SPECIALS = """\`*_[]<>~|$!"""

    private val PROSE_TOKENS = setOf(
      MarkdownTokenTypes.TEXT, MarkdownTokenTypes.WHITE_SPACE, MarkdownTokenTypes.EOL,
      MarkdownTokenTypes.COLON, MarkdownTokenTypes.SINGLE_QUOTE, MarkdownTokenTypes.DOUBLE_QUOTE,
      MarkdownTokenTypes.LPAREN, MarkdownTokenTypes.RPAREN,
      MarkdownTokenTypes.LBRACKET, MarkdownTokenTypes.RBRACKET,
      MarkdownTokenTypes.LT, MarkdownTokenTypes.GT,
      MarkdownTokenTypes.EXCLAMATION_MARK, MarkdownTokenTypes.BAD_CHARACTER)

    // Emphasis delimiters count as prose only when they do not delimit emphasis, as in `src/**/*.ts`.
    private val DELIMITER_TOKENS = setOf(MarkdownTokenTypes.EMPH, GFMTokenTypes.TILDE)
    private val DELIMITED = setOf(
      MarkdownElementTypes.EMPH, MarkdownElementTypes.STRONG, GFMElementTypes.STRIKETHROUGH)

    /** Code, raw HTML, math and existing targets are not prose, and their contents are final. */
    private val SKIPPED = setOf(
      MarkdownElementTypes.CODE_FENCE, MarkdownElementTypes.CODE_BLOCK, MarkdownElementTypes.HTML_BLOCK,
      MarkdownElementTypes.FULL_REFERENCE_LINK, MarkdownElementTypes.SHORT_REFERENCE_LINK,
      GFMElementTypes.INLINE_MATH, GFMElementTypes.BLOCK_MATH,
      GFMTokenTypes.GFM_AUTOLINK, MarkdownTokenTypes.EMAIL_AUTOLINK)

    /** Constructs already complete in the tree; tokens inside them do not hold the prefix back. */
    private val CLOSED = setOf(
      MarkdownElementTypes.CODE_FENCE, MarkdownElementTypes.CODE_BLOCK, MarkdownElementTypes.HTML_BLOCK,
      MarkdownElementTypes.CODE_SPAN, MarkdownElementTypes.INLINE_LINK,
      MarkdownElementTypes.FULL_REFERENCE_LINK, MarkdownElementTypes.SHORT_REFERENCE_LINK,
      MarkdownElementTypes.IMAGE, MarkdownElementTypes.LINK_DEFINITION, MarkdownElementTypes.AUTOLINK,
      GFMElementTypes.INLINE_MATH, GFMElementTypes.BLOCK_MATH)

    private val BLANK_LINE = Regex("\\n[ \\t]*\\n")

    /**
     * \b keeps tags such as `<abbr>` and `<aside>` from counting as links.
     */
    private val HTML_LINK_OPEN = Regex("^<a\\b", RegexOption.IGNORE_CASE)
    private val HTML_LINK_CLOSE = Regex("^</a\\s*>", RegexOption.IGNORE_CASE)

    /** Percent-encodes one path component, so `/` and every other reserved byte are data. */
    fun encodeComponent(value: String): String {
      val builder = StringBuilder()
      for (b in value.toByteArray(Charsets.UTF_8)) {
        // Each byte is mapped to a char from 0 to 255, so only ASCII unreserved bytes pass through
        // unchanged.
        val c = b.toInt().and(0xFF).toChar()
        if (c in UNRESERVED) {
          builder.append(c)
        }
        else {
          // Each byte becomes a high and a low hex digit, e.g. "a b/é" becomes "a%20b%2F%C3%A9".
          builder.append('%').append(HEX[b.toInt().and(0xFF).ushr(4)]).append(HEX[b.toInt().and(0x0F)])
        }
      }
      return builder.toString()
    }

    /** `null` for a malformed escape or for bytes that are not valid UTF-8. */
    fun decodeComponent(segment: String): String? {
      val bytes = ByteArrayOutputStream(segment.length)
      var index = 0
      while (index < segment.length) {
        val charAt = segment[index]
        if (charAt == '%') {
          // A truncated or non-hex escape, as in "%4" or "%zz", makes the whole segment invalid.
          val high = segment.getOrNull(index + 1)?.digitToIntOrNull(16) ?: return null
          val low = segment.getOrNull(index + 2)?.digitToIntOrNull(16) ?: return null
          bytes.write((high shl 4) or low)
          index += 3
        }
        else {
          val end = if (charAt.isHighSurrogate() && segment.getOrNull(index + 1)?.isLowSurrogate() == true) index + 2 else index + 1
          bytes.write(segment.substring(index, end).toByteArray(Charsets.UTF_8))
          index = end
        }
      }
      // Bytes that do not round-trip through UTF-8 are rejected.
      val decoded = bytes.toByteArray()
      val text = String(decoded, Charsets.UTF_8)
      // E.g. "%FF" decodes to a replacement character that re-encodes to different bytes, so the
      // result is null.
      return if (text.toByteArray(Charsets.UTF_8).contentEquals(decoded)) text else null
    }
  }
}

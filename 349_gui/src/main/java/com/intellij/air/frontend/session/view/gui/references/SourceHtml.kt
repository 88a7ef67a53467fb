/*
 * Turns raw HTML inside markdown into either sanitized markup or visible, escaped source text,
 * using one tag and attribute safelist throughout. parseWithShownSourceHtml rewrites the markdown
 * first, so HTML blocks that would not survive sanitizing stop being HTML blocks. The generating
 * providers then render each inline tag on its own and each remaining block as a whole when
 * possible, or part by part otherwise. The media helpers pick video and audio sources out of a
 * block, and applySourceHtmlBlock keeps a caller-owned stack of elements left open across blocks.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.openapi.util.text.StringUtil
import kotlin.collections.ArrayDeque
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.LeafASTNode
import org.intellij.markdown.ast.accept
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.MarkdownFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.html.entities.EntityConverter
import org.intellij.markdown.parser.MarkdownParser
import org.jsoup.nodes.Attributes
import org.jsoup.nodes.Comment
import org.jsoup.nodes.Element
import org.jsoup.nodes.Range
import org.jsoup.nodes.TextNode
import org.jsoup.parser.Parser
import org.jsoup.safety.Cleaner
import org.jsoup.safety.Safelist

/**
 * Base URI for every jsoup parse here; relative links resolve against it to https, so they pass
 * the protocol checks, while preserveRelativeLinks keeps them as written.
 */
private const val SOURCE_HTML_BASE_URI = "https://source-html.invalid/"

/**
 * Starts from an empty list, so only these tags survive; href must be http, https or mailto, and
 * img src must be http or https.
 */
private val SOURCE_HTML_SAFELIST: Safelist = Safelist.none()
  .addTags(
    "a", "b", "big", "blockquote", "br", "caption", "cite", "code", "dd", "details", "dfn", "div", "dl", "dt", "em",
    "h1", "h2", "h3", "h4", "h5", "h6", "hr", "i", "img", "kbd", "li", "ol", "p", "pre", "s", "samp", "small", "span",
    "strike", "strong", "sub", "summary", "sup", "table", "tbody", "td", "tfoot", "th", "thead", "tr", "tt", "u", "ul", "var",
  )
  .addAttributes("a", "href")
  .addAttributes("img", "src", "alt", "width", "height")
  .also { list -> listOf("div", "p", "h1", "h2", "h3", "h4", "h5", "h6").forEach { list.addAttributes(it, "align") } }
  .addAttributes("td", "align", "colspan", "rowspan", "valign")
  .addAttributes("th", "align", "colspan", "rowspan", "valign")
  .addAttributes("ol", "start")
  .addProtocols("a", "href", "http", "https", "mailto")
  .addProtocols("img", "src", "http", "https")
  .preserveRelativeLinks(true)

/**
 * Root type given to parseInline when a block's content is reparsed as inline markdown.
 */
private val SOURCE_HTML_BLOCK = IElementType("AIR_SOURCE_HTML_BLOCK")

private val MEDIA_ELEMENTS = setOf("video", "audio")

/**
 * The lookahead stops prefixes: "<video>" and "<audio src=x>" match, "<videos>" does not, and "$"
 * accepts a bare "<video" at the end.
 */
private val MEDIA_OPEN_TAG = Regex("<(?:video|audio)(?=[\\s/>]|$)", RegexOption.IGNORE_CASE)

private val MEDIA_CLOSE_TAG = Regex("</(?:video|audio)\\s*>", RegexOption.IGNORE_CASE)

/**
 * Matches closing video, audio, source or track tags, and opening source or track tags.
 */
private val MEDIA_INNER_TAG = Regex("</(?:video|audio|source|track)\\s*>|<(?:source|track)(?=[\\s/>]|$)", RegexOption.IGNORE_CASE)

// Replaces the '<' of every shown HTML block with [escape] and parses again until no such block is left.
fun parseWithShownSourceHtml(
  markdown: String,
  escapeAll: Boolean,
  escape: String,
  parse: (String) -> ASTNode,
): ShownSourceHtmlTree {
  var text = markdown
  while (true) {
    // The tree is rebuilt every pass because each escape changes the text, and with it the block
    // offsets and structure.
    val tree = parse(text)
    val starts = shownHtmlBlockStarts(tree, text, escapeAll)
    if (starts.isEmpty()) return ShownSourceHtmlTree(text, tree)
    // Each start swaps one '<' for escape; offset = start + 1 skips it, so "<div>x" with escape
    // "&lt;" becomes "&lt;div>x". Starts must be ascending for this copy.
    text = buildString(text.length + starts.size * escape.length) {
      var offset = 0
      for (start in starts) {
        append(text, offset, start)
        append(escape)
        offset = start + 1
      }
      append(text, offset, text.length)
    }
  }
}

private fun shownHtmlBlockStarts(tree: ASTNode, markdown: String, escapeAll: Boolean): List<Int> {
  val starts = ArrayList<Int>()
  // Breadth-first walk; HTML_BLOCK nodes are not descended into.
  val pending = ArrayDeque(listOf(tree))
  while (pending.isNotEmpty()) {
    val node = pending.removeFirst()
    if (node.type != MarkdownElementTypes.HTML_BLOCK) {
      pending.addAll(node.children)
      continue
    }
    val html = htmlBlockSource(node, markdown) ?: continue
    // The block has at least one content token here, so first() cannot fail; indexOf gives -1 when
    // no '<' follows, which the check below skips.
    val start = markdown.indexOf('<', node.children.first { it.type == MarkdownTokenTypes.HTML_BLOCK_CONTENT }.startOffset)
    if (start >= 0 && (escapeAll || !startsWithKeptSourceHtml(html.trimStart()))) {
      starts.add(start)
    }
  }
  // The walk is not in text order, so offsets are sorted for the rewrite.
  return starts.sorted()
}

/**
 * Joins the block's content tokens with newlines; null when it has none.
 */
private fun htmlBlockSource(block: ASTNode, markdown: String): String? = block.children
  .filter { it.type == MarkdownTokenTypes.HTML_BLOCK_CONTENT }
  .takeIf { it.isNotEmpty() }
  ?.joinToString("\n") { it.getTextInNode(markdown) }

/**
 * A leading comment keeps the block, other "<!" or "<?" forms are shown, and otherwise the first
 * inline tag must open media or render as markup; with no tag the block is shown.
 */
private fun startsWithKeptSourceHtml(html: String): Boolean = when {
  html.startsWith("<!--") -> true
  html.startsWith("<!") || html.startsWith("<?") -> false
  else -> sourceHtmlTags(html).firstOrNull()?.text?.let { tag ->
    isSourceHtmlMediaOpenTag(tag) || renderSourceHtmlTag(tag, false).isMarkup
  } == true
}

/**
 * Returns null unless the HTML, after leading comments, opens with video or audio and every
 * top-level node is blank text, a comment or a media element with a source. The source is the
 * element's src, else the first source child with a non-blank src, so `<video src=" a.mp4 "
 * title="T">` gives ("a.mp4", "T").
 */
fun sourceHtmlMedia(html: String): List<SourceHtmlMedia>? {
  if (!isSourceHtmlMediaOpenTag(withoutLeadingComments(html))) return null
  val body = Parser.htmlParser().parseInput(html, SOURCE_HTML_BASE_URI).body()
  // Each "return null" in this inline map leaves the whole function.
  return body.childNodes().map {
    when {
      it is TextNode && it.isBlank || it is Comment -> null
      it is Element && it.normalName() in MEDIA_ELEMENTS -> {
        val source = it.children().firstOrNull { child -> child.normalName() == "source" && child.attr("src").isNotBlank() }
        SourceHtmlMedia(
          (it.attr("src").ifBlank { source?.attr("src").orEmpty() }.takeIf { address -> address.isNotBlank() } ?: return null).trim(),
          it.attr("title").trim(),
        )
      }
      else -> return null
    }
  }.filterNotNull().takeIf { it.isNotEmpty() }
}

/**
 * An unterminated comment yields "", which is never a media tag; the search for "-->" starts past
 * the opening "<!--".
 */
private fun withoutLeadingComments(html: String): String {
  var result = html.trimStart()
  while (result.startsWith("<!--")) {
    val end = result.indexOf("-->", startIndex = 4)
    if (end < 0) return ""
    result = result.substring(end + 3).trimStart()
  }
  return result
}

fun sourceHtmlBlockMedia(block: ASTNode, markdown: String): List<SourceHtmlMedia>? =
  htmlBlockSource(block, markdown)?.let(::sourceHtmlMedia)

/**
 * matchesAt anchors at index 0, so leading whitespace fails the match.
 */
fun isSourceHtmlMediaOpenTag(tag: String): Boolean = MEDIA_OPEN_TAG.matchesAt(tag, 0)

fun isSourceHtmlMediaInnerTag(tag: String): Boolean = MEDIA_INNER_TAG.matchesAt(tag, 0)

fun isSourceHtmlMediaCloseTag(tag: String): Boolean = MEDIA_CLOSE_TAG.matchesAt(tag, 0)

/**
 * Openings that unclosedTags reports are pushed; a closing pops only when it names the top element
 * and is otherwise ignored.
 */
fun applySourceHtmlBlock(block: ASTNode, markdown: String, openElements: ArrayDeque<String>) {
  htmlBlockSource(block, markdown)?.let(::ParsedSourceHtml)?.unclosedTags()?.forEach {
    if (it.start) {
      openElements.addLast(it.name)
    } else if (openElements.lastOrNull() == it.name) {
      openElements.removeLast()
    }
  }
}

fun sourceHtmlGeneratingProviders(flavour: MarkdownFlavourDescriptor, escapeAll: Boolean): Map<IElementType, GeneratingProvider> = mapOf(
  MarkdownTokenTypes.HTML_TAG to object : GeneratingProvider {
    override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
      visitor.consumeHtml(renderSourceHtmlTag(node.getTextInNode(text).toString(), escapeAll).html)
    }
  },
  MarkdownElementTypes.HTML_BLOCK to object : GeneratingProvider {
    override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
      val html = htmlBlockSource(node, text) ?: return
      // A block that is kept and closed is emitted whole after cleaning.
      sanitizeBlock(html)?.let {
        visitor.consumeHtml(it)
        visitor.consumeHtml("\n")
        return
      }
      val contents = node.children.filter { it.type == MarkdownTokenTypes.HTML_BLOCK_CONTENT }
      // Otherwise the content range is reparsed inline with the caller's flavour, so markdown
      // between tags still renders and every tag is sanitized on its own.
      val parts = MarkdownParser(flavour)
        .parseInline(SOURCE_HTML_BLOCK, text, contents.first().startOffset, contents.last().endOffset)
        .children
      val first = parts.firstOrNull { it.type != MarkdownTokenTypes.WHITE_SPACE }
      // Literal mode: for an unclosed "<pre>", a following "*x*" is emitted as typed rather than
      // as emphasis.
      val literal = first?.type == MarkdownTokenTypes.HTML_TAG &&
        renderSourceHtmlTag(first.getTextInNode(text).toString(), escapeAll).elementName == "pre"
      parts.forEach {
        if (literal) it.consumeLiterally(visitor, text, escapeAll) else when (it) {
          is LeafASTNode -> visitor.visitLeaf(it)
          else -> it.accept(visitor)
        }
      }
      visitor.consumeHtml("\n")
    }
  },
)

private fun ASTNode.consumeLiterally(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, escapeAll: Boolean) {
  when {
    type == MarkdownTokenTypes.HTML_TAG -> visitor.consumeHtml(renderSourceHtmlTag(getTextInNode(text).toString(), escapeAll).html)
    // Block quote markers are dropped.
    type == MarkdownTokenTypes.BLOCK_QUOTE -> Unit
    // Leaf text gets entity conversion while backslash escapes stay as typed.
    this is LeafASTNode -> visitor.consumeHtml(EntityConverter.replaceEntities(getTextInNode(text), true, false))
    else -> children.forEach { it.consumeLiterally(visitor, text, escapeAll) }
  }
}

/**
 * Comments render as empty markup and are dropped; tags failing the safelist come back escaped
 * with isMarkup false. "</Div >" is parsed as "<Div >" and renders "</div>".
 */
fun renderSourceHtmlTag(tag: String, escapeAll: Boolean): RenderedSourceHtmlTag {
  if (escapeAll) return RenderedSourceHtmlTag(StringUtil.escapeXmlEntities(tag), isMarkup = false)
  if (tag.startsWith("<!--")) return RenderedSourceHtmlTag("", isMarkup = true)

  val isClosing = tag.startsWith("</")
  // A closing tag is parsed as the matching opening tag to sanitize its name.
  val tokenToParse = if (isClosing) "<${tag.substring(2)}" else tag
  val sanitized = sanitizeTag(tokenToParse) ?: return RenderedSourceHtmlTag(StringUtil.escapeXmlEntities(tag), isMarkup = false)
  return RenderedSourceHtmlTag(if (isClosing) "</${sanitized.name}>" else sanitized.openTagHtml(), isMarkup = true, elementName = sanitized.name)
}

internal fun sanitizeTag(tag: String): SanitizedTag? {
  // The XML parser reads the single tag; null when it yields no element or a rejected one.
  val parsed = Parser.xmlParser().parseInput(tag, SOURCE_HTML_BASE_URI).children().firstOrNull() ?: return null
  if (!parsed.isKept()) return null
  val name = parsed.normalName()
  return SanitizedTag(name, Attributes().also { attrs ->
    parsed.attributes().forEach {
      // Attribute keys are lowercased; `<a href="javascript:x" title="t">` keeps no attributes,
      // since title is not listed and the protocol fails.
      if (SOURCE_HTML_SAFELIST.isSafeAttribute(name, parsed, it)) attrs.put(it.key.lowercase(), it.value)
    }
  })
}

private fun sanitizeBlock(html: String): String? {
  val source = ParsedSourceHtml(html)
  if (!source.isKeptAndClosed()) return null
  // Pretty printing is off so the block's own whitespace is kept; the Cleaner copies only
  // safelisted content into a new document.
  source.document.outputSettings().prettyPrint(false)
  return Cleaner(SOURCE_HTML_SAFELIST).clean(source.document).body().html()
}

/**
 * True when positions are tracked and the node was written in the source rather than inserted by
 * the parser.
 */
internal fun Range.isExplicit(): Boolean = isTracked && !isImplicit

/**
 * Parses with GFM and keeps only HTML_TAG tokens, with their offsets in html.
 */
internal fun sourceHtmlTags(html: String): List<SourceHtmlTag> =
  MarkdownParser(GFMFlavourDescriptor()).parseInline(SOURCE_HTML_BLOCK, html, 0, html.length).children
    .filter { it.type == MarkdownTokenTypes.HTML_TAG }
    .map { SourceHtmlTag(it.startOffset, it.getTextInNode(html).toString()) }

/**
 * Tags must be on the safelist, and an img is rejected without a src or with one failing the
 * protocol check, such as "data:".
 */
internal fun Element.isKept(): Boolean {
  val name = normalName()
  if (!SOURCE_HTML_SAFELIST.isSafeTag(name)) return false
  if (name != "img") return true
  // Images are kept only with a safe source.
  val source = attribute("src") ?: return false
  return SOURCE_HTML_SAFELIST.isSafeAttribute(name, this, source)
}

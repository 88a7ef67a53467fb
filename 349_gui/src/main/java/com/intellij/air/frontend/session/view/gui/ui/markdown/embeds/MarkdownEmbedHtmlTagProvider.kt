/*
 * Renders each HTML tag node according to its text. A source-media open tag becomes an anchor
 * built from the text between it and its matching close tag. An inner tag renders as an empty
 * string when an earlier open tag in the same parent builds a link, so its content is not shown
 * twice. Any other tag, and any media tag whose link cannot be built, goes to the fallback
 * provider. Both matching walks look only at HTML_TAG siblings under the same parent.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.references.isSourceHtmlMediaCloseTag
import com.intellij.air.frontend.session.view.gui.references.isSourceHtmlMediaInnerTag
import com.intellij.air.frontend.session.view.gui.references.isSourceHtmlMediaOpenTag
import com.intellij.air.frontend.session.view.gui.references.sourceHtmlMedia
import com.intellij.openapi.util.text.StringUtil
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator

/**
 * Replaces inline source media tags with links to their embeds; inner tags of such media render as nothing.
 */
internal class MarkdownEmbedHtmlTagProvider(
  private val fallback: GeneratingProvider,
  private val restoreSource: (String) -> String,
) : GeneratingProvider {
  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
    val tag = node.getTextInNode(text).toString()
    val html = when {
      tag.isSourceHtmlMediaOpenTag() -> linkHtml(text, node)
      // The last let turns a built link into "". The inner tag is hidden only when its open tag
      // renders a link itself; otherwise the null result sends it to the fallback.
      tag.isSourceHtmlMediaInnerTag() -> openMediaTag(node, text)?.let { linkHtml(text, it) }?.let { "" }
      else -> null
    }
    if (html == null) {
      fallback.processNode(visitor, text, node)
      return
    }

    visitor.consumeHtml(html)
  }

  /** The open tag up to its close tag, if any, parsed into a link to its embed. */
  private fun linkHtml(text: String, open: ASTNode): String? {
    val start = open.startOffset
    var end = open.endOffset
    // The forward scan stops at another open tag. An unclosed open tag therefore covers only its
    // own text, because end stays at open.endOffset.
    for (sibling in siblingTags(open, before = false)) {
      val tagText = sibling.getTextInNode(text).toString()
      if (tagText.isSourceHtmlMediaOpenTag()) break
      if (tagText.isSourceHtmlMediaCloseTag()) {
        end = sibling.endOffset
        break
      }
    }
    // If the span parses to zero media, or to more than one, the result is null and the open tag
    // falls back.
    val media = text.substring(start, end).sourceHtmlMedia()?.singleOrNull() ?: return null
    val embed = media.markdownMediaEmbed(restoreSource) ?: return null
    // href and title are XML-escaped because they are placed inside an attribute and element text.
    return """<a href="${StringUtil.escapeXmlEntities(embed.href)}">${StringUtil.escapeXmlEntities(embed.title)}</a>"""
  }

  private fun openMediaTag(node: ASTNode, text: String): ASTNode? {
    // Walking backward, a close tag met before any open tag means the inner tag is outside any
    // open media, so no owner is returned.
    for (sibling in siblingTags(node, before = true)) {
      val tagText = sibling.getTextInNode(text).toString()
      when {
        tagText.isSourceHtmlMediaOpenTag() -> return sibling
        tagText.isSourceHtmlMediaCloseTag() -> return null
      }
    }
    return null
  }

  /** `HTML_TAG` siblings of [node], walking away from it before or after it. */
  private fun siblingTags(node: ASTNode, before: Boolean): Sequence<ASTNode> {
    // A node with no parent has no siblings to walk.
    val children = node.parent?.children ?: return emptySequence()
    val index = children.indexOf(node)
    // For example, with 5 children and index 2, walking before visits 1 then 0, and walking after
    // visits 3 then 4.
    val range = if (before) index - 1 downTo 0 else index + 1 until children.size

    return range.asSequence().map(children::get).filter { it.type == MarkdownTokenTypes.HTML_TAG }
  }
}

/*
 * Renders top-level markdown paragraphs that hold only images, or only source HTML media when
 * sourceMedia is set, as embed marker HTML instead of normal paragraph output. processNode asks
 * embedRun whether a paragraph qualifies and skips it when the previous whitespace-separated
 * paragraph already qualified. Otherwise it gathers the following qualifying paragraphs through
 * siblingParagraph. embedBlocks then turns the collected embeds into markers, grouping adjacent
 * images into galleries.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.references.sourceHtmlMedia
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedKind
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.html.ImageGeneratingProvider

internal class MarkdownEmbedParagraphProvider(
  private val fallback: GeneratingProvider,
  private val images: ImageGeneratingProvider,
  private val restoreSource: (String) -> String,
  private val sourceMedia: Boolean,
) : GeneratingProvider {
  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
    // A node that is not top level, or whose paragraph is not an embed run, is rendered exactly as
    // the fallback provider would render it.
    val run = node.takeIf { it.isTopLevel() }?.let { embedRun(text, it) } ?: return fallback.processNode(visitor, text, node)
    // Render the image run once, at its first paragraph; later paragraphs of the same run render nothing.
    if (siblingParagraph(node, -1)?.let { embedRun(text, it) } != null) return
    // Following paragraphs separated only by whitespace join this run while they are embed runs themselves.
    val embeds = run.toMutableList()
    var next = siblingParagraph(node, +1)
    // The loop ends at the first paragraph that is not an embed run, or when siblingParagraph
    // meets a non-space node or the end of the parent.
    while (next != null) {
      embeds += embedRun(text, next) ?: break
      next = siblingParagraph(next, +1)
    }
    // For embeds [image, image, other kind, image] this emits a gallery marker, a marker for the
    // other embed, then a single-image marker.
    for (html in embedBlocks(embeds)) visitor.consumeHtml(html)
  }

  /**
   * An empty or whitespace-only paragraph gives null. In an all-image paragraph one image that
   * fails to resolve rejects the whole paragraph. With sourceMedia set, a paragraph starting with
   * an HTML tag is read from its full source text.
   */
  private fun embedRun(text: String, paragraph: ASTNode): List<TranscriptEmbed>? {
    val children = paragraph.children.filterNot { it.type in SPACE_TYPES }
    if (children.isEmpty()) return null
    if (children.all { it.type == MarkdownElementTypes.IMAGE }) {
      val embeds = children.map { embedOf(text, it) ?: return null }
      return embeds
    }
    if (sourceMedia && children.first().type == MarkdownTokenTypes.HTML_TAG) {
      return sourceHtmlMedia(paragraph.getTextInNode(text).toString())?.let { markdownMediaEmbeds(it, restoreSource) }
    }
    return null
  }

  private fun embedOf(text: String, image: ASTNode): TranscriptEmbed? {
    val ref = images.getRenderInfo(text, image) ?: return null
    // The label node includes its surrounding brackets.
    val label = restoreSource(ref.label.getTextInNode(text).toString().removePrefix("[").removeSuffix("]"))
    return TranscriptEmbed.of(
      address = restoreSource(ref.destination.toString()),
      title = label)
  }

  /**
   * Images collect until a non-image embed or the end of the list flushes them, so the output
   * keeps the input order. One pending image becomes a plain embed marker, and two or more become
   * a gallery marker.
   */
  private fun embedBlocks(embeds: List<TranscriptEmbed>): List<String> {
    val blocks = mutableListOf<String>()
    val pendingImages = mutableListOf<TranscriptEmbed>()

    fun flushImages() {
      when (pendingImages.size) {
        0 -> Unit
        1 -> blocks.add(markdownEmbedMarker(pendingImages.single()))
        else -> blocks.add(markdownGalleryMarker(pendingImages))
      }
      pendingImages.clear()
    }

    for (embed in embeds) {
      if (embed.kind == TranscriptEmbedKind.IMAGE) {
        pendingImages += embed
      }
      else {
        flushImages()
        blocks.add(markdownEmbedMarker(embed))
      }
    }
    flushImages()
    return blocks
  }

  /**
   * Walks from node in the direction of step, skipping space-type siblings, and returns the first
   * paragraph found, or null at any other sibling or past either end.
   */
  private fun siblingParagraph(node: ASTNode, step: Int): ASTNode? {
    val parent = node.parent ?: return null
    val siblings = parent.children
    var i = siblings.indexOf(node) + step
    while (i in siblings.indices) {
      siblings[i].also { sibling ->
        if (sibling.type == MarkdownElementTypes.PARAGRAPH) return sibling
        if (sibling.type !in SPACE_TYPES) return null
      }
      i += step
    }
    return null
  }

  private companion object {
    val SPACE_TYPES = setOf(MarkdownTokenTypes.WHITE_SPACE, MarkdownTokenTypes.EOL, MarkdownTokenTypes.HARD_LINE_BREAK)
  }
}

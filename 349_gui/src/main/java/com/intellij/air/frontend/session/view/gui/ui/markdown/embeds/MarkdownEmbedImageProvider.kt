/*
 * Renders an image node through its inner link's provider when the image destination is an embed
 * that shows as a link in a sentence. The destination comes from the fallback's render info. The
 * provider is looked up in providers by the type of the first child that is a link. Without a link
 * child, a provider, a destination, or that embed flag, the fallback image provider renders the
 * node.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbed
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.html.ImageGeneratingProvider

/**
 * Renders an image whose destination shows as a link in a sentence through the provider of its inner link
 * instead of as an image.
 */
internal class MarkdownEmbedImageProvider(
  private val fallback: ImageGeneratingProvider,
  private val providers: Map<IElementType, GeneratingProvider>,
) : GeneratingProvider {
  private companion object {
    /**
     * These are the link node kinds an image node may wrap. The first child of any of these types
     * is treated as the image's link.
     */
    val LINK_TYPES = setOf(
      MarkdownElementTypes.INLINE_LINK,
      MarkdownElementTypes.FULL_REFERENCE_LINK,
      MarkdownElementTypes.SHORT_REFERENCE_LINK,
    )
  }

  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
    val link = node.children.firstOrNull { it.type in LINK_TYPES }
    val href = fallback.getRenderInfo(text, node)?.destination?.toString()
    val linkProvider = link?.let { providers[it.type] }
    if (
      link == null ||
      linkProvider == null ||
      href == null ||
      TranscriptEmbed.of(href, "")?.showsAsLinkInSentence != true
    ) {
      fallback.processNode(visitor, text, node)
      return
    }

    // The link child is passed, not the image node, so the output is what that link provider
    // produces for the link.
    linkProvider.processNode(visitor, text, link)
  }
}

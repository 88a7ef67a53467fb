/*
 * Turns top-level HTML blocks that hold source media into embed marker HTML. Nested blocks, blocks
 * with no media and media that yield no embeds all go to the fallback provider.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import com.intellij.air.frontend.session.view.gui.references.sourceHtmlBlockMedia
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator

/**
 * Replaces top-level HTML blocks of source media with embed markers.
 */
internal class MarkdownEmbedHtmlBlockProvider(
  private val fallback: GeneratingProvider,
  private val restoreSource: (String) -> String,
) : GeneratingProvider {
  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
    // Each step can yield null: the node is not top level, the block holds no media, or the media
    // cannot become embeds. Any of these sends the node to the fallback.
    val embeds = node.takeIf(ASTNode::isTopLevel)
      ?.sourceHtmlBlockMedia(text)
      ?.markdownMediaEmbeds(restoreSource)
    if (embeds == null) {
      fallback.processNode(visitor, text, node)
      return
    }

    // A non-null but empty list emits nothing, so the block renders as empty rather than through
    // the fallback.
    for (embed in embeds) {
      visitor.consumeHtml(markdownEmbedMarker(embed))
    }
  }
}

/*
 * Turns each complete fenced block that sits directly under the document root into an empty div
 * placeholder when isDiagramFence accepts it, with the source carried in a data attribute. Every
 * other node goes to the fallback provider unchanged.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator

/**
 * Replaces complete top-level diagram fences with a placeholder element carrying the encoded source;
 * every other node is handled by the fallback provider.
 */
class MarkdownGraphicsGeneratingProvider(
  private val fallback: GeneratingProvider,
  private val restoreSource: (String) -> String,
) : GeneratingProvider {
  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: ASTNode) {
    // True only for a direct child of the root: root → fence gives true, but root → list → item →
    // fence gives false, so nested fences are never replaced.
    val isTopLevelNode = node.parent != null && node.parent?.parent == null
    val fence = node.toFence(text, isTopLevelNode)
    if (fence.isTopLevel && fence.isComplete) {
      val source = restoreSource(fence.source)
      if (isDiagramFence(fence.infoString, source)) {
        val attribute = if (fence.infoString == "mermaid") {
          "data-air-mermaid-source"
        }
        else {
          "data-air-svg-source"
        }
        // The value is unpadded URL-safe Base64, which uses only letters, digits, '-' and '_', so
        // it needs no HTML escaping inside the quotes.
        visitor.consumeHtml("<div $attribute=\"${encodeDiagramSource(source)}\"></div>")
        return
      }
    }
    fallback.processNode(visitor, text, node)
  }
}

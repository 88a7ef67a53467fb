/*
 * Turns Markdown fence nodes into HTML during generation, trying a math rendering first and then a
 * diagram block marker. A node that neither produces goes to the fallback provider. restoreSource
 * rewrites the fence text before diagram detection and is also passed to the math renderer.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ui.markdown.markdownBlockMarker
import com.intellij.air.frontend.session.view.gui.ui.markdown.math.markdownMathFenceHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.toFence
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator

/**
 * Renders math fences and complete diagram fences as HTML block markers,
 * delegating every other node to [fallback].
 */
internal class MarkdownGraphicsGeneratingProvider(
  private val fallback: GeneratingProvider,
  private val restoreSource: (String) -> String,
) : GeneratingProvider {
  override fun processNode(visitor: HtmlGenerator.HtmlGeneratingVisitor, text: String, node: org.intellij.markdown.ast.ASTNode) {
    val fence = toFence(node, text)
    // Math is checked before the graphics flag, so formulas still render when diagram graphics are
    // disabled.
    val renderedFormula = markdownMathFenceHtml(fence, node, text, restoreSource)
    if (renderedFormula != null) {
      visitor.consumeHtml(renderedFormula)
      return
    }

    // Fences that are not complete always fall through to the fallback.
    if (isMarkdownGraphicsEnabled() && fence.isComplete) {
      // Detection runs on the restored source, so the xml SVG check sees the rewritten text.
      val source = restoreSource(fence.source)
      if (isDiagramFence(fence.infoString, source)) {
        // Anything other than mermaid, meaning svg fences or xml fences holding SVG, is treated as
        // SVG.
        val kind = if (fenceLanguage(fence.infoString) == "mermaid") {
          MarkdownDiagramKind.MERMAID
        }
        else {
          MarkdownDiagramKind.SVG
        }
        visitor.consumeHtml(
          markdownBlockMarker(
            kind.sourceAttribute to source,
          )
        )
        return
      }
    }

    fallback.processNode(visitor, text, node)
  }
}

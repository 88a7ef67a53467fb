/*
 * Adjusts markdown link rendering so that file-reference links keep their destination while all
 * other links are sanitized. The wrapper hands rendering to the wrapped provider and only rewrites
 * the render info that provider computes.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.html.LinkGeneratingProvider
import org.intellij.markdown.html.makeXssSafeDestination

/**
 * Wraps a [LinkGeneratingProvider] so that `file:` hrefs recognized as file references pass
 * through untouched, while every other destination keeps the library's XSS filtering.
 */
internal fun LinkGeneratingProvider.keepingFileLinks(): LinkGeneratingProvider {
  val base = this
  // Reuses the base's baseURI and resolveAnchors so the behavior it inherits matches the wrapped
  // provider.
  return object : LinkGeneratingProvider(base.baseURI, base.resolveAnchors) {
    override fun renderLink(
      visitor: HtmlGenerator.HtmlGeneratingVisitor,
      text: CharSequence,
      node: ASTNode,
      info: RenderInfo,
    ) = base.renderLink(visitor, text, node, info)

    override fun getRenderInfo(text: CharSequence, node: ASTNode): RenderInfo? {
      // A null from the base means no link is rendered, and it is returned as is.
      val info = base.getRenderInfo(text, node) ?: return null
      return if (info.destination.isFileReferenceUri()) info
             else info.copy(destination = makeXssSafeDestination(info.destination))
    }
  }
}

private fun CharSequence.isFileReferenceUri(): Boolean {
  // Whitespace is trimmed before the scheme check, so a destination with leading spaces still
  // matches.
  val destination = trim().toString()
  // A case-insensitive file: prefix is not enough on its own; the detector must also return a
  // match.
  return destination.startsWith("file:", ignoreCase = true) &&
         FileReferenceLinkDetector.detectHref(destination) != null
}

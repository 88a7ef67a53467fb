/*
 * Plugs diagram blocks into HTML rendering. An element carrying the kind's source marker gets a
 * component view that renders Mermaid or SVG through the application service, passing along the
 * layout, scope and reveal hold. Elements without that marker get null from this extension.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownComponentView
import com.intellij.air.frontend.session.view.gui.ui.markdown.markdownBlockMarkerValue
import com.intellij.openapi.components.service
import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View

internal class MarkdownGraphicsViewExtension(
  private val kind: MarkdownDiagramKind,
  private val layout: MarkdownDiagramLayout,
) : ExtendableHTMLViewFactory.Extension {
  override fun invoke(element: Element, defaultView: View): View? {
    val source = element.markdownBlockMarkerValue(kind.sourceAttribute) ?: return null
    return MarkdownComponentView(element, "markdown diagram") { pane, scope, revealHold ->
      val service = service<MarkdownGraphicsRenderingService>()
      when (kind) {
        MarkdownDiagramKind.MERMAID -> service.renderMermaid(source, layout, scope, revealHold)
        MarkdownDiagramKind.SVG -> service.renderSvg(source, layout, scope, revealHold)
      }
    }
  }
}

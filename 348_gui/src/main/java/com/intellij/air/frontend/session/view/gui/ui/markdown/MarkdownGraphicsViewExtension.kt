package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.ComponentView
import javax.swing.text.Element
import javax.swing.text.View

/**
 * Creates the concrete [View] for a Markdown-source graphics placeholder.
 *
 * Placeholder `div` elements carry their encoded source in [sourceAttribute].
 * This extension identifies those placeholder elements, decodes the attribute, and
 * delegates Swing view creation to [createView].
 */
internal abstract class MarkdownGraphicsViewExtension(private val sourceAttribute: String) : ExtendableHTMLViewFactory.Extension {
  /**
   * Returning null passes the element on to the default view: non-div elements, a missing
   * attribute or an undecodable source all take this path.
   */
  override fun invoke(element: Element, defaultView: View): View? {
    if (!element.name.equals("div", ignoreCase = true)) return null
    val encodedSource = element.attributes.getAttribute(sourceAttribute) ?: return null
    val source = decodeDiagramSource(encodedSource.toString()) ?: return null
    return createView(element, source)
  }

  protected abstract fun createView(element: Element, source: String): ComponentView
}

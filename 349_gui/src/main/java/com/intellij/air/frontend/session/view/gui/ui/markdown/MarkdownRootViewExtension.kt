/*
 * Swaps in MarkdownRootView for the top-level html element's plain BlockView; returning null
 * leaves other views unchanged.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.BlockView
import javax.swing.text.html.HTML

/**
 * Replaces the plain `BlockView` of the top-level `html` element with [MarkdownRootView].
 */
object MarkdownRootViewExtension : ExtendableHTMLViewFactory.Extension {
  override fun invoke(element: Element, view: View): View? {
    // Exact class match, so BlockView subclasses are not replaced.
    if (view.javaClass != BlockView::class.java) return null
    if (!element.name.equals(HTML.Tag.HTML.toString(), ignoreCase = true)) return null
    return MarkdownRootView(element)
  }
}

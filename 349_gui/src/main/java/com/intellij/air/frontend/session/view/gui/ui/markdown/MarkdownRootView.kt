package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.Element
import javax.swing.text.html.BlockView

/**
 * Root block view that lets its [MarkdownHtmlPane] wrap the layout run by `setSize`.
 */
internal class MarkdownRootView(element: Element) : BlockView(element, Y_AXIS) {
  override fun setSize(width: Float, height: Float) {
    val pane = container as? MarkdownHtmlPane
    // Outside a MarkdownHtmlPane, plain block layout is used.
    if (pane == null) {
      super.setSize(width, height)
      return
    }
    pane.layOutViewTree { super.setSize(width, height) }
  }
}

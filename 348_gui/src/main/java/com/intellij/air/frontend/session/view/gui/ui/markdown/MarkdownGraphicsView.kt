package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.Component
import javax.swing.text.ComponentView
import javax.swing.text.Element
import javax.swing.text.View

/**
 * Common Swing view base used by Markdown-rendered graphics.
 *
 * When a view's component changes its preferred size, this base keeps the
 * surrounding HTML layout in sync with the new preferred size.
 */
internal abstract class MarkdownGraphicsView(element: Element) : ComponentView(element) {
  protected abstract fun render(): Component

  final override fun createComponent(): Component {
    val component = render()
    // Null when the view sits in another container. Then only the view hierarchy is told about the
    // new size.
    val pane = container as? MarkdownHtmlPane
    // Without this, the HTML layout would keep the graphic's old size after its component changes
    // preferred size.
    component.addPropertyChangeListener("preferredSize") {
      preferenceChanged(null, true, true)
      pane?.contentPreferredSizeChanged()
    }
    return component
  }

  /**
   * Graphics take up extra horizontal space but never stretch vertically.
   */
  override fun getResizeWeight(axis: Int): Int = if (axis == View.X_AXIS) 1 else 0
}

/*
 * Scrollable wrapper that pins content to the top of a transparent panel. It keeps its width
 * matched to the viewport so only vertical scrolling occurs, and scales its scroll steps with the
 * visible area.
 */
package com.intellij.air.frontend.llm.impl.settings

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.Scrollable
import javax.swing.SwingConstants

private class SettingsScrollContent(content: JComponent) : JPanel(BorderLayout()), Scrollable {
  init {
    isOpaque = false
    // NORTH keeps the content at its preferred height instead of stretching it over the panel.
    add(content, BorderLayout.NORTH)
  }

  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

  /**
   * One unit step is a tenth of the visible extent, never below 1: a 250-pixel-high view moves 25
   * pixels, and a 5-pixel view moves 1.
   */
  override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int =
    ((if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width) / 10)
      .coerceAtLeast(1)

  override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int =
    if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width

  override fun getScrollableTracksViewportWidth(): Boolean = true

  /**
   * Returning false lets the height exceed the viewport, which is what allows vertical scrolling.
   */
  override fun getScrollableTracksViewportHeight(): Boolean = false
}

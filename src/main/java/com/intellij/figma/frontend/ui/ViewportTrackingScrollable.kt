package com.intellij.figma.frontend.ui

import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.Scrollable
import javax.swing.SwingConstants

/**
 * Default [Scrollable] for scroll pane content panels.
 *
 * Implementations must be [JComponent]s — `preferredSize` is read from the receiver. All
 * scroll-policy callbacks have defaults:
 *  - [getPreferredScrollableViewportSize] returns the panel's [JComponent.getPreferredSize].
 *  - [getScrollableUnitIncrement] returns 1/10 of the viewport edge along the scroll axis.
 *  - [getScrollableBlockIncrement] returns the full viewport edge along the scroll axis.
 *  - [getScrollableTracksViewportWidth] is `true`; height is `false`.
 *
 * Override on a per-panel basis where finer control is needed.
 */
internal interface ViewportTrackingScrollable : Scrollable {

  /**
   * Throws ClassCastException if an implementation is not a JComponent.
   */
  override fun getPreferredScrollableViewportSize(): Dimension = (this as JComponent).preferredSize

  /**
   * Integer division, so a 95px-tall viewport scrolls 9px per unit, and a viewport under 10px tall
   * scrolls 0.
   */
  override fun getScrollableUnitIncrement(
    visibleRect: java.awt.Rectangle, orientation: Int, direction: Int,
  ): Int = if (orientation == SwingConstants.VERTICAL) visibleRect.height / 10 else visibleRect.width / 10

  override fun getScrollableBlockIncrement(
    visibleRect: java.awt.Rectangle, orientation: Int, direction: Int,
  ): Int = if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width

  /**
   * Content is laid out at the viewport width, so there is no horizontal scrolling; height is not
   * tracked, so content scrolls vertically.
   */
  override fun getScrollableTracksViewportWidth(): Boolean = true

  override fun getScrollableTracksViewportHeight(): Boolean = false
}

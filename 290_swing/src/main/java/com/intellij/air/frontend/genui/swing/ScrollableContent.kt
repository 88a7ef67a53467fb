package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.JPanel
import javax.swing.Scrollable

/**
 * A scroll pane's view whose width always tracks the viewport, so the content re-wraps to the
 * available width; its height tracks the viewport only while [tracksHeight] returns true.
 */
class ScrollableContent(private val tracksHeight: () -> Boolean = { false }) : JPanel(BorderLayout()), Scrollable {
  init {
    isOpaque = true
  }

  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize
  override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(16)
  override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = visibleRect.height
  // This keeps any horizontal scrollbar from appearing, because the view is always exactly as wide
  // as the viewport.
  override fun getScrollableTracksViewportWidth(): Boolean = true
  // When this is false, the view keeps its preferred height and scrolls vertically.
  override fun getScrollableTracksViewportHeight(): Boolean = tracksHeight()
}

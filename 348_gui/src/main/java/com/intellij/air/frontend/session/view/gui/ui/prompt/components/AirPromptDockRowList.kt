/*
 * Stacks rows vertically and, inside a scroll pane, keeps them at viewport width while scrolling
 * vertically by one scaled row per unit step and one visible height per block step.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Rectangle
import javax.swing.BoxLayout
import javax.swing.JPanel
import javax.swing.Scrollable

internal open class AirPromptDockRowList : JPanel(), Scrollable {
  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
  }

  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

  override fun getScrollableUnitIncrement(
    visibleRect: Rectangle,
    orientation: Int,
    direction: Int,
  ): Int = JBUI.scale(ROW_HEIGHT)

  override fun getScrollableBlockIncrement(
    visibleRect: Rectangle,
    orientation: Int,
    direction: Int,
  ): Int = visibleRect.height

  /**
   * Tracking the viewport width keeps rows at the visible width with no horizontal scrolling,
   * while not tracking height lets a tall list scroll vertically.
   */
  override fun getScrollableTracksViewportWidth(): Boolean = true

  override fun getScrollableTracksViewportHeight(): Boolean = false

  companion object {
    const val ROW_HEIGHT: Int = 30
  }
}

/*
 * Vertical list container for a scroll viewport that scrolls only vertically, moving 24 scaled
 * pixels per unit step and one visible page per block step.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.util.ui.JBUI

import java.awt.Dimension
import java.awt.Rectangle

import javax.swing.JPanel
import javax.swing.Scrollable

internal class AgentsListPanel : JPanel(), Scrollable {
  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

  override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(24)

  override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = visibleRect.height

  /**
   * Width follows the viewport while height stays preferred, so overflow turns into vertical
   * scrolling, never horizontal.
   */
  override fun getScrollableTracksViewportWidth(): Boolean = true

  override fun getScrollableTracksViewportHeight(): Boolean = false
}

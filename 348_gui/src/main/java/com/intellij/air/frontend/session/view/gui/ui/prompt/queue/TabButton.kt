/*
 * Tab button that draws its own selected and focused look around the standard button painting. Its
 * size is fixed to the size computed from its text, icon and insets. paintComponent draws the
 * selected fill first, then the normal content, then the focus outline.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.paint.LinePainter2D
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI

import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

import javax.swing.JButton
import javax.swing.plaf.basic.BasicGraphicsUtils

/**
 * Tab [JButton] that paints a rounded background and border when selected,
 * and a rounded focus border when focused. Its size is pinned to the preferred size.
 */
internal class TabButton : JButton() {
  override fun paintComponent(g: Graphics) {
    if (isSelected) {
      // Each pass draws on a copy of the graphics context so its color changes do not reach
      // super.paintComponent, and finally disposes the copy even if painting throws.
      val g2 = g.create() as Graphics2D
      try {
        val arc = JBUI.scale(8).toDouble()
        g2.color = background
        // The fill comes before super.paintComponent so the text and icon are drawn over it.
        RectanglePainter2D.FILL.paint(g2, 0.0, 0.0, width.toDouble(), height.toDouble(), arc)
        g2.color = ThreadGuiColors.promptDockSelectedTabBorder
        RectanglePainter2D.DRAW.paint(g2, 0.0, 0.0, width.toDouble(), height.toDouble(), arc,
                                      LinePainter2D.StrokeType.INSIDE, JBUIScale.scale(1.0f).toDouble(),
                                      RenderingHints.VALUE_ANTIALIAS_ON)
      }
      finally {
        g2.dispose()
      }
    }
    super.paintComponent(g)
    // The focus outline is drawn last so it sits on top, using the same 8-scaled-pixel arc as the
    // selection border.
    if (hasFocus()) {
      val g2 = g.create() as Graphics2D
      try {
        val arc = JBUI.scale(8).toDouble()
        g2.color = JBUI.CurrentTheme.ActionButton.focusedBorder()
        RectanglePainter2D.DRAW.paint(g2, 0.0, 0.0, width.toDouble(), height.toDouble(), arc,
                                      LinePainter2D.StrokeType.INSIDE, JBUIScale.scale(1.0f).toDouble(),
                                      RenderingHints.VALUE_ANTIALIAS_ON)
      }
      finally {
        g2.dispose()
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // The gap counts only when both text and icon are present, so a text-only or icon-only tab is
    // not widened by iconTextGap.
    val textIconGap = if (!text.isNullOrEmpty() && icon != null) iconTextGap else 0
    return BasicGraphicsUtils.getPreferredButtonSize(this, textIconGap)
  }

  /**
   * Minimum and maximum both return the preferred size, so layouts can neither stretch nor squeeze
   * the tab.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize
}

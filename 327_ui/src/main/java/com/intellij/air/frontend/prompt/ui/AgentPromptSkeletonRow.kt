/*
 * Paints a transparent, non-focusable placeholder row: a rounded square icon followed by a short
 * bar above a long bar, all passed to the skeleton painter in one call. Shapes are rebuilt on
 * every paint from the scaled constants and the current width.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.skeleton.AirSkeletonPainter
import com.intellij.util.ui.JBUI

import java.awt.Graphics
import java.awt.Shape
import java.awt.geom.RoundRectangle2D

import javax.swing.JComponent

private class AgentPromptSkeletonRow(
  private val painter: AirSkeletonPainter,
) : JComponent() {
  init {
    isOpaque = false
    isFocusable = false
    preferredSize = JBUI.size(288, ROW_HEIGHT)
    minimumSize = JBUI.size(ICON_SIZE + ICON_GAP + 2 * PADDING, ROW_HEIGHT)
  }

  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)

    val padding = JBUI.scale(PADDING).toDouble()
    val iconSize = JBUI.scale(ICON_SIZE).toDouble()
    val arc = JBUI.scale(ARC_DIAMETER).toDouble()
    val shapes = buildList<Shape> {
      add(RoundRectangle2D.Double(padding, padding, iconSize, iconSize, arc, arc))

      val barsX = padding + iconSize + JBUI.scale(ICON_GAP)
      val availableWidth = width - barsX - padding
      // At scale 1 the bars start at 6+16+16=38, so at the minimum width of 44 the space left is
      // 44-38-6=0 and only the icon is drawn.
      if (availableWidth <= 0) return@buildList

      // Both bars shrink by the same factor, capped at 1: a width of 160 leaves 116 of 244, about
      // 0.48, giving bars of about 57 and 116.
      val widthFactor = (availableWidth / JBUI.scale(LONG_BAR_WIDTH)).coerceAtMost(1.0)
      val barHeight = JBUI.scale(BAR_HEIGHT).toDouble()
      val shortBarY = padding + JBUI.scale(SHORT_BAR_OFFSET)
      // At scale 1 the bars sit at 9 and 26 and end at 36, so with the bottom padding the content
      // fills the 42-pixel row height.
      val longBarY = shortBarY + barHeight + JBUI.scale(BAR_GAP)

      add(RoundRectangle2D.Double(barsX, shortBarY, JBUI.scale(SHORT_BAR_WIDTH) * widthFactor, barHeight, arc, arc))
      add(RoundRectangle2D.Double(barsX, longBarY, JBUI.scale(LONG_BAR_WIDTH) * widthFactor, barHeight, arc, arc))
    }
    painter.paint(graphics, shapes)
  }

  companion object {
    private const val PADDING: Int = 6
    private const val ICON_SIZE: Int = 16
    private const val ICON_GAP: Int = 16
    private const val BAR_HEIGHT: Int = 10
    private const val SHORT_BAR_OFFSET: Int = 3
    private const val BAR_GAP: Int = 7
    private const val SHORT_BAR_WIDTH: Int = 120
    private const val LONG_BAR_WIDTH: Int = 244
    private const val ARC_DIAMETER: Int = 8
    private const val ROW_HEIGHT: Int = 42
  }
}

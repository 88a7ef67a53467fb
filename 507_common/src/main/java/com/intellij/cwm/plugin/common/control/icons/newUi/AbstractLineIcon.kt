/*
 * Draws a round outline for a square icon, antialiased and in the icon's color, using the stroke
 * that the subclass supplies through getStroke. Both sides are the scaled unscaledWidth, and the
 * outline reaches a scaled padding beyond the x/y bounds on every side.
 */
package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

abstract class AbstractLineIcon protected constructor(override var color: Color?, private val unscaledWidth: Int) : ColoredIcon {
  private val padding = JBUIScale.scale(4f)

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)

  override fun getIconHeight(): Int = JBUI.scale(unscaledWidth)

  abstract fun getStroke(): BasicStroke

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    // Drawing on a copy keeps the stroke, color and hint changes away from the caller's Graphics.
    // The copy is disposed at the end.
    val big = g.create() as Graphics2D
    big.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    // The outline is drawn around the icon, extended by the padding on every side
    val x = x.toFloat() - padding
    val y = y.toFloat() - padding
    val width = iconWidth + 2 * padding
    val height = iconHeight + 2 * padding

    big.stroke = getStroke()
    big.color = color
    // The arcs equal the full size, so the square becomes a circle. For example, width 16 at scale
    // 1 gives a 24-pixel circle at x-4.
    big.draw(RoundRectangle2D.Float(x, y, width, height, width, height))

    big.dispose()
  }
}

/*
 * Paints a Swing marker icon in one of two styles, chosen each time it is painted: the classic UI
 * fills a row of thin bars along the bottom edge, and the new UI strokes a dashed rounded outline
 * drawn outside the icon bounds. Sizes are kept unscaled and scaled through JBUI on every read,
 * and the two factories supply the base sizes.
 */
package com.jetbrains.rd.platform.codeWithMe.control.icons

import com.intellij.ui.ExperimentalUI
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import javax.swing.Icon

/**
 * Icon marking a followed component: a row of bars, or a dashed rounded outline in the new UI.
 */
internal class FollowedIcon private constructor(
  var color: Color? = null,
  private val unscaledWidth: Int = 16, private val unscaledHeight: Int = 24, private val unscaledThickness: Int = 2,
) : Icon {
  private val count = 3

  private val thickness: Int get() = JBUI.scale(unscaledThickness)
  private val gap get() = thickness

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)
  override fun getIconHeight(): Int = JBUI.scale(unscaledHeight)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    // Painting happens on a copy, so the antialiasing hint and stroke never reach the caller's
    // Graphics; the copy is disposed on both paths.
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    if (ExperimentalUI.isNewUI()) {
      paintIconNewUi(c, g2d, x, y)
      g2d.dispose()
      return
    }
    // At scale 1 with width 16 and thickness 2, this gives 16 - 2*2 = 12, so each bar is 4 wide.
    val pixelAdjust = iconWidth - gap * (count - 1)
    val rectWidth = pixelAdjust.toFloat() / count
    val rectHeight = thickness.toFloat()
    // Bars sit on the bottom edge, measured from zero; this local replaces the y argument.
    val y = iconHeight - rectHeight
    g2d.color = color ?: Color.GRAY
    for (i in 0..<count) {
      val x = x + ((rectWidth + gap) * i)
      val shape = Rectangle2D.Float(x, y, rectWidth, rectHeight)
      g2d.fill(shape)
    }
    g2d.dispose()
  }


  private fun paintIconNewUi(c: Component, g2d: Graphics2D, x: Int, y: Int) {
    // The outline grows 4 pixels past each side, not scaled; arcs equal to the full width and
    // height round it into a pill shape.
    val gap = 4.0
    val x = x - gap
    val y = y - gap
    val width = iconWidth + (2 * gap)
    val height = iconHeight + (2 * gap)

    // The stroke is 2.5 wide, with 5-pixel dashes and 5-pixel gaps.
    g2d.stroke = BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5F, floatArrayOf(5F), 0F)
    g2d.color = color
    val shape = RoundRectangle2D.Double(x, y, width, height, width, height)
    g2d.draw(shape)
  }

  companion object {
    fun create(): FollowedIcon {
      return FollowedIcon(null, 16, 24, 2)
    }

    fun createNewUi(): FollowedIcon {
      return FollowedIcon(null, 20, 20, 2)
    }
  }
}

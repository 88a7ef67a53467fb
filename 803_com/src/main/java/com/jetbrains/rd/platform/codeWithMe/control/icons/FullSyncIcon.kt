/*
 * Draws a Swing icon showing a full-sync state: in the classic UI a bar along the bottom edge, in
 * the new UI a rounded outline around the icon. ExperimentalUI.isNewUI() picks the mode on every
 * paint, and sizes pass through JBUI.scale on every query.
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

class FullSyncIcon private constructor(
  var color: Color? = null,
  private val unscaledWidth: Int = 16,
  private val unscaledHeight: Int = 24,
  private val unscaledThickness: Int = 2
) : Icon {

  companion object {
    fun create(): FullSyncIcon {
      return FullSyncIcon()
    }

    fun createNewUi(): FullSyncIcon {
      // The new UI uses a 20x20 box instead of the default 16x24.
      return FullSyncIcon(unscaledWidth = 20, unscaledHeight = 20)
    }
  }

  /**
   * Computed on each read, so scale changes take effect at the next paint.
   */
  private val thickness get() = JBUI.scale(unscaledThickness)

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)

  override fun getIconHeight(): Int = JBUI.scale(unscaledHeight)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    // Paints on a copy so the hint and color stay off the caller's Graphics.
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    if (ExperimentalUI.isNewUI()) {
      return paintIconNewUi(c, g2d, x, y)
    }

    val w = iconWidth.toFloat()
    val t = thickness.toFloat()
    // Bar top is height minus thickness: at scale 1, 24 - 2 = 22.
    val h = (iconHeight - thickness).toFloat()

    g2d.color = color ?: Color.GRAY
    g2d.fill(Rectangle2D.Float(x.toFloat(), h, w, t))
    g2d.dispose()
  }

  private fun paintIconNewUi(c: Component, g2d: Graphics2D, x: Int, y: Int) {
    // The outline reaches 4 pixels past every side: a 20x20 icon at x becomes 28x28 starting at x
    // - 4.
    val padding = 4.0
    val adjustedWidth = iconWidth + 2 * padding
    val adjustedHeight = iconHeight + 2 * padding
    val adjustedX = x - padding
    val adjustedY = y - padding

    g2d.stroke = BasicStroke(2.5f)
    g2d.color = color
    // Arcs equal to the full size give a fully rounded outline
    g2d.draw(RoundRectangle2D.Double(adjustedX, adjustedY, adjustedWidth, adjustedHeight, adjustedWidth, adjustedHeight));
  }
}

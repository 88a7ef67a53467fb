/*
 * Paints an agent mark as a glyph centred on a filled circular plate. Both the circle and the
 * glyph area are scaled with JBUI. The glyph's requested size is the diameter minus the inset on
 * each side.
 */
package com.intellij.air.frontend.agents

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon

internal class AgentMarkIcon(
  private val mark: Icon,
  private val diameter: Int,
  private val inset: Int,
  private val plate: () -> Color,
) : Icon {
  override fun getIconWidth(): Int = JBUI.scale(diameter)
  override fun getIconHeight(): Int = JBUI.scale(diameter)

  override fun paintIcon(component: Component?, g: Graphics, x: Int, y: Int) {
    val size = JBUI.scale(diameter)
    (g.create() as Graphics2D).run {
      // Drawing on a copy and disposing it keeps the antialiasing and colour changes out of the
      // caller's Graphics.
      try {
        GraphicsUtil.setupAAPainting(this)
        // The plate colour is read on every paint rather than stored.
        color = plate()
        fillOval(x, y, size, size)
      } finally {
        dispose()
      }
    }
    // Example at scale 1, with diameter 24 and inset 4: the glyph is requested at 16 and drawn at
    // offset 4 on both axes.
    val glyph = sizedIcon(mark, size - 2 * JBUI.scale(inset))
    glyph.paintIcon(component, g, x + (size - glyph.iconWidth) / 2, y + (size - glyph.iconHeight) / 2)
  }
}

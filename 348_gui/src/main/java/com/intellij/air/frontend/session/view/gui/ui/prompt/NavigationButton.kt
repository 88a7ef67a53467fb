/*
 * Icon button that, when enabled and either pressed or hovered, fills a rounded rectangle in the
 * theme's pressed or hover color before the usual painting.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon
import javax.swing.JButton

internal class NavigationButton(
  icon: Icon,
) : JButton(icon) {
  override fun paintComponent(g: Graphics) {
    val model = model
    if (isEnabled && (model.isPressed || model.isRollover)) {
      // Paints on a copy of the graphics, so antialiasing and color changes do not reach
      // super.paintComponent, and the finally block disposes the copy.
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        g2.color = if (model.isPressed) JBUI.CurrentTheme.ActionButton.pressedBackground() else JBUI.CurrentTheme.ActionButton.hoverBackground()
        val radius = JBUI.scale(4)
        g2.fillRoundRect(0, 0, width, height, radius, radius)
      } finally {
        g2.dispose()
      }
    }
    super.paintComponent(g)
  }
}

/*
 * Menu icon drawn as an antialiased filled circle in a thread user color, using that color's
 * selection background shade, with 12-pixel sides scaled for the UI.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.selectionBackgroundColor
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.ui.scale.JBUIScale
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon

internal class ThreadUserColorMenuIcon(private val color: AgentThreadUserColor) : Icon {
  override fun getIconWidth(): Int = JBUIScale.scale(12)

  override fun getIconHeight(): Int = JBUIScale.scale(12)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    // Painting works on a copy so that hint and color changes don't leak to the caller's Graphics,
    // and the finally block disposes the copy even if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = color.selectionBackgroundColor()
      g2.fillOval(x, y, iconWidth, iconHeight)
    }
    finally {
      g2.dispose()
    }
  }
}

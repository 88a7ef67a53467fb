/*
 * A square icon, 20 scaled pixels on each side, that fills the swatch shape handed over by
 * paintSwatch with one fixed color.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

internal class ImageMarkupColorIcon(
  val color: Color,
) : Icon {
  override fun paintIcon(component: Component?, g: Graphics, x: Int, y: Int) {
    paintSwatch(g, x, y) { graphics, swatch ->
      graphics.color = color
      graphics.fill(swatch)
    }
  }

  /**
   * The size follows the UI scale, so swatches keep their proportions on HiDPI screens.
   */
  override fun getIconWidth(): Int = JBUI.scale(20)
  override fun getIconHeight(): Int = JBUI.scale(20)
}

/*
 * Paints a one-pixel rounded outline just inside a component's bounds and reports a fixed padding
 * as the border insets. The line color is the explicit lineColor when one is given; otherwise
 * isFocused picks one of two shared theme-aware colors. Nothing here repaints on its own, so after
 * changing isFocused the component must be repainted for the new color to show.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MacUIUtil
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import javax.swing.border.AbstractBorder

class RoundBorder @JvmOverloads constructor(
  private val arcSize: Int = JBUI.scale(10),
  val lineColor: Color? = null,
  private val insets: Insets = JBUI.insets(5, 8)
) : AbstractBorder() {

  var isFocused: Boolean = false

  override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    // Works on a copy of the Graphics so the hints, stroke and color set below don't leak to the
    // caller; the copy is released in the finally block.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                          if (MacUIUtil.USE_QUARTZ) RenderingHints.VALUE_STROKE_PURE
                          else RenderingHints.VALUE_STROKE_NORMALIZE)

      val r = Rectangle(x, y, width, height)
      // Shrinks the rectangle by one unit on every side so the stroke, which is centered on the
      // outline, is not clipped at the component edges.
      JBInsets.removeFrom(r, JBUI.insets(1))
      g2.stroke = BasicStroke(JBUIScale.scale(1f))
      // A non-null lineColor always wins, so isFocused has an effect only when no explicit color
      // was passed.
      val lineColor = lineColor ?: if (isFocused) focusedBorderColor else borderColor
      g2.color = lineColor
      g2.drawRoundRect(r.x, r.y, r.width, r.height, arcSize, arcSize)
    }
    finally {
      g2.dispose()
    }
  }

  override fun getBorderInsets(c: Component): Insets {
    // Returns a new Insets each time, so a caller that changes the result cannot alter the stored
    // padding.
    return Insets(insets.top,
                  insets.left,
                  insets.bottom,
                  insets.right)
  }

  companion object {
    /**
     * JBColor takes the light-theme color first and the dark-theme color second; the dark variants
     * are translucent white, with the focused one twice as opaque.
     */
    val borderColor: JBColor = JBColor(Color(0xC9CCD6), Color(1.0f, 1.0f, 1.0f, 0.16f))
    val focusedBorderColor: JBColor = JBColor(Color(0xA8ADBD), Color(1.0f, 1.0f, 1.0f, 0.32f))
  }
}

package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.Ellipse2D
import java.awt.geom.Path2D
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * The center play button: a translucent disc with a white play triangle, laid out in a 48-unit space mapped
 * onto a [DIAMETER]px drawing.
 */
@ApiStatus.Internal
internal class TranscriptEmbedPlayButtonIcon : Icon {
  override fun getIconWidth(): Int = JBUI.scale(DIAMETER)

  override fun getIconHeight(): Int = JBUI.scale(DIAMETER)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    // The 48 units map onto the scaled 48px diameter: 1 pixel per unit at 100%, 2 at 200%.
    paintInUnits(g, x, y, iconWidth, 48.0) { g2 ->
      g2.color = DISC
      g2.fill(Ellipse2D.Double(0.0, 0.0, 48.0, 48.0))

      val triangle = Path2D.Double().apply {
        // The triangle spans y 15 to 33, centered on 24, and x 19 to 33.5, which puts its centroid
        // near x 23.8.
        moveTo(19.0, 15.0)
        lineTo(33.5, 24.0)
        lineTo(19.0, 33.0)
        closePath()
      }
      g2.color = TRIANGLE
      g2.stroke = BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      g2.fill(triangle)
      g2.draw(triangle)
    }
  }

  private companion object {
    // The disc is translucent black, the glyph a solid white triangle.
    val DISC: Color = transcriptEmbedVideoColor(0x00, 0x00, 0x00, 115)
    val TRIANGLE: Color = transcriptEmbedVideoColor(0xFF, 0xFF, 0xFF)
    const val DIAMETER = 48
  }
}

package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import java.awt.geom.RoundRectangle2D
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * The media glyphs rendered as vector [Icon]s in a fixed color. Each glyph is drawn in a 16-unit viewbox mapped
 * onto a `size`px drawing by [paintInUnits], with a `BasicStroke(1.4, CAP_ROUND, JOIN_ROUND)`.
 */
@ApiStatus.Internal
internal class TranscriptEmbedMediaGlyphIcon(
  private val glyph: TranscriptEmbedMediaGlyph,
  private val color: Color,
  private val size: Int = DEFAULT_SIZE,
) : Icon {

  override fun getIconWidth(): Int = JBUI.scale(size)

  override fun getIconHeight(): Int = JBUI.scale(size)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    // iconWidth is already scaled, so each of the 16 units maps to iconWidth / 16 pixels: 2 at
    // 32px.
    paintInUnits(g, x, y, iconWidth, UNIT) { g2 ->
      g2.color = color
      // The width is in units, so it scales too: 1.4 units are 2.8px on a 32px icon.
      g2.stroke = BasicStroke(1.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      when (glyph) {
        TranscriptEmbedMediaGlyph.PLAY -> {
          val triangle = Path2D.Double().apply {
            moveTo(5.0, 3.2)
            lineTo(12.8, 8.0)
            lineTo(5.0, 12.8)
            closePath()
          }
          // Filling then stroking the same path rounds the corners and grows the triangle by half
          // the stroke, 0.7 units.
          g2.fill(triangle)
          g2.draw(triangle)
        }
        TranscriptEmbedMediaGlyph.PAUSE -> {
          g2.fill(RoundRectangle2D.Double(3.8, 3.0, 3.0, 10.0, 1.2, 1.2))
          g2.fill(RoundRectangle2D.Double(9.2, 3.0, 3.0, 10.0, 1.2, 1.2))
        }
        TranscriptEmbedMediaGlyph.SOUND_ON -> {
          g2.fill(speaker())
          // Both arcs center on (8.5, 8.0) and span -50° to 50°, opening right; keep the centers
          // equal so they stay concentric.
          g2.draw(Arc2D.Double(5.5, 5.0, 6.0, 6.0, -50.0, 100.0, Arc2D.OPEN))
          g2.draw(Arc2D.Double(3.0, 2.5, 11.0, 11.0, -50.0, 100.0, Arc2D.OPEN))
        }
        TranscriptEmbedMediaGlyph.SOUND_LOW -> {
          g2.fill(speaker())
          g2.draw(Arc2D.Double(5.5, 5.0, 6.0, 6.0, -50.0, 100.0, Arc2D.OPEN))
        }
        TranscriptEmbedMediaGlyph.SOUND_OFF -> {
          g2.fill(speaker())
          // The x spans 10.8 to 14.8, clear of the speaker, which ends at 8.4.
          g2.draw(Line2D.Double(10.8, 5.8, 14.8, 10.2))
          g2.draw(Line2D.Double(14.8, 5.8, 10.8, 10.2))
        }
        TranscriptEmbedMediaGlyph.OPEN_WINDOW -> {
          // Screen outline with a filled inset in the lower right — a separate player window.
          g2.draw(screen())
          g2.fill(RoundRectangle2D.Double(8.2, 8.2, 4.6, 3.4, 1.0, 1.0))
        }
        TranscriptEmbedMediaGlyph.RETURN_TO_BOX -> {
          // The screen again, with a diagonal arrow from the top-right back into it.
          g2.draw(screen())
          g2.draw(Line2D.Double(11.4, 5.6, 6.2, 10.4))
          g2.draw(Path2D.Double().apply {
            moveTo(6.2, 7.4)
            lineTo(6.2, 10.4)
            lineTo(9.2, 10.4)
          })
        }
        TranscriptEmbedMediaGlyph.MORE -> {
          // Each 2.5-unit dot is shifted by its radius so it centers on (8.0, y).
          listOf(3.5, 8.0, 12.5).forEach { y ->
            g2.fill(Ellipse2D.Double(6.75, y - 1.25, 2.5, 2.5))
          }
        }
        TranscriptEmbedMediaGlyph.CLOSE -> {
          g2.draw(Line2D.Double(4.0, 4.0, 12.0, 12.0))
          g2.draw(Line2D.Double(12.0, 4.0, 4.0, 12.0))
        }
        TranscriptEmbedMediaGlyph.ENTER_FULL_SCREEN -> {
          g2.draw(corners(2.5, 6.3, outward = true))
        }
        TranscriptEmbedMediaGlyph.EXIT_FULL_SCREEN -> {
          g2.draw(corners(2.5, 6.3, outward = false))
        }
      }
    }
  }

  private fun screen(): RoundRectangle2D = RoundRectangle2D.Double(1.8, 3.0, 12.4, 10.0, 2.0, 2.0)

  /** The monitor "corners" mark for the full-screen verbs: inward brackets converge, outward brackets diverge. */
  private fun corners(inset: Double, leg: Double, outward: Boolean): Path2D = Path2D.Double().apply {
    // Inset 2.5 and leg 6.3 give far = 13.5 and farLeg = 9.7.
    val far = UNIT - inset
    val farLeg = UNIT - leg
    // Each corner starts its own subpath with moveTo, so the four brackets are never joined to
    // each other.
    for ((cornerX, cornerY) in listOf(inset to inset, far to inset, far to far, inset to far)) {
      // Exact Double comparison works because cornerX is always assigned from inset or far itself.
      val legX = if (cornerX == inset) leg else farLeg
      val legY = if (cornerY == inset) leg else farLeg
      // Outward: start mid-leg, bend at the corner, end mid-leg on the perpendicular edge; inward bends at the inner point.
      if (outward) {
        moveTo(cornerX, legY); lineTo(cornerX, cornerY); lineTo(legX, cornerY)
      }
      else {
        moveTo(cornerX, legY); lineTo(legX, legY); lineTo(legX, cornerY)
      }
    }
  }

  /** A speaker body: a trapezoid cabinet opening into a cone, in a `16 x 16` viewbox that leaves the sound arcs
   *  and the mute "x" clear space on the right. */
  private fun speaker(): Path2D = Path2D.Double().apply {
    moveTo(1.8, 6.0)
    lineTo(4.6, 6.0)
    lineTo(8.4, 2.8)
    lineTo(8.4, 13.2)
    lineTo(4.6, 10.0)
    lineTo(1.8, 10.0)
    closePath()
  }

  companion object {
    const val DEFAULT_SIZE: Int = 16
    private const val UNIT = 16.0
  }
}

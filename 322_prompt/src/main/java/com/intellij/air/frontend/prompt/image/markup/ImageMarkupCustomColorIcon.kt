/*
 * Paints a color wheel into the swatch shape: 36 pie slices of evenly spaced hue at 75% saturation
 * and full brightness, in a square 20 scaled pixels on each side.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.geom.Arc2D
import javax.swing.Icon

// Rainbow swatch that stands for the custom color choice.
internal class ImageMarkupCustomColorIcon : Icon {
  override fun paintIcon(component: Component?, g: Graphics, x: Int, y: Int) {
    paintSwatch(g, x, y) { graphics, swatch ->
      val segmentCount = 36
      val degreesPerSegment = 360f / segmentCount
      for (segment in 0 until segmentCount) {
        // The hue is segment / 36; for example, segment 9 gives hue 0.25, a quarter of the way
        // around the wheel.
        graphics.color = Color.getHSBColor(segment.toFloat() / segmentCount, 0.75f, 1f)
        // Each slice starts at segment × 10 degrees and spans 15 degrees, overlapping the next
        // slice by 5. The later slice paints over that overlap, so no seam shows between
        // neighbours.
        graphics.fill(Arc2D.Float(swatch.x.toFloat(),
                                  swatch.y.toFloat(),
                                  swatch.width.toFloat(),
                                  swatch.height.toFloat(),
                                  segment * degreesPerSegment,
                                  degreesPerSegment * 1.5f,
                                  Arc2D.PIE))
      }
    }
  }

  override fun getIconWidth(): Int = JBUI.scale(20)

  override fun getIconHeight(): Int = JBUI.scale(20)
}

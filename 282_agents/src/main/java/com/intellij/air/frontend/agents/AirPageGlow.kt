package com.intellij.air.frontend.agents

import com.intellij.ui.ColorUtil
import java.awt.Color
import java.awt.Graphics2D
import java.awt.MultipleGradientPaint
import java.awt.RadialGradientPaint
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

/**
 * A radial glow in [color] peaking at [peakAlpha]. The centre and radii are fractions of the
 * painted area's width and height; nothing is painted when either radius is below one pixel.
 */
internal class AirPageGlow(
  private val color: Color,
  private val peakAlpha: Double,
  private val centerX: Float,
  private val centerY: Float,
  private val radiusX: Float,
  private val radiusY: Float,
) {
  fun paint(g: Graphics2D, width: Int, height: Int) {
    val rx = radiusX * width
    val ry = radiusY * height
    if (rx < 1f || ry < 1f) {
      return
    }

    // The gradient is a unit circle at the origin; this transform moves it to the centre and
    // stretches it into an rx by ry ellipse.
    val transform = AffineTransform.getTranslateInstance((centerX * width).toDouble(), (centerY * height).toDouble())
    transform.scale(rx.toDouble(), ry.toDouble())

    // GLOW_ALPHAS needs at least as many entries as GLOW_FALLOFF; each entry scales peakAlpha.
    val colors = Array(GLOW_FALLOFF.size) { i -> ColorUtil.withAlpha(color, peakAlpha * GLOW_ALPHAS[i]) }
    g.paint = RadialGradientPaint(
      Point2D.Float(0f, 0f),
      1f,
      Point2D.Float(0f, 0f),
      GLOW_FALLOFF,
      colors,
      MultipleGradientPaint.CycleMethod.NO_CYCLE,
      MultipleGradientPaint.ColorSpaceType.SRGB,
      transform,
    )
    g.fillRect(0, 0, width, height)
  }
}

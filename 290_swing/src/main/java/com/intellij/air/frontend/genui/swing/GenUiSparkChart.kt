/*
 * Paints a compact sparkline of one or more numeric series, either as bars or as lines with an
 * optional area fill. The preferred size comes from the data's width and height, defaulting to 96
 * by 32 before scaling. In stacked mode each series is replaced by running totals, so later series
 * sit on top of earlier ones. Every value is then mapped to a y coordinate against the largest
 * value. Hit-testing and tooltips both return null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.geom.Path2D
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

internal class GenUiSparkChart : GenUiPaintedChart<GenUiSparkData>() {
  override fun getPreferredSize() = Dimension(JBUI.scale(data?.width ?: 96), JBUI.scale(data?.height ?: 32))

  override fun paint(g: Graphics2D, data: GenUiSparkData) {
    val columns = data.series.maxOfOrNull { it.size } ?: return
    if (columns == 0) return
    val values = if (data.stacked) runningTotals(data.series, columns) else data.series
    // Scale floored at 1: an all-negative series degrades to a flat line rather than inverting the plot.
    val high = values.flatten().maxOrNull()?.takeIf { it > 0.0 } ?: 1.0
    val w = width.toDouble()
    val h = height - 2.0 // one-pixel margin so strokes and fills aren't clipped
    // Negative values clamp to the baseline; with height 34 (so h is 32) and high 10, a value of 5
    // maps to 17, 10 maps to 1 and 0 maps to 33.
    fun y(value: Double) = 1 + h - maxOf(0.0, value) / high * h

    // Reversed, so series 0 draws on top when stacks and fills overlap.
    if (data.bars) {
      val gap = JBUI.scale(1).toDouble()
      val slot = w / columns
      for (series in values.indices.reversed()) {
        g.color = data.paintColor(series)
        // Unstacked bars share a slot side by side: width 96, 4 columns, a gap of 1 and 2 series
        // give bars (24 - 1) / 2 = 11.5 wide.
        val barWidth = kotlin.math.max(1.0, (slot - gap) / if (data.stacked) 1 else values.size)
        for ((column, value) in values[series].withIndex()) {
          val x = column * slot + if (data.stacked) 0.0 else series * barWidth
          val barTop = y(value)
          g.fill(Rectangle2D.Double(x, barTop, barWidth, 1 + h - barTop))
        }
      }
      return
    }

    for (series in values.indices.reversed()) {
      val color = data.paintColor(series)
      val list = values[series]
      val points = (0 until columns).map { column ->
        Point2D.Double(if (columns == 1) w / 2 else column * w / (columns - 1), y(list.getOrElse(column) { 0.0 }))
      }
      val line = curvePath(points, data.curve)
      if (data.fill != "none") {
        val area = Path2D.Double(line)
        area.lineTo(points.last().x, height.toDouble() - 1)
        area.lineTo(points.first().x, height.toDouble() - 1)
        area.closePath()
        // Any fill other than "none" or "solid" becomes a vertical gradient.
        g.paint = if (data.fill == "solid") ColorUtil.withAlpha(color, 0.30) else GradientPaint(0f, 0f, ColorUtil.withAlpha(color, 0.40), 0f, height.toFloat(), ColorUtil.withAlpha(color, 0.02))
        g.fill(area)
      }
      g.color = color
      g.stroke = BasicStroke(JBUI.scale(1.5f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      g.draw(line)
    }
  }

  override fun itemAt(data: GenUiSparkData, x: Int, y: Int): Int? = null

  override fun tooltip(data: GenUiSparkData, index: Int): String? = null

  private fun GenUiSparkData.paintColor(series: Int): Color = colors.getOrNull(series) ?: chartColor(null, series)
}

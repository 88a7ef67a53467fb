/*
 * Paints a line or area chart of named numeric series and maps mouse positions back to column
 * indices for tooltips. The private Plot layout is rebuilt from the data and font metrics in both
 * paint and itemAt, so hit testing uses the same geometry that was drawn. For stacked area charts,
 * the series are turned into running totals before scaling and drawing. Series are painted last to
 * first, so the first series ends up on top.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.geom.Ellipse2D
import java.awt.geom.Path2D
import java.awt.geom.Point2D
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class GenUiLineChart : GenUiPaintedChart<GenUiSeriesData>() {

  override fun getPreferredSize(): Dimension = Dimension(JBUI.scale(240), JBUI.scale(data?.height ?: 220))

  /**
   * Converts column indices and values to pixels: columns are spread evenly from left to right,
   * and values scale linearly from low at the bottom edge to high at the top edge.
   */
  private class Plot(val left: Int, val top: Int, val right: Int, val bottom: Int,
                     val low: Double, val high: Double, val step: Double, val columns: Int) {
    // With zero or one column the point is centred. For example, with left 40, right 240 and 5
    // columns, index 2 lands at x = 140.
    fun x(index: Int): Double = if (columns <= 1) (left + right) / 2.0 else left + index * (right - left) / (columns - 1.0)
    // When high equals low, every value maps to the bottom edge instead of dividing by zero.
    fun y(value: Double): Double = if (high == low) bottom.toDouble()
    else bottom - (value - low) * (bottom - top) / (high - low)
  }

  // Stacked areas are drawn from cumulative sums so each series sits on top of the previous one.
  private fun values(data: GenUiSeriesData, columns: Int): List<List<Double>> =
    if (data.area && data.stacked) runningTotals(data.series.map { it.second }, columns) else data.series.map { it.second }

  /**
   * The y range always includes zero because the data extremes are clamped with min(0, …) and
   * max(0, …). The left margin is the wider of the low and high tick labels plus 8. Space is
   * reserved at the top for the legend row and y label, and at the bottom for tick labels and the
   * x label.
   */
  private fun plot(data: GenUiSeriesData, metrics: FontMetrics): Plot {
    // The column count is the larger of the label count and the longest series, so shorter series
    // are padded with zeros when drawn.
    val columns = maxOf(data.labels.size, data.series.maxOfOrNull { it.second.size } ?: 0)
    val all = values(data, columns).flatten()
    val (low, high, step) = niceScale(min(0.0, all.minOrNull() ?: 0.0), max(0.0, all.maxOrNull() ?: 0.0))
    // A fractional step gets up to two decimals so its tick labels stay distinct.
    val format = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = if (step < 1) 2 else 0 }
    val axisWidth = listOf(low, high).maxOf { metrics.stringWidth(format.format(it)) }
    var top = JBUI.scale(6)
    if (data.legend && data.series.size > 1) top += metrics.height + JBUI.scale(4)
    if (data.yLabel.isNotEmpty()) top += metrics.height
    var bottom = height - metrics.height - JBUI.scale(6)
    if (data.xLabel.isNotEmpty()) bottom -= metrics.height
    return Plot(axisWidth + JBUI.scale(8), top, width - JBUI.scale(8), bottom, low, high, step, columns)
  }

  override fun itemAt(data: GenUiSeriesData, x: Int, y: Int): Int? {
    val metrics = getFontMetrics(font)
    val plot = plot(data, metrics)
    // Pointers above the plot or more than 4 scaled pixels below it return null. Otherwise the
    // column nearest by horizontal distance is chosen.
    if (plot.columns == 0 || y < plot.top || y > plot.bottom + JBUI.scale(4)) return null
    return (0 until plot.columns).minByOrNull { abs(plot.x(it) - x) }
  }

  override fun tooltip(data: GenUiSeriesData, index: Int): String {
    val label = data.labels.getOrElse(index) { "" }
    // A series with no value at this index is shown as 0. Empty strings are then dropped, so a
    // missing label adds no leading separator.
    val rows = data.series.map { (name, values) -> "$name: ${formatChartValue(values.getOrElse(index) { 0.0 })}" }
    return (listOf(label) + rows).filter(String::isNotEmpty).joinToString(" · ")
  }

  override fun paint(g: Graphics2D, data: GenUiSeriesData) {
    val metrics = g.fontMetrics
    val plot = plot(data, metrics)
    // This value is a text baseline, so the ascent is added to the top padding.
    var top = JBUI.scale(6) + metrics.ascent

    if (data.legend && data.series.size > 1) {
      drawLegend(g, data.series.map { it.first }, { chartColor(null, it) }, plot.left, top)
      top += metrics.height + JBUI.scale(4)
    }
    g.color = UIUtil.getContextHelpForeground()
    if (data.yLabel.isNotEmpty()) g.drawString(data.yLabel, 0, top)

    val format = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = if (plot.step < 1) 2 else 0 }
    var value = plot.low
    // The half-step tolerance keeps accumulated floating-point error from skipping the top tick,
    // for example when adding 0.2 five times misses 1.0 slightly.
    while (value <= plot.high + plot.step / 2) {
      val y = plot.y(value).roundToInt()
      g.color = GRID_LINE
      g.drawLine(plot.left, y, plot.right, y)
      g.color = UIUtil.getContextHelpForeground()
      val label = format.format(value)
      g.drawString(label, plot.left - JBUI.scale(6) - metrics.stringWidth(label), y + (metrics.ascent - metrics.descent) / 2)
      value += plot.step
    }

    // Only every n-th x label is drawn so that labels don't overlap.
    val labelWidth = (data.labels.maxOfOrNull { metrics.stringWidth(it) } ?: 0) + JBUI.scale(8)
    // For example, a label width of 60 across a span of 200 with 11 columns gives a spacing of 20,
    // so every 3rd label is drawn.
    val every = if (plot.columns <= 1) 1
    else ceil(labelWidth / maxOf((plot.right - plot.left) / (plot.columns - 1.0), 1.0)).toInt().coerceAtLeast(1)
    data.labels.forEachIndexed { index, label ->
      if (index % every == 0) {
        val x = plot.x(index) - metrics.stringWidth(label) / 2.0
        // The x position is clamped so labels at the ends stay inside the component.
        g.drawString(label, x.toInt().coerceIn(0, maxOf(0, width - metrics.stringWidth(label))), plot.bottom + JBUI.scale(4) + metrics.ascent)
      }
    }
    if (data.xLabel.isNotEmpty()) {
      g.drawString(data.xLabel, (plot.left + plot.right - metrics.stringWidth(data.xLabel)) / 2, plot.bottom + JBUI.scale(6) + metrics.height + metrics.ascent)
    }

    val drawn = values(data, plot.columns)
    val stroke = BasicStroke(JBUI.scale(2).toFloat(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
    // Drawing in reverse order paints series 0 last, so it sits above the others.
    for (series in drawn.indices.reversed()) {
      val color = chartColor(null, series)
      val points = (0 until plot.columns).map { Point2D.Double(plot.x(it), plot.y(drawn[series].getOrElse(it) { 0.0 })) }
      if (points.isEmpty()) continue
      val line = curvePath(points, data.curve)
      if (data.area) {
        val fill = Path2D.Double(line)
        // An upper stacked series is filled only down to the previous series' cumulative line.
        // That line is traced right to left so the band closes into one shape.
        val under = if (data.stacked && series > 0) {
          (plot.columns - 1 downTo 0).map { Point2D.Double(plot.x(it), plot.y(drawn[series - 1].getOrElse(it) { 0.0 })) }
        } else null
        if (under == null) {
          fill.lineTo(points.last().x, plot.y(0.0)); fill.lineTo(points.first().x, plot.y(0.0))
        } else {
          fill.lineTo(under.first().x, under.first().y); fill.append(curvePath(under, data.curve), true)
        }
        fill.closePath()
        // The fill fades from 35% alpha at the plot top to 5% at its bottom.
        g.paint = GradientPaint(0f, plot.top.toFloat(), ColorUtil.withAlpha(color, 0.35),
          0f, plot.bottom.toFloat(), ColorUtil.withAlpha(color, 0.05))
        g.fill(fill)
      }
      g.color = color
      g.stroke = stroke
      g.draw(line)
      // With a single column, a 6-pixel dot is filled at the point so the value stays visible.
      if (plot.columns == 1) g.fill(Ellipse2D.Double(points[0].x - 3, points[0].y - 3, 6.0, 6.0))
    }
  }
}

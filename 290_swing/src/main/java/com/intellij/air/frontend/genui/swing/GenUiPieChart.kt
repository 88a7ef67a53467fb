/*
 * Paints a pie of slices sized in proportion to their non-negative values, laid out clockwise from
 * 12 o'clock, with an optional ring hole, centered text and legend column to the right. The circle
 * is left-aligned at x = 0 and vertically centered in the component height. itemAt repeats the
 * same angle layout so that hover tooltips and clicks resolve to the slice actually drawn.
 * getPreferredSize reserves the diameter plus a 20-pixel gap and the widest legend line.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max

/** `pie_chart` — a circle divided into proportional slices; click a slice, optional legend and ring. */
internal class GenUiPieChart : GenUiPaintedChart<GenUiSliceData>() {

  /**
   * The stored diameter is unscaled; scaling it here keeps size, painting and hit-testing in
   * agreement.
   */
  private fun GenUiSliceData.diameter(): Int = JBUI.scale(diameter)

  /** Slice color: data.colors → chart render primitive. */
  private fun GenUiSliceData.color(index: Int): Color = colors.getOrNull(index) ?: chartColor(null, index)

  /** Legend line: name and, with legendValues, the formatted value. */
  private fun GenUiSliceData.legendLine(index: Int): String {
    val (name, value) = slices[index]
    return if (legendValues) "$name  ${formatChartValue(value, format, unit)}" else name
  }

  override fun getPreferredSize(): Dimension {
    val d = data ?: return Dimension(0, 0)
    val fm = getFontMetrics(font)
    val legendWidth = if (d.legend)
      // Each legend line gets 13 scaled pixels beyond its text width; with no slices the width
      // falls back to 0.
      d.slices.indices.maxOfOrNull { fm.stringWidth(d.legendLine(it)) + JBUI.scale(13) } ?: 0
    else 0
    val diameter = d.diameter()
    val boxHeight = if (d.legend) d.slices.size * (fm.height + JBUI.scale(4)) else 0
    // Height is the larger of the circle and the legend rows: diameter 100 with 8 rows of 16 + 4
    // gives 160.
    return Dimension(diameter + if (legendWidth > 0) JBUI.scale(20) + legendWidth else 0, max(diameter, boxHeight))
  }

  override fun itemAt(data: GenUiSliceData, x: Int, y: Int): Int? {
    val diameter = data.diameter().toDouble()
    val cx = diameter / 2
    // Center x is the radius because the circle starts at x = 0, while y follows the vertical
    // centering used in paint.
    val cy = height / 2.0
    val dist = hypot(x - cx, y - cy)
    // With ring set, points inside 0.62 of the radius fall in the painted hole and hit nothing.
    if (dist > cx || (data.ring && dist < cx * 0.62)) return null
    val total = data.slices.sumOf { max(0.0, it.second) }
    if (total <= 0.0) return null
    // Angle from 12 o'clock clockwise — matching the slice layout in paint(): the first slice starts at 12.
    val deg = (90 - Math.toDegrees(atan2(cy - y, x - cx))).mod(360.0)
    var start = 0.0
    data.slices.forEachIndexed { index, (_, value) ->
      val extent = max(0.0, value) / total * 360
      // With values 1 and 3 (total 4), slice 0 spans 0..90 and slice 1 spans 90..360, so deg 90
      // hits index 1.
      if (deg < start + extent) return index
      start += extent
    }
    // Reached only when rounding leaves deg just past the summed extents, so it falls to the last
    // slice.
    return data.slices.lastIndex
  }

  override fun tooltip(data: GenUiSliceData, index: Int): String {
    val (name, value) = data.slices[index]
    return "$name: ${formatChartValue(value, data.format, data.unit)}"
  }

  override fun paint(g: Graphics2D, data: GenUiSliceData) {
    val diameter = data.diameter().toDouble()
    val x = 0.0
    val y = (height - diameter) / 2
    val total = data.slices.sumOf { max(0.0, it.second) }
    // When every value is zero or negative, a plain TRACK disc stands in for the slices.
    if (total <= 0.0) {
      g.color = TRACK
      g.fill(Ellipse2D.Double(x, y, diameter, diameter))
    }
    else {
      // Arc2D measures counterclockwise from 3 o'clock, so starting at 90 with negative extents
      // runs clockwise.
      var start = 90.0 // 12 o'clock, clockwise
      data.slices.forEachIndexed { index, (_, value) ->
        val extent = max(0.0, value) / total * 360
        g.color = data.color(index)
        g.fill(Arc2D.Double(x, y, diameter, diameter, start, -extent, Arc2D.PIE))
        start -= extent
      }
    }

    val fm = g.fontMetrics
    if (data.ring) {
      val hole = diameter * 0.62
      // The hole is filled with the parent's background, falling back to the panel background.
      g.color = parent?.background ?: UIUtil.getPanelBackground()
      g.fill(Ellipse2D.Double(x + (diameter - hole) / 2, y + (diameter - hole) / 2, hole, hole))
      data.center?.let { centerText ->
        g.font = JBFont.label().asBold()
        val boldFm = g.fontMetrics
        // Center text is shortened to the hole width minus 8 scaled pixels.
        val shown = ellipsize(centerText, hole.toInt() - JBUI.scale(8), boldFm)
        g.color = UIUtil.getLabelForeground()
        g.drawString(shown, (x + (diameter - boldFm.stringWidth(shown)) / 2).toFloat(),
                     (y + (diameter + boldFm.ascent - boldFm.descent) / 2).toFloat())
        // Restores the small component font, which the legend and fm captured above rely on.
        g.font = font
      }
    }
    if (!data.legend) return

    val rowHeight = fm.height + JBUI.scale(4)
    // The legend block is vertically centered; the first baseline sits one ascent plus 2 pixels
    // below its top.
    var rowY = (height - data.slices.size * rowHeight) / 2 + fm.ascent + JBUI.scale(2)
    data.slices.indices.forEach { index ->
      drawLegend(g, listOf(data.legendLine(index)), { data.color(index) }, diameter.toInt() + JBUI.scale(20), rowY)
      rowY += rowHeight
    }
  }
}

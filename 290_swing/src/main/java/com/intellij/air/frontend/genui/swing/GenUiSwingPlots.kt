package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.geom.Path2D
import java.awt.geom.Point2D
import java.text.NumberFormat
import java.util.Locale

/** Hairlines and tracks: quiet lines with a light and a dark variant. */
internal val GRID_LINE = JBColor(0xEBECF0, 0x393B40)
internal val TRACK = JBColor(0xE4E6EB, 0x43454A)

/** Neutral chrome inside the chart palette: a bar with no tone picked for it. */
private val NEUTRAL_BLOCK = JBColor(0xA8ADBD, 0x6F737A)
private val EMPTY_BLOCK = JBColor(0xEBECF0, 0x393B40)

/**
 * The colors of a plot. A `chartN` name takes its palette entry, any other
 * name is a design token and goes through the kit. A point or bar with no
 * name takes its place in the run: plots are multi-color by default.
 */
fun chartColor(name: String?, index: Int): Color = when {
  // mod keeps a negative index in range.
  name.isNullOrEmpty() -> CHART_COLORS[index mod CHART_COLORS.size]
  // "chart3" takes entry 2. "chart0" wraps to the last entry. A suffix that is not a number falls
  // back to the run position.
  name.startsWith("chart") -> CHART_COLORS[(name.removePrefix("chart").toIntOrNull()?.minus(1)
                                            ?: index) mod CHART_COLORS.size]
  name == "neutral" -> NEUTRAL_BLOCK // not a tone of the kit: an unmarked block beside picked ones
  name == "empty" -> EMPTY_BLOCK
  else -> GenUiTones.of(name)
}

/**
 * One readable number for a plotted value, in the given format with the unit
 * appended.
 */
fun formatChartValue(value: Double, format: String = "", unit: String = ""): String {
  // The locale is fixed so output does not follow the user's settings. For example, compact 1234
  // gives "1.2K", percent 0.25 gives "25%", and the default turns 1234.567 into "1,234.57".
  val number = when (format) {
    "compact" -> NumberFormat.getCompactNumberInstance(Locale.US, NumberFormat.Style.SHORT)
      .apply { maximumFractionDigits = 1 }.format(value)
    "percent" -> NumberFormat.getPercentInstance(Locale.US)
      .apply { maximumFractionDigits = 1 }.format(value)
    else -> NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 2 }.format(value)
  }
  return number + unit
}

/**
 * The connective tissue between plotted points. Smooth is a horizontally
 * eased cubic: it cannot overshoot the points, so the curve never invents a
 * value the data did not have.
 */
internal fun curvePath(points: List<Point2D.Double>, curve: String): Path2D.Double = Path2D.Double().apply {
  for ((i, p) in points.withIndex()) {
    when {
      i == 0 -> moveTo(p.x, p.y)
      curve == "linear" -> lineTo(p.x, p.y)
      curve == "step" -> {
        // The value changes halfway between the two points.
        val mid = (points[i - 1].x + p.x) / 2
        lineTo(mid, points[i - 1].y)
        lineTo(mid, p.y)
        lineTo(p.x, p.y)
      }
      else -> {
        val mid = (points[i - 1].x + p.x) / 2
        // Both control points share the midpoint x and take the y of their own end. The segment
        // therefore stays between the two y values.
        curveTo(mid, points[i - 1].y, mid, p.y, p.x, p.y)
      }
    }
  }
}

/**
 * The legend of a multi-series canvas: a colored square and a name per series,
 * in one row. Returns the height of the row.
 */
internal fun drawLegend(g: Graphics2D, names: List<String>, colors: (Int) -> Color, x: Int, y: Int): Int {
  val metrics = g.fontMetrics
  val square = JBUI.scale(9)
  var left = x
  for ((i, name) in names.withIndex()) {
    g.color = colors(i)
    // Centers the square on the text's ascent, then nudges it down one pixel.
    g.fillRect(left, y - metrics.ascent + (metrics.ascent - square) / 2 + 1, square, square)
    g.color = UIUtil.getLabelForeground()
    g.drawString(name, left + square + JBUI.scale(4), y)
    left += square + JBUI.scale(4) + metrics.stringWidth(name) + JBUI.scale(12)
  }
  // The row height does not depend on the names, so an empty list still returns one line.
  return metrics.height
}

internal fun ellipsize(text: String, width: Int, metrics: FontMetrics): String {
  if (metrics.stringWidth(text) <= width) return text
  var end = text.length
  // If not even the ellipsis fits, the result is the ellipsis alone, wider than width.
  while (end > 0 && metrics.stringWidth(text.substring(0, end) + "\u2026") > width) end--
  return text.substring(0, end) + "\u2026"
}

package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.ui.charts.ValueIterable
import java.awt.Color
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

// Series colours by palette position; each entry pairs a light and a dark variant.
internal val CHART_COLORS: List<Color> = listOf(
  JBColor(0x3574F0, 0x548AF7), // blue
  JBColor(0x208A3C, 0x5FB865), // green
  JBColor(0xC27D04, 0xF2C55C), // amber
  JBColor(0x8F49D8, 0xB189F5), // purple
  JBColor(0x0E8C8C, 0x3FB8B8), // teal
  JBColor(0xCC3645, 0xF75464), // red
)

/**
 * Missing columns count as 0. For example, [[1,2],[3]] with 2 columns gives [[1,2],[4,2]].
 */
fun runningTotals(series: List<List<Double>>, columns: Int): List<List<Double>> {
  val totals = DoubleArray(columns)
  return series.map { values ->
    List(columns) { column ->
      totals[column] += values.getOrElse(column) { 0.0 }
      totals[column]
    }
  }
}

/** Picks a "nice" axis (bottom, top, step) covering [low]..[high], with a step of 1, 2, 2.5, 5 or 10 times a power of ten. */
fun niceScale(low: Double, high: Double): Triple<Double, Double, Double> {
  // A zero or negative span falls back to |high| or 1, so log10 below stays finite.
  val span = (high - low).takeIf { it > 0.0 } ?: max(abs(high), 1.0)
  val raw = span / 4
  val magnitude = 10.0.pow(floor(log10(raw)))
  // For 0..9: raw 2.25, magnitude 1, step 2.5, giving (0, 10, 2.5).
  val step = listOf(1.0, 2.0, 2.5, 5.0, 10.0).map { it * magnitude }.first { it >= raw }
  return Triple(floor(low / step) * step, ceil(high / step) * step, step)
}

private fun steps(low: Double, high: Double, step: Double): ValueIterable<Double> =
  object : ValueIterable<Double>() {
    override fun iterator(): Iterator<Double> =
      generateSequence(low) { it + step }.takeWhile { it <= high + step / 2 }.iterator()
  }

private fun steps(low: Int, high: Int): ValueIterable<Int> =
  object : ValueIterable<Int>() {
    // When high is below low, this yields just low instead of an empty range.
    override fun iterator(): Iterator<Int> = (low..high.coerceAtLeast(low)).iterator()
  }

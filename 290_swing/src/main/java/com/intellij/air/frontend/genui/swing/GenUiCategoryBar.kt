/*
 * Paints one stacked horizontal bar in which each segment's width is its share of the sum of the
 * non-negative values. It can also draw cumulative labels above the bar, a triangular marker and a
 * legend below. barTop gives the vertical offset used by the preferred size, by painting and by
 * the marker tooltip check. itemAt walks the same cumulative widths as paint, so hit-testing lines
 * up with the drawn segments.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.event.MouseEvent
import java.awt.geom.Path2D
import java.awt.geom.RoundRectangle2D
import kotlin.math.max

class GenUiCategoryBar : GenUiPaintedChart<GenUiCategoryData>() {
    private val barHeight get() = JBUI.scale(8)

    /**
     * Uses the explicit colour at this index when there is one, otherwise falls back to chartColor
     * by index.
     */
    private fun color(data: GenUiCategoryData, index: Int): Color =
        data.colors.getOrNull(index) ?: chartColor(null, index)

    /**
     * Leaves a label row plus 2px when labels are shown, and 8px more for the marker triangle when
     * a marker exists.
     */
    private fun barTop(data: GenUiCategoryData): Int =
        (if (data.showLabels) getFontMetrics(font).height + JBUI.scale(2) else 0) +
            (if (data.marker != null) JBUI.scale(8) else 0)

    override fun getPreferredSize(): Dimension {
        val data = data ?: return Dimension(0, 0)
        val legendH = if (data.labels.isNotEmpty()) getFontMetrics(font).height + JBUI.scale(6) else 0
        return Dimension(JBUI.scale(200), barTop(data) + barHeight + legendH)
    }

    override fun itemAt(data: GenUiCategoryData, x: Int, y: Int): Int? {
        // Returns null when the list is empty or no value is positive. With values [1, 3] and
        // width 200, the boundaries are at 50 and 200, so x=60 gives index 1.
        val total = data.values.sumOf { max(0.0, it) }.takeIf { it > 0 } ?: return null
        var acc = 0.0
        data.values.forEachIndexed { i, v ->
            acc += max(0.0, v) / total * width
            if (x < acc) return i
        }
        return null
    }

    override fun tooltip(data: GenUiCategoryData, index: Int): String {
        val name = data.labels.getOrNull(index)
        val value = formatChartValue(data.values[index])
        return if (name.isNullOrEmpty()) value else "$name: $value"
    }

    override fun paint(g: Graphics2D, data: GenUiCategoryData) {
        val fm = g.fontMetrics
        // Paints nothing at all, legend included, when the total is not positive.
        val total = data.values.sumOf { max(0.0, it) }.takeIf { it > 0 } ?: return
        val barTop = barTop(data)
        // Pixels per unit of value; a segment's width is its clamped value times px.
        val px = width / total
        var acc = 0.0
        var running = 0.0
        // Right-aligned running totals can collide on narrow panels, so skip any that would
        // overlap the previous one.
        var lastLabelRight = Int.MIN_VALUE
        // Draws the "0" origin label and records its right edge, so the first running total can be
        // checked against it for overlap.
        if (data.showLabels) {
            g.color = UIUtil.getContextHelpForeground()
            g.drawString("0", 0, fm.ascent)
            lastLabelRight = fm.stringWidth("0")
        }
        val gap = JBUI.scale(2)
        data.values.forEachIndexed { i, raw ->
            val value = raw.toDouble()
            val w = max(0.0, value) * px
            g.color = color(data, i)
            // Every segment but the last is shortened by gap pixels to leave a gap between
            // segments. The arc equals barHeight, which rounds each end fully.
            g.fill(
                RoundRectangle2D.Double(
                    acc, barTop.toDouble(), max(0.0, w - (if (i < data.values.lastIndex) gap else 0)),
                    barHeight.toDouble(), barHeight.toDouble(), barHeight.toDouble()
                )
            )
            acc += w
            // Accumulates the running total that the label right-aligns at the segment's end.
            // Values [2, 3] give totals of 2 and 5.
            running += max(0.0, value)
            if (data.showLabels) {
                val txt = formatChartValue(running)
                val x = (acc - fm.stringWidth(txt)).toInt().coerceAtLeast(0)
                // A label is drawn only if it starts more than 6px to the right of the previous
                // drawn label's end.
                if (x > lastLabelRight + JBUI.scale(6)) {
                    g.color = UIUtil.getContextHelpForeground()
                    g.drawString(txt, x, fm.ascent)
                    lastLabelRight = x + fm.stringWidth(txt)
                }
            }
        }
        data.marker?.let { (markerValue, _) ->
            val markerX = markerValue.toDouble().coerceIn(0.0, total) * px
            val tipY = barTop - JBUI.scale(1)
            val tri = Path2D.Double().apply {
                moveTo(markerX - JBUI.scale(4), (tipY - JBUI.scale(6)).toDouble()); lineTo(markerX + JBUI.scale(4), (tipY - JBUI.scale(6)).toDouble())
                lineTo(markerX, tipY.toDouble()); closePath()
            }
            g.color = UIUtil.getLabelForeground()
            g.fill(tri)
        }
        if (data.labels.isNotEmpty()) {
            // Pairs each legend label with its value by index, using 0 when no value exists at
            // that index.
            val entries = data.labels.mapIndexed { i, name ->
                val v = data.values.getOrNull(i)?.toDouble() ?: 0.0
                "$name ${formatChartValue(v)}"
            }
            drawLegend(g, entries, { color(data, it) }, 0, barTop + barHeight + JBUI.scale(6) + fm.ascent)
        }
    }

    override fun getToolTipText(event: MouseEvent): String? {
        val data = data ?: return super.getToolTipText(event)
        val marker = data.marker ?: return super.getToolTipText(event)
        // Any point above barTop, including the label row, shows the marker's text when that text
        // is non-empty; otherwise the base tooltip is used.
        return if (event.y < barTop(data) && marker.second.isNotEmpty()) marker.second else super.getToolTipText(event)
    }
}

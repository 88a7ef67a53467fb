/*
 * Paints a vertical stack of horizontal bars, one row per item, with every bar length scaled
 * against the largest value. The row name is drawn inside the bar area, and the formatted value is
 * right-aligned at the panel edge. getPreferredSize, itemAt and paint all use the same row pitch
 * of rowHeight plus rowGap, so a y coordinate maps to the row painted there.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D
import kotlin.math.max

/**
 * Ranked horizontal bars on a single value scale. Indices run down the painted rows
 * ([rowHeight] + [rowGap]); a row with an `href` paints in info colour.
 */
class GenUiBarList : GenUiPaintedChart<GenUiBarListData>() {
    private val rowHeight get() = JBUI.scale(26)
    private val rowGap get() = JBUI.scale(4)

    override fun getPreferredSize(): Dimension {
        val n = data?.items?.size ?: return Dimension(0, 0)
        // Height is n rows plus n-1 gaps. At scale 1 with three items this is 3*30-4 = 86.
        return Dimension(JBUI.scale(200), maxOf(0, n * (rowHeight + rowGap) - rowGap))
    }

    override fun itemAt(data: GenUiBarListData, x: Int, y: Int): Int? {
        // A y inside a gap maps to the row above it. At scale 1, y=28 falls in the gap after row 0
        // and still returns 0.
        val index = y / (rowHeight + rowGap)
        return index.takeIf { it in data.items.indices }
    }

    override fun tooltip(data: GenUiBarListData, index: Int): String {
        val item = data.items[index]
        return "${item.name}: ${formatChartValue(item.value, data.format, data.unit)}"
    }

    override fun paint(g: Graphics2D, data: GenUiBarListData) {
        val fm = g.fontMetrics
        val labelInset = JBUI.scale(8)
        // Reserves the width of the widest formatted value plus 12px of padding, so bars stop
        // before the right-aligned values.
        val valX = (data.items.maxOfOrNull { fm.stringWidth(formatChartValue(it.value, data.format, data.unit)) } ?: 0) +
            JBUI.scale(12)
        val maxBar = (width - valX).coerceAtLeast(1)
        // Falls back to 1.0 for an empty list or a non-positive maximum, which avoids dividing by
        // zero.
        val max = data.items.maxOfOrNull { it.value }?.takeIf { it > 0 } ?: 1.0
        val arc = JBUI.scale(6).toDouble()
        data.items.forEachIndexed { i, item ->
            val y = i * (rowHeight + rowGap)
            // Negative values clamp to zero, and every bar is at least 2px long. With max 50 and
            // maxBar 200, a value of 10 gives 40px.
            val barLen = (max(0.0, item.value) / max * maxBar).coerceAtLeast(JBUI.scale(2).toDouble())
            g.color = ColorUtil.withAlpha(CHART_COLORS[0], 0.22)
            g.fill(RoundRectangle2D.Double(0.0, y.toDouble(), barLen, rowHeight.toDouble(), arc, arc))
            // Centres the text baseline vertically within the row.
            val textY = y + (rowHeight + fm.ascent - fm.descent) / 2
            g.color = if (item.href != null) GenUiTones.info else UIUtil.getLabelForeground()
            g.drawString(item.name.ellipsize(maxBar - JBUI.scale(16), fm), labelInset, textY)
            val v = formatChartValue(item.value, data.format, data.unit)
            g.color = UIUtil.getContextHelpForeground()
            g.drawString(v, width - fm.stringWidth(v), textY)
        }
    }
}

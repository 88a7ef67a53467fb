/*
 * Paints a horizontal bar chart from the assigned data and turns pointer positions into tooltips
 * and click callbacks. One piece of row geometry, built from barsPerRow and rowHeight, is shared
 * by getPreferredSize, rowAt, slotAt and paintComponent, so hit-testing lines up with what is
 * painted. Stacked data scales bar widths to the largest row total. Grouped data scales them to
 * the largest single value. Assigning data triggers relayout and repaint.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.text.NumberFormat
import javax.swing.JComponent

/**
 * Horizontal bar chart painted in Swing. Stacked data draws one bar per label split into series
 * segments; otherwise each label gets one thin bar per series.
 */
internal class GenUiHorizontalBars : JComponent() {

  var data: GenUiBarChartData? = null
    set(value) {
      field = value
      revalidate()
      repaint()
    }

  var onClick: ((GenUiBarClick) -> Unit)? = null
    set(value) {
      field = value
      // The hand cursor appears only while a click callback is set.
      cursor = if (value != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      else Cursor.getDefaultCursor()
    }

  init {
    font = JBFont.small()
    val mouse = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        // This is recomputed on every move; a pointer below the last row yields null and clears
        // the tooltip.
        toolTipText = rowAt(e.y)?.let { tooltip(it) }
      }

      override fun mouseClicked(e: MouseEvent) {
        val data = data ?: return
        val row = rowAt(e.y) ?: return
        // A slot is only resolved for grouped charts with several series; otherwise the click
        // reports the first series' value and a null series name.
        val slot = if (data.stacked || data.series.size == 1) null else slotAt(e.y, row)
        // With no series at all, no callback fires.
        val series = data.series.getOrNull(slot ?: 0) ?: return
        onClick?.invoke(
          GenUiBarClick(row = row,
                        label = data.labels.getOrElse(row) { "" },
                        value = series.second.getOrElse(row) { 0.0 },
                        series = slot?.let { series.first }))
      }
    }
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
  }

  /**
   * Grouped rows use at least one bar slot, so an empty series list still gives rows a height.
   */
  private fun barsPerRow(data: GenUiBarChartData): Int =
    if (data.stacked) 1 else data.series.size.coerceAtLeast(1)

  /**
   * Unscaled, three grouped series give 3*(10+2)-2+8 = 42 px; one series gives 18 px.
   */
  private fun rowHeight(data: GenUiBarChartData): Int =
    barsPerRow(data) * (barHeight + barGap) - barGap + rowGap

  private val barHeight get() = JBUI.scale(10)
  private val barGap get() = JBUI.scale(2)
  private val rowGap get() = JBUI.scale(8)

  override fun getPreferredSize(): Dimension {
    val data = data ?: return Dimension(0, 0)
    return Dimension(JBUI.scale(200), data.labels.size * rowHeight(data))
  }

  private fun rowAt(y: Int): Int? {
    val data = data ?: return null
    return (y / rowHeight(data)).takeIf { it in data.labels.indices }
  }

  private fun slotAt(y: Int, row: Int): Int {
    val data = data ?: return 0
    // The offset within the row is divided by the bar pitch; y inside the row gap is clamped to
    // the last series, e.g. offset 37 with three series gives 3, then 2.
    return ((y - row * rowHeight(data)) / (barHeight + barGap))
      .coerceAtMost(data.series.lastIndex).coerceAtLeast(0)
  }

  private fun tooltip(row: Int): String {
    val data = data ?: return ""
    val lines = data.series.map { series ->
      "${series.first}: ${format.format(series.second.getOrElse(row) { 0.0 })}"
    }
    return "<html>" + (listOf(data.labels.getOrElse(row) { "" }) + lines)
      .joinToString("<br>") { StringUtil.escapeXmlEntities(it) } + "</html>"
  }

  override fun paintComponent(g: Graphics) {
    val data = data ?: return
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.font = font
      val fm = g2.fontMetrics
      // The label column is capped at a third of the component width; longer labels are
      // ellipsized.
      val labelWidth = minOf(
        width / 3,
        data.labels.maxOfOrNull { fm.stringWidth(it) } ?: 0)
      val totals = data.labels.indices.map { row ->
        data.series.sumOf { it.second.getOrElse(row) { 0.0 } }
      }
      // An empty chart yields 0, which makes pxPerUnit 0 and every bar zero width.
      val scaleTo = if (data.stacked) totals.maxOrNull() ?: 0.0
      else data.series.maxOfOrNull { s -> s.second.maxOrNull() ?: 0.0 } ?: 0.0
      // Space is reserved on the right for the widest expected value text plus padding.
      val valueWidth = fm.stringWidth(format.format(scaleTo)) + JBUI.scale(6)
      val barStart = labelWidth + JBUI.scale(8)
      // The range is kept at 1 px or more so a narrow component never gets a zero or negative
      // range.
      val barRange = (width - barStart - valueWidth).coerceAtLeast(1)
      val pxPerUnit = if (scaleTo > 0) barRange / scaleTo else 0.0

      data.labels.forEachIndexed { row, label ->
        val rowTop = row * rowHeight(data)
        // This is the height of the bar block without the row gap; the label is centred vertically
        // against it.
        val rowInner = barsPerRow(data) * (barHeight + barGap) - barGap
        g2.color = UIUtil.getLabelForeground()
        val shown = if (fm.stringWidth(label) > labelWidth) ellipsize(label, labelWidth, fm)
        else label
        g2.drawString(
          shown,
          labelWidth - fm.stringWidth(shown),
          rowTop + (rowInner + fm.ascent - fm.descent) / 2)

        if (data.stacked) {
          var x = barStart.toDouble()
          data.series.forEachIndexed { i, s ->
            val value = maxOf(0.0, s.second.getOrElse(row) { 0.0 })
            val w = value * pxPerUnit
            g2.color = CHART_COLORS[i % CHART_COLORS.size]
            // A positive segment narrower than a pixel still gets 1 px; x accumulates as a Double
            // so rounding does not drift across segments.
            g2.fillRect(x.toInt(), rowTop, w.toInt().coerceAtLeast(if (w > 0) 1 else 0),
                        barHeight)
            x += w
          }
          // The row total is written just past the end of the last segment.
          drawValue(g2, totals[row], x.toInt(), rowTop)
        }
        else {
          data.series.forEachIndexed { i, s ->
            val value = maxOf(0.0, s.second.getOrElse(row) { 0.0 })
            val y = rowTop + i * (barHeight + barGap)
            val w = (value * pxPerUnit).toInt()
            g2.color = CHART_COLORS[i % CHART_COLORS.size]
            g2.fillRect(barStart, y, w.coerceAtLeast(if (value > 0) 1 else 0), barHeight)
            drawValue(g2, value, barStart + w, y)
          }
        }
      }
    }
    finally {
      g2.dispose()
    }
  }

  private fun drawValue(g: Graphics2D, value: Double, x: Int, top: Int) {
    val fm = g.fontMetrics
    g.color = UIUtil.getContextHelpForeground()
    // The text is centred vertically on a single bar's height.
    g.drawString(format.format(value), x + JBUI.scale(4),
                 top + (barHeight + fm.ascent - fm.descent) / 2)
  }

  private fun ellipsize(text: String, width: Int, fm: FontMetrics): String {
    var cut = text.length
    // Characters are dropped one at a time until the text plus ellipsis fits; if nothing fits,
    // only the ellipsis is returned.
    while (cut > 0 && fm.stringWidth(text.substring(0, cut) + "…") > width) cut--
    return text.substring(0, cut) + "…"
  }

  /**
   * This is a default-locale number format with at most two decimals, e.g. 1234.567 prints as
   * 1,234.57 in an English locale.
   */
  private val format = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }
}

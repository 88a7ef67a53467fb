/*
 * Shows bar chart data as a Swing panel, with an optional series legend above, a y-axis caption on
 * the left and an x-axis caption below. Each setData call rebuilds the legend and captions and
 * replaces the previous chart component. For columns, buildChart configures a HorizontalBarChart
 * and stores the margins it used, so barAt can map pointer coordinates back to a slot and a
 * series. BarMouse turns those hits into tooltips and onClick calls, while horizontal mode leaves
 * painting and hit testing to GenUiHorizontalBars and forwards its clicks.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.charts.BarDataset
import com.intellij.ui.charts.HorizontalBarChart
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Insets
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.text.NumberFormat
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import kotlin.math.max
import kotlin.math.min

/**
 * A bar chart with an optional legend and axis captions. Columns are drawn with a
 * [HorizontalBarChart]; with [horizontal] set, the bars are drawn by [GenUiHorizontalBars].
 */
public class GenUiBarChartPanel(private val horizontal: Boolean = false) :
  JPanel(BorderLayout(0, JBUI.scale(4))) {

  public var onClick: ((GenUiBarClick) -> Unit)? = null
    set(value) {
      field = value
      // Before the first setData there is no chart component, so nothing changes here; setData
      // then sets the cursor itself for columns.
      chartComponent?.cursor = if (value != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      else Cursor.getDefaultCursor()
    }

  private val legend = JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(12), 0)).apply { isOpaque = false }
  private val yLabel = caption()
  private val xLabel = caption().apply { horizontalAlignment = SwingConstants.CENTER }
  private var chartComponent: JComponent? = null
  private var data: GenUiBarChartData? = null

  /** What the chart was laid out with — the mouse math has to use the same rectangle. */
  private var margins = Insets(0, 0, 0, 0)

  init {
    isOpaque = false
    add(legend, BorderLayout.NORTH)
    add(xLabel, BorderLayout.SOUTH)
  }

  public fun setData(data: GenUiBarChartData) {
    this.data = data

    legend.removeAll()
    // Colors cycle by series index modulo the palette, the same rule the bar fills use, so each
    // swatch matches its bars.
    if (data.legend && data.series.size > 1) {
      data.series.forEachIndexed { i, (name, _) ->
        legend.add(LegendEntry(name, CHART_COLORS[i % CHART_COLORS.size]))
      }
    }
    legend.isVisible = legend.componentCount > 0

    yLabel.text = data.yLabel
    yLabel.isVisible = data.yLabel.isNotEmpty()
    xLabel.text = data.xLabel
    xLabel.isVisible = data.xLabel.isNotEmpty()

    // The chart's parent is the wrapper panel added below, so removing it keeps repeated setData
    // calls from stacking old charts.
    chartComponent?.parent?.let(::remove)
    val component: JComponent = if (horizontal) {
      GenUiHorizontalBars().also {
        it.setData(data)
        // The lambda reads onClick when a bar is clicked, so a callback assigned after setData
        // still receives clicks.
        it.onClick = { bar -> onClick?.invoke(bar) }
      }
    } else FullPaintChart(buildChart(data), data.labels) { margins }.also {
      it.preferredSize = Dimension(JBUI.scale(200), JBUI.scale(data.height))
      it.cursor = if (onClick != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      else Cursor.getDefaultCursor()
      val mouse = BarMouse()
      it.addMouseListener(mouse)
      it.addMouseMotionListener(mouse)
    }
    chartComponent = component

    val west = JPanel(BorderLayout(JBUI.scale(4), 0)).apply {
      isOpaque = false
      add(yLabel, BorderLayout.WEST)
      add(component, BorderLayout.CENTER)
    }
    add(west, BorderLayout.CENTER)

    revalidate()
    repaint()
  }

  private fun buildChart(data: GenUiBarChartData): JComponent {
    // There is one slot per label or per point of the longest series, whichever is more: 3 labels
    // and a 5-point series give 5 slots, and the last two have empty labels.
    val count = data.labels.size.coerceAtLeast(data.series.maxOfOrNull { it.second.size } ?: 0)
    val values = if (data.stacked) data.series.map { it.second }.runningTotals(count) else data.series.map { it.second }
    val all = values.flatten()
    // The range always includes zero: values from 3 to 9 become 0 to 9, and no values give 0 to 0.
    val (low, high, step) = niceScale(min(0.0, all.minOrNull() ?: 0.0), max(0.0, all.maxOrNull() ?: 0.0))
    // Ticks closer than one apart need decimals to stay distinct.
    val format = NumberFormat.getNumberInstance().apply { maximumFractionDigits = if (step < 1.0) 2 else 0 }

    // The widest tick label is at one end of the range, so only the two ends are measured.
    val labelWidth = listOf(low, high).maxOf {
      JBFont.small().let { font -> getFontMetrics(font).stringWidth(format.format(it)) }
    }
    // barAt reads this field too, so hits use the same rectangle as the painted chart.
    margins = Insets(JBUI.scale(8), labelWidth + JBUI.scale(10), JBUI.scale(22), JBUI.scale(8))

    val chart = HorizontalBarChart().apply {
      background = UIUtil.getPanelBackground()
      this.margins = this@GenUiBarChartPanel.margins
      gap = JBUI.scale(if (count > 12) 4 else 12)
      ranges.yMin = low
      ranges.yMax = high
      ranges.xMin = 0
      // With no slots, the x range collapses to 0 instead of going negative.
      ranges.xMax = (count - 1).coerceAtLeast(0)
      ranges.xOrigin = 0
      ranges.yOrigin = 0.0
      ranges.yLines = steps(low, high, step)
      ranges.yPainter = { line ->
        line.label = format.format(line.value.toDouble())
        line.majorLine = line.value.toDouble() == 0.0
      }
      ranges.xLines = steps(0, count - 1)
      ranges.xPainter = { line ->
        line.label = null
        line.paintLine = false
      }
      setDatasets(
        values.mapIndexed { i, points ->
          BarDataset().apply {
            label = data.series[i].first
            setValues(points)
            lineColor = null
            fillColor = CHART_COLORS[i % CHART_COLORS.size]
            // When stacked, every dataset except the last is marked stacked.
            isStacked = data.stacked && i < values.lastIndex
          }
        },
      )
    }
    return chart.component
  }

  /** The bar under the pointer, in the same coordinates the chart was laid out with. */
  private fun barAt(x: Int, y: Int): GenUiBarClick? {
    val data = data ?: return null
    val component = chartComponent ?: return null
    // The same slot count as buildChart: every label and the longest series.
    val count = data.labels.size.coerceAtLeast(data.series.maxOfOrNull { it.second.size } ?: 0)
    val span = component.width - margins.left - margins.right
    val at = x - margins.left
    // Points in the margins, or any point when there are no slots, hit no bar.
    if (count == 0 || span <= 0 || at < 0 || at >= span || y < margins.top || y > component.height - margins.bottom) {
      return null
    }
    // Integer slot lookup: span 400, 5 slots and offset 250 give 250*5/400 = 3.
    val index = at * count / span
    val label = data.labels.getOrNull(index) ?: ""
    // Only the first series' value is reported here, with no series name.
    if (data.stacked || data.series.size == 1) {
      val first = data.series.firstOrNull() ?: return null
      return GenUiBarClick(index, label, first.second.getOrNull(index)?.toDouble() ?: 0.0, null)
    }
    // Grouped: the segment width is what the chart divides the bar span into.
    val segment = span / count
    // Offset within the slot, scaled by series count: slot 3 starts at 3*400/5 = 240, so an offset
    // of 250 is 10 in, and 10*2/80 picks series 0 of 2; integer rounding can reach the count,
    // which coerceIn caps.
    val grouped = (at - index * span / count) * data.series.size / segment.coerceAtLeast(1)
    val serie = grouped.coerceIn(0, data.series.lastIndex)
    val (name, points) = data.series[serie]
    return GenUiBarClick(index, label, points.getOrNull(index)?.toDouble() ?: 0.0, name)
  }

  /**
   * The label comes first, then one "name: value" line per series, with missing points shown as 0
   * and every line XML-escaped.
   */
  private fun tooltip(index: Int): String {
    val data = data ?: return ""
    val numbers = NumberFormat.getNumberInstance()
    val lines = data.series.map { (name, points) ->
      "$name: ${numbers.format(points.getOrNull(index)?.toDouble() ?: 0.0)}"
    }
    return "<html>" + (listOf(data.labels.getOrNull(index) ?: "") + lines)
      .joinToString("<br>") { StringUtil.escapeXmlEntities(it) } + "</html>"
  }

  private inner class BarMouse : MouseAdapter() {
    override fun mouseMoved(e: MouseEvent) {
      (e.component as? JComponent)?.apply { toolTipText = barAt(e.x, e.y)?.let { tooltip(it.index) } }
    }

    override fun mouseClicked(e: MouseEvent) {
      barAt(e.x, e.y)?.let { onClick?.invoke(it) }
    }
  }

  private fun caption(): JBLabel = JBLabel().apply {
    // Caption text is shown literally, even if it contains HTML.
    putClientProperty("html.disable", true)
    font = JBFont.small()
    foreground = UIUtil.getContextHelpForeground()
    // The caption stays hidden until setData gives it non-empty text.
    isVisible = false
  }
}

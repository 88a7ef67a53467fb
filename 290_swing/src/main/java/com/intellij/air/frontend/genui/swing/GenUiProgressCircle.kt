/*
 * Paints a progress ring for value/max, clamped to 0..1: a TRACK-colored full circle underneath
 * and a tone-colored arc running clockwise from 12 o'clock. A label is centered inside the ring,
 * and an optional title and caption column is vertically centered to the right of it. The chart
 * has no hover or click behavior, because itemAt always returns null.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import kotlin.math.max

/** `progress_circle` — a ring for a percentage/goal: value/max with a label in the center. */
internal class GenUiProgressCircle : GenUiPaintedChart<GenUiProgressData>() {

  override fun getPreferredSize(): Dimension {
    val d = data ?: return Dimension(0, 0)
    val diameter = JBUI.scale(d.diameter)
    val textWidth = max(
      getFontMetrics(JBFont.label()).stringWidth(d.title),
      getFontMetrics(font).stringWidth(d.caption)
    )
    // Width grows by a 12-pixel gap plus the wider of title and caption only when either text is
    // non-empty.
    return Dimension(diameter + if (textWidth > 0) JBUI.scale(12) + textWidth else 0, diameter)
  }

  /**
   * Returning null disables tooltips and keeps onClick from ever firing.
   */
  override fun itemAt(data: GenUiProgressData, x: Int, y: Int): Int? = null

  override fun tooltip(data: GenUiProgressData, index: Int): String? = null

  override fun paint(g: Graphics2D, data: GenUiProgressData) {
    val diameter = JBUI.scale(data.diameter).toDouble()
    // Diameter 100 gives a stroke of 10, while diameter 24 gives 2.4, which is raised to the
    // scaled minimum of 4.
    val stroke = max(JBUI.scale(4).toDouble(), diameter * 0.1) // A thick ring scales with the diameter.
    // Insetting by half the stroke keeps the ring's outer edge inside the diameter box.
    val inset = stroke / 2
    val arcSize = diameter - stroke
    // Value 30 of max 40 gives 0.75; value 50 of 40 clamps to 1.0.
    val fraction = (data.value / data.max).coerceIn(0.0, 1.0)

    g.stroke = BasicStroke(stroke.toFloat(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
    g.color = TRACK
    g.draw(Ellipse2D.Double(inset, inset, arcSize, arcSize))
    g.color = if (data.tone.isEmpty()) GenUiTones.info else GenUiTones.of(data.tone)
    // A fraction of zero skips the arc, so only the track is shown.
    if (fraction > 0) g.draw(Arc2D.Double(inset, inset, arcSize, arcSize, 90.0, -360 * fraction, Arc2D.OPEN))

    // Large rings get a bold label font.
    g.font = if (data.diameter >= 64) JBFont.label().asBold() else font
    val fm = g.fontMetrics
    // An empty label falls back to the clamped fraction formatted as a percent.
    val label = data.label.ifEmpty { formatChartValue(fraction, "percent") }
    g.color = UIUtil.getLabelForeground()
    g.drawString(label, ((diameter - fm.stringWidth(label)) / 2).toFloat(),
                 ((diameter + fm.ascent - fm.descent) / 2).toFloat())

    // Title and caption to the right of the ring, the whole column is vertically centered.
    val x = (diameter + JBUI.scale(12)).toInt()
    val titleFm = getFontMetrics(JBFont.label())
    val captionFm = getFontMetrics(font)
    val textHeight = (if (data.title.isNotEmpty()) titleFm.height else 0) + (if (data.caption.isNotEmpty()) captionFm.height else 0)
    // Diameter 48 with title height 16 and caption height 14 gives textHeight 30 and a first row
    // at 9.
    var rowY = ((diameter - textHeight) / 2).toInt()
    if (data.title.isNotEmpty()) {
      g.font = JBFont.label()
      g.drawString(data.title, x, rowY + titleFm.ascent)
      rowY += titleFm.height
    }
    if (data.caption.isNotEmpty()) {
      g.font = font
      // The caption gets the dimmer context-help color, while the title keeps the label color set
      // above.
      g.color = UIUtil.getContextHelpForeground()
      g.drawString(data.caption, x, rowY + captionFm.ascent)
    }
  }
}

/*
 * Paints storage usage as a pill: the track color fills the whole shape, then each segment with
 * positive bytes is drawn left to right at a width proportional to its share of the total.
 * Assigning segments triggers a repaint.
 */
package com.intellij.air.settings

import com.intellij.ui.JBColor
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Shape
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent

/**
 * Each color takes a light-theme value and a dark-theme value.
 */
val AIR_STORAGE_SESSIONS_COLOR: Color = JBColor(0x3574F0, 0x548AF7)
val AIR_STORAGE_ATTACHMENTS_COLOR: Color = JBColor(0x208A3C, 0x5FB865)

/**
 * Uses the theme's named progress track color, falling back to the given pair.
 */
private val TRACK_COLOR: Color = JBColor.namedColor("ProgressBar.trackColor", JBColor(0xDFE1E5, 0x43454A))

private const val MIN_SEGMENT_WIDTH: Int = 3

/**
 * Horizontal stacked bar showing [segments] proportionally in a rounded pill. Segments with zero
 * bytes are hidden; any segment with bytes is guaranteed a minimum visible width so small storage
 * usage still shows every present category.
 */
class AirStorageUsageBar : JComponent() {
  var segments: List<AirStorageUsageSegment> = emptyList()
    set(value) {
      field = value
      repaint()
    }

  override fun getPreferredSize(): Dimension {
    return JBUI.size(200, 8)
  }

  override fun getMinimumSize(): Dimension {
    return JBUI.size(40, 8)
  }

  override fun paintComponent(g: Graphics) {
    // Paints on a copy so the clip and color changes do not reach the caller's Graphics; the copy
    // is disposed in finally.
    val painter = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(painter)
      val width = width.toDouble()
      val height = height.toDouble()
      // An arc equal to the height turns both ends into full semicircles.
      val arc = height
      // The clip is set first so every later fill, including segments that run past the width, is
      // cut to the pill shape.
      painter.clip(RoundRectangle2D.Double(0.0, 0.0, width, height, arc, arc))
      painter.color = TRACK_COLOR
      painter.fill(Rectangle2D.Double(0.0, 0.0, width, height))

      val total = segments.sumOf { it.bytes }
      // With no positive total only the empty track is shown.
      if (total <= 0L) return

      var x = 0.0
      for (segment in segments) {
        if (segment.bytes <= 0L) continue
        // For width 200 and segments of 1000 and 5 bytes, the first gets about 199 and the second,
        // about 1, is raised to the scaled minimum of 3, so the sum can pass the width and the
        // clip trims the end.
        val segmentWidth = maxOf(width * segment.bytes / total, JBUI.scale(MIN_SEGMENT_WIDTH).toDouble())
        painter.color = segment.color
        painter.fill(Rectangle2D.Double(x, 0.0, segmentWidth, height))
        x += segmentWidth
      }
    }
    finally {
      painter.dispose()
    }
  }
}

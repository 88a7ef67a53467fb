/*
 * Draws a small ring that shows what fraction of a context window is used, and stays hidden until
 * a valid usage arrives. update() turns the raw used/size pair into an immutable ContextUsage
 * value (or null). Only when that value changes does it refresh visibility, tooltip, accessible
 * description and painting. paintComponent reads the same stored value to draw a faint full circle
 * with a solid arc over it, so the text and the ring always describe the same numbers.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import java.text.NumberFormat
import javax.swing.JLabel
import kotlin.math.roundToInt

internal class AirPromptContextUsageIndicator : JLabel() {
  private var usage: ContextUsage? = null

  init {
    isOpaque = false
    isFocusable = false
    isVisible = false
    accessibleContext.accessibleName = ThreadGuiBundle.message("thread.gui.context.usage.accessible.name")
  }

  fun update(used: Long?, size: Long?) {
    // A null value or a size of zero or less yields null, which hides the indicator; a negative
    // used is clamped, so used = -5, size = 100 becomes used = 0.
    val nextUsage = if (used != null && size != null && size > 0) {
      ContextUsage(used = used.coerceAtLeast(0), size = size)
    }
    else {
      null
    }
    // Data-class equality compares used and size, so a repeated identical update rebuilds no
    // tooltip and triggers no repaint.
    if (usage == nextUsage) return

    usage = nextUsage
    isVisible = nextUsage != null
    toolTipText = nextUsage?.tooltip()
    accessibleContext.accessibleDescription = nextUsage?.accessibleDescription()
    repaint()
  }

  override fun getPreferredSize(): Dimension =
    JBUI.size(COMPONENT_SIZE)

  /**
   * Minimum and maximum equal the preferred size, so layouts neither stretch nor squeeze the ring.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    val usage = usage ?: return
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val strokeWidth = JBUI.scale(RING_STROKE)
      val diameter = JBUI.scale(RING_DIAMETER).toDouble()
      // Centers the ring: at scale 1 the component is 24 and the ring 13, giving an offset of 5.5
      // on each axis.
      val x = (width - diameter) / 2.0
      val y = (height - diameter) / 2.0
      val bounds = Ellipse2D.Double(x, y, diameter, diameter)
      val foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
      g2.stroke = BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      g2.color = ColorUtil.withAlpha(foreground, 0.25)
      g2.draw(bounds)
      g2.color = foreground
      // The arc starts at 90 degrees (the top), and its negative extent runs clockwise; ratio 0.25
      // gives -90, a quarter from the top to the right.
      g2.draw(Arc2D.Double(x, y, diameter, diameter, 90.0, -360.0 * usage.ratio, Arc2D.OPEN))
    }
    finally {
      g2.dispose()
    }
  }

  internal fun usageRatio(): Double? = usage?.ratio

  private data class ContextUsage(
    val used: Long,
    val size: Long,
  ) {
    /**
     * Clamped so overuse still draws a single full ring: used 150, size 100 gives 1.0.
     */
    val ratio: Double = (used.toDouble() / size).coerceIn(0.0, 1.0)

    fun tooltip(): String {
      return message("thread.gui.context.usage.tooltip")
    }

    fun accessibleDescription(): String {
      return message("thread.gui.context.usage.accessible.description")
    }

    /**
     * Arguments are the rounded percent, then used, remaining (never negative) and size, with
     * locale digit grouping; used 1234, size 10000 gives 12, "1,234", "8,766", "10,000" in an
     * English locale.
     */
    private fun message(key: String): String {
      val format = NumberFormat.getIntegerInstance()
      return ThreadGuiBundle.message(
        key,
        (ratio * 100).roundToInt(),
        format.format(used),
        format.format((size - used).coerceAtLeast(0)),
        format.format(size),
      )
    }
  }

  private companion object {
    const val COMPONENT_SIZE: Int = 24

    const val RING_DIAMETER: Int = 13

    const val RING_STROKE: Float = 1.5f
  }
}

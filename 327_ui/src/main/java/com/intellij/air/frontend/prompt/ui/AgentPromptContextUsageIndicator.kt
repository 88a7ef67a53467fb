/*
 * Draws context usage as a small ring: a faint full circle as the track and a solid arc whose
 * length follows the usage ratio, both centred in a fixed-size label. State enters only through
 * render, which stores the ratio, tooltip and accessible description, then repaints.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import javax.swing.JLabel

internal class AgentPromptContextUsageIndicator : JLabel() {
  /**
   * When null, paintComponent returns before drawing, so no ring is shown.
   */
  private var ratio: Double? = null

  init {
    isOpaque = false
    isFocusable = false
    cursor = Cursor.getDefaultCursor()
    accessibleContext.accessibleName = AgentPromptBundle.message("context.usage.accessible.name")
  }

  fun render(state: AgentPromptContextUsageViewState) {
    ratio = state.ratio
    // The tooltip is treated as raw HTML, and a null tooltip clears it.
    setToolTipText(state.tooltip?.let(HtmlChunk::raw))
    accessibleContext.accessibleDescription = state.accessibleDescription
    repaint()
  }

  /**
   * The minimum and maximum return this same scaled square, so layouts cannot stretch or shrink
   * the indicator.
   */
  override fun getPreferredSize(): Dimension = JBUI.size(COMPONENT_SIZE)

  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)
    val currentRatio = ratio ?: return
    // Drawing happens on a copy of the graphics so the hints, stroke and colour do not leak to the
    // caller; the copy is disposed in finally.
    val g = graphics.create() as Graphics2D
    try {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val stroke = JBUIScale.scale(RING_STROKE)
      val diameter = JBUI.scale(RING_DIAMETER).toDouble()
      // This centres the ring; unscaled, a width of 24 and a diameter of 13 give x = 5.5.
      val x = (width - diameter) / 2.0
      val y = (height - diameter) / 2.0
      val track = Ellipse2D.Double(x, y, diameter, diameter)
      val color = JBUI.CurrentTheme.ContextHelp.FOREGROUND
      g.stroke = BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      // The full track is drawn at 25% alpha behind the usage arc.
      g.color = ColorUtil.withAlpha(color, 0.25)
      g.draw(track)
      g.color = color
      // usage arc, drawn clockwise from the top of the ring
      val arc = Arc2D.Double(x, y, diameter, diameter, 90.0, -360.0 * currentRatio, Arc2D.OPEN)
      // A ratio of 0.5 gives an extent of -180 degrees, which draws half the ring.
      g.draw(arc)
    } finally {
      g.dispose()
    }
  }

  private companion object {
    const val COMPONENT_SIZE = 24
    const val RING_DIAMETER = 13
    const val RING_STROKE = 1.5f
  }
}

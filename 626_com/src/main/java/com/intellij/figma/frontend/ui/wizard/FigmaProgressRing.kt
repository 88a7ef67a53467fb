/*
 * Draws a fixed-size round progress indicator: a grey full circle as the track, with an accent arc
 * over it for filled out of total. The arc starts at twelve o'clock and grows clockwise. Changing
 * either count repaints the component.
 */
package com.intellij.figma.frontend.ui.wizard

import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent

/** Circular progress indicator: a full track plus an arc proportional to filled / total, starting at the top. */
internal class FigmaProgressRing(private val diameter: Int = JBUI.scale(16)) : JComponent() {

  /**
   * Assigning a value repaints at once, so callers only update the count.
   */
  var filled: Int = 0
    set(value) {
      field = value
      repaint()
    }

  var total: Int = 1
    set(value) {
      field = value
      repaint()
    }

  init {
    isOpaque = false
  }

  override fun getPreferredSize(): Dimension = Dimension(diameter, diameter)
  override fun getMinimumSize(): Dimension = preferredSize
  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    // The copy keeps the antialiasing and stroke settings off the caller's Graphics. The finally
    // block disposes it even if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val stroke = JBUI.scale(2)
      g2.stroke = BasicStroke(stroke.toFloat(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
      val inset = stroke / 2
      // The stroke is centred on the arc's outline. Shrinking by one stroke width and insetting by
      // half keeps the line inside the bounds. For example, diameter 16 and stroke 2 give inset 1
      // and size 14.
      val size = diameter - stroke
      g2.color = JBColor.border()
      g2.drawArc(inset, inset, size, size, 0, 360)
      // This guard prevents division by zero and leaves an empty track when nothing is filled.
      if (total > 0 && filled > 0) {
        g2.color = JBUI.CurrentTheme.Link.Foreground.ENABLED
        // A negative sweep runs clockwise from 90° at the top. Integer division truncates, and
        // filled is capped at total. For example, 3 of 4 gives -270, and 5 of 4 gives -360.
        val sweep = -(360 * filled.coerceAtMost(total) / total)
        g2.drawArc(inset, inset, size, size, 90, sweep)
      }
    }
    finally {
      g2.dispose()
    }
  }
}

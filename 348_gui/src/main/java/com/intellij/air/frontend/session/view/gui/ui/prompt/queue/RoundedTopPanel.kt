/*
 * Transparent panel that paints its own background and outline as a rounded rectangle. Both shapes
 * are drawn arc pixels taller than the panel, so the lower rounding falls outside the clip and
 * only the top corners appear rounded. The empty border leaves one pixel at the top and sides for
 * the outline, and none at the bottom.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.components.markAsOverflowFadeSurface
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.LayoutManager

import javax.swing.JPanel

/** Rounds only the upper corners; the lower corners are painted below the visible area. */
internal class RoundedTopPanel(
  private val arc: Int,
  private val borderColor: Color,
  layout: LayoutManager,
) : JPanel(layout) {
  init {
    // Non-opaque, so the parent shows through outside the rounded corners.
    isOpaque = false
    border = JBUI.Borders.empty(1, 1, 0, 1)
    markAsOverflowFadeSurface(this)
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // Paints on a copy so that antialiasing and colour changes do not carry over to the caller's
    // Graphics; the copy is disposed in finally.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.color = background
      // With a height of 30 and an arc of 12, the shape is 42 pixels tall, which cuts off its
      // lower rounded corners.
      g2.fillRoundRect(0, 0, width, height + arc, arc, arc)
    }
    finally {
      g2.dispose()
    }
  }

  override fun paintBorder(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.color = borderColor
      // Using width - 1 keeps the right edge of the stroke inside the component.
      g2.drawRoundRect(0, 0, width - 1, height + arc, arc, arc)
    }
    finally {
      g2.dispose()
    }
  }
}

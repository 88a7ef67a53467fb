/*
 * Draws a rounded card with the editor background and a header stripe in headerBackground across
 * its top, clipped to the same rounded outline.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.GraphicsUtil

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D

import javax.swing.JComponent

internal class PlanCardPanel(
  private val arcDiameter: Int,
  private val content: JComponent,
  private val headerBackground: Color,
) : BackgroundRoundedPanel(arcDiameter, BorderLayout()) {
  /**
   * updateUI runs again on every look-and-feel change, so the background is set after super to
   * stop the defaults from replacing it.
   */
  override fun updateUI() {
    super.updateUI()
    background = ThreadGuiColors.editorBackground
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // With content attached at y=30 and arcDiameter=12 the stripe is 36 px tall, half an arc past
    // the content's top edge; with no content the whole card is filled.
    val stripeHeight = if (content.parent == this) content.y + arcDiameter / 2 else height
    // A copy is used so the clip, color and antialiasing do not leak into the caller's Graphics.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.clip(RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arcDiameter.toFloat(), arcDiameter.toFloat()))
      g2.color = headerBackground
      g2.fillRect(0, 0, width, stripeHeight)
    }
    finally {
      g2.dispose()
    }
  }
}

/*
 * Paints a box as a rounded rectangle with a scaled 8-pixel arc, filled with the background, then
 * lets the caller draw inside it using the same shape.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D

private inline fun Graphics.paintBoxShape(
  width: Int,
  height: Int,
  background: Color,
  content: Graphics2D.(RoundRectangle2D.Float) -> Unit,
) {
  val g2 = create() as Graphics2D
  try {
    GraphicsUtil.setupAAPainting(g2)
    val arc = JBUI.scale(8).toFloat()
    val shape = RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
    g2.color = background
    g2.fill(shape)
    g2.content(shape)
  }
  finally {
    // Drawing uses a copy of the graphics, so the caller's colour and hints stay untouched even if
    // content throws.
    g2.dispose()
  }
}

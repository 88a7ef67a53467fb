/*
 * Paints a rounded outline, plus a fill when one is set, under a stack panel's children; setting
 * either color repaints.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D

/** Stacked panel with a rounded outline, an optional fill and default padding. */
open class RoundedPanel(gap: Int) : StackPanel(gap) {
  var fill: Color? = null
    set(value) { field = value; repaint() }
  var outline: Color = JBColor.border()
    set(value) { field = value; repaint() }

  init {
    border = JBUI.Borders.empty(12)
  }

  override fun paintComponent(g: Graphics) {
    // Drawing on a copy keeps the antialiasing and color off the graphics later given to super.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      val arc = JBUIScale.scale(12)
      fill?.let {
        g2.color = it
        // Subtracting one keeps the right and bottom edges inside the component.
        g2.fillRoundRect(0, 0, width - 1, height - 1, arc, arc)
      }
      g2.color = outline
      g2.drawRoundRect(0, 0, width - 1, height - 1, arc, arc)
    }
    finally {
      g2.dispose()
    }
    super.paintComponent(g)
  }
}

/*
 * Draws the Solitaire mark as a small component, centered and sized to its shorter side.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JComponent

/** Paints the Solitaire mark centered in the component. */
internal class SolitaireMark : JComponent() {
  override fun getPreferredSize(): Dimension {
    return JBUI.size(30)
  }

  override fun paintComponent(g: Graphics) {
    // Painting happens on a copy, so the antialiasing hints do not leak into the caller's
    // Graphics, and the copy is disposed in finally.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      paintSolitaireMark(g2, x = getWidth() / 2f, y = getHeight() / 2f, size = minOf(getWidth(), getHeight()))
    }
    finally {
      g2.dispose()
    }
  }
}

/*
 * Draws a rounded square tinted with a translucent version of its tone and centres the icon inside
 * it. The component stays hidden until an icon is assigned, and its size is fixed by the icon's
 * height.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon
import javax.swing.JComponent

/**
 * A small rounded square with an icon on a faint fill of its tone.
 */
internal class GenUiIconBox : JComponent() {

  var boxIcon: Icon? = null
    set(value) {
      field = value
      // Clearing the icon hides the box again.
      isVisible = value != null
      revalidate()
      repaint()
    }

  var tone: Color = GenUiTones.info
    set(value) {
      field = value
      repaint()
    }

  init {
    isVisible = false
  }

  override fun getPreferredSize(): Dimension {
    // The side is the icon height plus 8 scaled px, e.g. a 16 px icon gives a 24 px square at
    // scale 1.
    val side = (boxIcon?.iconHeight ?: 0) + JBUI.scale(8)
    return Dimension(side, side)
  }

  /**
   * Minimum and maximum sizes equal the preferred size, so layouts cannot stretch or shrink the
   * box.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    val icon = boxIcon ?: return
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      // The fill is the tone at 16% opacity.
      g2.color = ColorUtil.withAlpha(tone, 0.16)
      val arc = JBUI.scale(8)
      g2.fillRoundRect(0, 0, width, height, arc, arc)
      icon.paintIcon(this, g2, (width - icon.iconWidth) / 2, (height - icon.iconHeight) / 2)
    }
    finally {
      g2.dispose()
    }
  }
}

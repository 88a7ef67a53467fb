/*
 * Draws a plus sign centred in a 20 by 20 scaled box, using the label foreground colour. Each arm
 * extends 4 scaled pixels from the centre, so each stroke is 8 pixels long at scale 1.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon

internal object CodeNoteGutterHoveredAddIcon : Icon {
  override fun getIconWidth(): Int = JBUI.scale(20)

  override fun getIconHeight(): Int = JBUI.scale(20)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2 = g.create() as Graphics2D
    try {
      val centerX = x + iconWidth / 2
      val centerY = y + iconHeight / 2
      val halfLength = JBUI.scale(4)
      g2.color = UIUtil.getLabelForeground()
      g2.drawLine(centerX - halfLength, centerY, centerX + halfLength, centerY)
      g2.drawLine(centerX, centerY - halfLength, centerX, centerY + halfLength)
    }
    finally {
      g2.dispose()
    }
  }
}

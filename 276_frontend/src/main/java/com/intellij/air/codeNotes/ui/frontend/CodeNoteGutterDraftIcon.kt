package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/** Gutter icon for a note draft: the comment icon centred in a fixed-size box. */
internal object CodeNoteGutterDraftIcon : Icon {
  override fun getIconWidth(): Int = JBUI.scale(20)

  override fun getIconHeight(): Int = JBUI.scale(20)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val noteIcon = getCodeNoteGutterCommentIcon()
    // Centres the comment icon in the 20x20 scaled box; an icon larger than the box gets negative
    // offsets.
    val iconX = x + (iconWidth - noteIcon.iconWidth) / 2
    val iconY = y + (iconHeight - noteIcon.iconHeight) / 2
    noteIcon.paintIcon(c, g, iconX, iconY)
  }
}

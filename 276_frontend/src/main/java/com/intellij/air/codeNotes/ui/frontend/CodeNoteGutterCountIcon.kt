/*
 * Draws a note icon followed by a note count as a single gutter icon, with counts above 99 shown
 * as "99+". The icon is vertically centred in a box at least 20 scaled pixels tall, and the text
 * starts just after it. Equality depends on the icon and the displayed text, not on the raw count.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.Icon
import kotlin.math.max

/**
 * Gutter icon that draws the comment icon together with a note count, capped at "99+".
 */
internal class CodeNoteGutterCountIcon(private val noteIcon: Icon, count: Int) : Icon {
  /**
   * For example, a count of 150 becomes "99+" and a count of 7 stays "7".
   */
  private val text: String = if (count > MAX_DISPLAYED_COUNT) "$MAX_DISPLAYED_COUNT+" else count.toString()

  /**
   * Two icons built from counts of 120 and 300 both show "99+", so they compare equal.
   */
  override fun equals(other: Any?): Boolean = other is CodeNoteGutterCountIcon &&
    other.noteIcon == noteIcon &&
    other.text == text

  override fun hashCode(): Int = 31 * noteIcon.hashCode() + text.hashCode()

  /**
   * Text width is estimated at 7 scaled pixels per character, not measured. At scale 1 with a
   * 16-pixel note icon, "99+" gives 16 + 2 + 21 = 39.
   */
  override fun getIconWidth(): Int = max(JBUI.scale(MIN_ICON_WIDTH),
                                         noteIcon.iconWidth + JBUI.scale(ICON_TEXT_GAP) + JBUI.scale(TEXT_CHARACTER_WIDTH * text.length))

  override fun getIconHeight(): Int = max(noteIcon.iconHeight, JBUI.scale(MIN_ICON_HEIGHT))

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
      // Centres the note icon vertically when the box is taller than the icon, as it is when the
      // 20-pixel minimum applies.
      val iconY = y + (iconHeight - noteIcon.iconHeight) / 2
      noteIcon.paintIcon(c, g2, x, iconY)
      g2.color = UIUtil.getContextHelpForeground()
      g2.font = JBUI.Fonts.smallFont().deriveFont(Font.PLAIN)
      val metrics = g2.fontMetrics
      // Centres the font's line height in the box, then adds the ascent because drawString takes a
      // baseline y.
      val textY = y + (iconHeight - metrics.height) / 2 + metrics.ascent
      g2.drawString(text, x + noteIcon.iconWidth + JBUI.scale(ICON_TEXT_GAP), textY)
    }
    finally {
      g2.dispose()
    }
  }

  private companion object {
    private const val MIN_ICON_WIDTH: Int = 20
    private const val MIN_ICON_HEIGHT: Int = 20
    private const val MAX_DISPLAYED_COUNT: Int = 99
    private const val ICON_TEXT_GAP: Int = 2
    private const val TEXT_CHARACTER_WIDTH: Int = 7
  }
}

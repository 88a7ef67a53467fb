/*
 * Draws a pill-shaped button without the standard button chrome. The constructor scales the mark,
 * sets padding and hooks up the click callback. The size is fixed to its content: the icon, gap,
 * text width and insets. Painting fills a rounded shape whose tint depends on rollover or press
 * state and on the surface colour behind the pill, then draws the icon and text on top.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon
import javax.swing.JButton
import kotlin.math.max

/**
 * A rounded clickable pill with a leading agent mark; a hover lift, no button chrome.
 */
class AgentsWelcomePill(
  text: String,
  icon: Icon?,
  accessibleName: String,
  onClick: () -> Unit,
) : JButton(text) {
  init {
    // The mark is resized to a scaled 16-pixel square whatever the source icon's size.
    this.icon = icon?.let { sizedIcon(it, JBUI.scale(MARK_SIZE)) }
    isOpaque = false
    isContentAreaFilled = false
    isBorderPainted = false
    isFocusPainted = false
    isRolloverEnabled = true
    horizontalAlignment = LEADING
    iconTextGap = JBUI.scale(ICON_TEXT_GAP)
    border = JBUI.Borders.empty(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT)
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    putClientProperty("AccessibleName", accessibleName)
    addActionListener { onClick() }
  }

  // Sized to its content.
  override fun getPreferredSize(): Dimension {
    val padding = insets
    val fontMetrics = getFontMetrics(font)
    val markWidth = icon?.iconWidth ?: 0
    val labelWidth = text?.takeIf { it.isNotEmpty() }?.let { fontMetrics!!.stringWidth(it) } ?: 0
    // The gap counts only when both a mark and a label are present.
    val gap = if (markWidth > 0 && labelWidth > 0) iconTextGap else 0
    // With a 16-pixel mark and 14+14 vertical insets, the mark term is -12, so the font height
    // decides.
    val contentHeight = max(fontMetrics.height, (icon?.iconHeight ?: 0) - padding.top - padding.bottom)
    return Dimension(
      padding.left + markWidth + gap + labelWidth + padding.right,
      padding.top + contentHeight + padding.bottom,
    )
  }

  /**
   * Minimum and maximum equal the preferred size, so layouts neither stretch nor squeeze the pill.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  /** The pill's lift: hovered while rolled over or pressed. */
  private fun pillLift(): AirSurfaceLift =
    if (model.isRollover || model.isPressed) AirSurfaceLift.CARD_HOVERED else AirSurfaceLift.CARD

  // Read by tests; painting uses the same lift.
  internal fun pillFill(): Color = pillLift().over(airSurfaceBehind(this))

  override fun paintComponent(g: Graphics) {
    // Painting on a copy keeps the antialiasing hints out of the graphics passed to super.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      // At scale 1 the arc is 124 pixels, capped at the height, so shorter pills get fully round
      // ends.
      val arc = (JBUI.scale(RADIUS) * 2).coerceAtMost(height)
      g2.color = pillLift().tintOver(airSurfaceBehind(this))
      g2.fillRoundRect(0, 0, width, height, arc, arc)
    }
    finally {
      g2.dispose()
    }
    // Runs after the fill so the icon and text draw over it; content-area filling is off, so
    // nothing covers the tint.
    super.paintComponent(g)
  }

  private companion object {
    const val INSET_TOP = 14
    const val INSET_LEFT = 16
    const val INSET_BOTTOM = 14
    const val INSET_RIGHT = 20
    const val RADIUS = 62
    const val ICON_TEXT_GAP = 8 // gap between the mark and the text
    const val MARK_SIZE = 16 // the mark's square size
  }
}

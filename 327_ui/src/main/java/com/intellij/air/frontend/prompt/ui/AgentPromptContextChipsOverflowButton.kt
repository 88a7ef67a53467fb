/*
 * Draws a pill-shaped button showing the number of hidden chips and a chevron, and reports left
 * clicks to the owner through `onClick`. Setting `hiddenCount` or `listShown`, or the pointer
 * entering or leaving, triggers a repaint. The preferred width comes from the label's text width
 * plus fixed paddings scaled for the screen. The height comes from the shared chip plate height.
 * For accessibility the button presents itself as a push button whose name includes the hidden
 * count.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.swing.JComponent
import javax.swing.SwingUtilities

// Overflow button shown after the visible context chips; a left click toggles the list of the hidden chips.
internal class AgentPromptContextChipsOverflowButton(private val onClick: () -> Unit) : JComponent() {
  /**
   * Repaints only when the count actually changes, so setting the same count again does nothing.
   */
  var hiddenCount: Int = 0
    set(value) {
      if (field != value) {
        field = value
        repaint()
      }
    }

  /**
   * Repaints on every assignment. While true, the pill is drawn highlighted and the chevron points
   * up.
   */
  var listShown: Boolean = false
    set(value) {
      field = value
      repaint()
    }

  private var hovered = false

  init {
    isOpaque = false
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) = updateHovered(true)

      override fun mouseExited(event: MouseEvent) = updateHovered(false)

      override fun mouseClicked(event: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(event)) onClick()
      }
    })
  }

  fun textFor(count: Int): String = AgentPromptBundle.message("popup.context.chips.hidden", count)

  /**
   * Adds the scaled fixed parts to the measured text width. At scale 1 the fixed parts are 8 + 2 +
   * 16 + 4 = 30 px, so a 40 px label gives 70 px.
   */
  fun preferredWidthFor(count: Int): Int {
    return JBUI.scale(LEADING_PADDING + TEXT_GAP + ARROW_SIZE + TRAILING_PADDING) +
           getFontMetrics(chipFont()).stringWidth(textFor(count))
  }

  override fun getPreferredSize(): Dimension = Dimension(
    preferredWidthFor(hiddenCount),
    AgentPromptContextChip.plateHeight,
  )

  /**
   * The minimum size equals the preferred size, so a layout cannot squeeze the label or the arrow.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      // The pill height is capped at the component height and the pill is centred vertically. For
      // example, a 30 px component with a 24 px plate puts the pill at y = 3.
      val pillHeight = AgentPromptContextChip.plateHeight.coerceAtMost(height)
      val pill = Rectangle(0, (height - pillHeight) / 2, width, pillHeight)
      // The pill is highlighted while hovered or while the list is open.
      AgentPromptContextChip.paintPlate(this, g2, pill, hovered || listShown)

      val font = chipFont()
      val metrics = g2.getFontMetrics(font)
      g2.font = font
      g2.color = UIUtil.getLabelForeground()
      // The baseline is placed so the text block is centred in the pill: top + (pill height − text
      // height) / 2 + ascent.
      g2.drawString(textFor(hiddenCount), pill.x + JBUI.scale(LEADING_PADDING),
                    pill.y + (pill.height - metrics.height) / 2 + metrics.ascent)
      val arrow = if (listShown) AllIcons.General.ChevronUp else AllIcons.General.ChevronDown
      // The arrow sits at the right edge, inset by the trailing padding. Its vertical position is
      // centred from the icon's own height.
      arrow.paintIcon(this, g2, pill.x + pill.width - JBUI.scale(ARROW_SIZE + TRAILING_PADDING),
                      pill.y + (pill.height - arrow.iconHeight) / 2)
    }
    finally {
      // The copy from `create()` is disposed, leaving the caller's `Graphics` state untouched.
      g2.dispose()
    }
  }

  /**
   * Repeated enter or exit events with the same state are ignored, so no extra repaints happen.
   */
  private fun updateHovered(value: Boolean) {
    if (hovered == value) return
    hovered = value
    repaint()
  }

  private companion object {
    const val LEADING_PADDING = 8
    const val TEXT_GAP = 2
    const val ARROW_SIZE = 16
    const val TRAILING_PADDING = 4
  }

  override fun getAccessibleContext(): AccessibleContext {
    // The accessible context is created on first request and reused after that.
    if (accessibleContext == null) accessibleContext = AccessibleOverflowButton()
    return accessibleContext
  }

  private inner class AccessibleOverflowButton : AccessibleJComponent() {
    override fun getAccessibleRole(): AccessibleRole = AccessibleRole.PUSH_BUTTON

    override fun getAccessibleName(): String {
      return AgentPromptBundle.message("popup.context.chips.hidden.accessible", hiddenCount)
    }
  }
}

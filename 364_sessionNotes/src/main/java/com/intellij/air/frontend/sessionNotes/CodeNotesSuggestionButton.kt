/*
 * Draws a borderless button with a rounded background and a chevron at its right edge that points
 * up while its menu is shown. updateUI removes the look-and-feel's own painting and reserves
 * border space for the chevron. paintComponent then paints in a fixed order: the fill and focus
 * ring on a copied Graphics, then the text and icon via super, then the chevron on top. Setting
 * menuShown repaints at once, so the fill and the chevron track the menu state.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

import javax.swing.Icon
import javax.swing.JButton
import javax.swing.plaf.basic.BasicButtonUI

private class CodeNotesSuggestionButton(
  private val filledAtRest: Boolean,
) : JButton() {
  /**
   * Set this when the menu opens and closes; the setter repaints, so no separate repaint call is
   * needed.
   */
  var menuShown: Boolean = false
    set(value) {
      field = value
      repaint()
    }

  private val arrow: Icon
    get() = if (menuShown) AllIcons.General.ChevronUp else AllIcons.General.ChevronDown

  override fun updateUI() {
    // With BasicButtonUI and content filling turned off, the background comes only from
    // paintComponent.
    setUI(BasicButtonUI())
    isOpaque = false
    isContentAreaFilled = false
    isFocusPainted = false
    isRolloverEnabled = true
    iconTextGap = JBUI.scale(ICON_GAP)
    margin = JBUI.emptyInsets()
    // Right padding reserves room for the arrow drawn in paintComponent.
    border = JBUI.Borders.empty(VERTICAL_PADDING, HORIZONTAL_PADDING, VERTICAL_PADDING, HORIZONTAL_PADDING + ARROW_SIZE + ICON_GAP)
    foreground = UIUtil.getLabelForeground()
  }

  override fun paintComponent(g: Graphics) {
    // A copy keeps the antialiasing hint and colours from reaching super.paintComponent, which
    // gets the original g.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

      // A [filledAtRest] button is always filled, darker while active; otherwise it is filled only while
      // active (hovered, pressed or with its menu open).
      val active = model.isRollover || model.isPressed || menuShown
      // With filledAtRest, an idle button gets the hover colour and a hovered one the pressed
      // colour. Without it, an idle button gets null and paints no fill.
      val fill = if (filledAtRest) {
        if (active) JBUI.CurrentTheme.ActionButton.pressedBackground() else JBUI.CurrentTheme.ActionButton.hoverBackground()
      }
      else if (active) JBUI.CurrentTheme.ActionButton.hoverBackground() else null
      val arc = JBUI.scale(ARC).toDouble()
      fill?.let {
        g2.color = it
        g2.fill(RoundRectangle2D.Double(0.0, 0.0, width.toDouble(), height.toDouble(), arc, arc))
      }
      if (isFocusOwner) {
        g2.color = JBUI.CurrentTheme.Focus.focusColor()
        // The half-pixel offset and one-pixel shrink keep the stroke inside the component bounds.
        g2.draw(RoundRectangle2D.Double(0.5, 0.5, width - 1.0, height - 1.0, arc, arc))
      }
    }
    finally {
      g2.dispose()
    }

    super.paintComponent(g)

    // At scale 1 on a 100 px wide button, x is 100 - 24 = 76, so the 16 px arrow ends 8 px from
    // the edge, inside the 28 px the right border reserves.
    arrow.paintIcon(this, g, width - JBUI.scale(HORIZONTAL_PADDING + ARROW_SIZE), (height - arrow.iconHeight) / 2)
  }

  private companion object {
    /**
     * Unscaled pixel sizes; each use passes them through JBUI.scale or JBUI.Borders.
     */
    const val ARC = 16
    const val VERTICAL_PADDING = 4
    const val HORIZONTAL_PADDING = 8
    const val ICON_GAP = 4
    const val ARROW_SIZE = 16
  }
}

/*
 * Draws a thin, vertically centred separator line in the theme's separator colour, with a fixed
 * leading gap and a trailing gap chosen by the caller.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.JComponent

/**
 * The short vertical rule drawn between adjacent terminal bars.
 */
private class TerminalBarDivider(
  private val gapAfter: Int,
) : JComponent() {
  companion object {
    private const val LINE_HEIGHT = 20
    private const val LINE_WIDTH = 1 // px
    private const val GAP_BEFORE = 2 // px
  }

  /**
   * The width is the sum of the leading gap, the line and the trailing gap; with gapAfter 4 that
   * is 2 + 1 + 4 = 7 before JBUI scaling.
   */
  override fun getPreferredSize(): Dimension = JBUI.size(GAP_BEFORE + LINE_WIDTH + gapAfter, LINE_HEIGHT)

  /**
   * The minimum size equals the preferred size, so layouts cannot squeeze the divider below it.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    val lineHeight = JBUI.scale(LINE_HEIGHT)
    g.color = JBUI.CurrentTheme.Separator.color()
    g.fillRect(JBUI.scale(GAP_BEFORE), (height - lineHeight) / 2, JBUI.scale(LINE_WIDTH), lineHeight)
  }
}

/*
 * Paints the band behind a terminal-like prompt editor and a "›" marker at its left, and reserves
 * insets so editor text starts after that marker. Painting and insets both read the line grid on
 * every call, so the lineGrid supplier must return metrics whenever the border is measured or
 * painted. Otherwise checkNotNull throws IllegalStateException. The band color is also exposed as
 * the surface background, so other code can match it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiLineGridPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.terminalLinePrefixWidth
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.ui.ErrorBorderCapable
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.RenderingHints
import javax.swing.border.Border

internal class AirPromptTerminalBorder(
  private val editor: EditorEx,
  private val lineGrid: () -> ThreadGuiLineGridPresentation? = { null },
) : Border, ErrorBorderCapable, AirSurfaceBackground {

  override fun getAirSurfaceBackground(): Color = ThreadGuiColors.userBandBackground

  override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    paintUncommittedBand(c, g, x, y, width, height)
  }

  private fun paintUncommittedBand(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    val grid = compactLineGrid()
    val horizontalMargin = JBUI.scale(grid.horizontalMargin)
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.color = getAirSurfaceBackground()
      // The band is inset by the margin on both sides; the width is clamped so a narrow component,
      // e.g. width 10 with margin 8, yields 0 rather than -6.
      g2.fillRect(x + horizontalMargin, y, (width - horizontalMargin * 2).coerceAtLeast(0), height)
      g2.font = markerFont()
      g2.color = ThreadGuiColors.secondaryForeground
      // The top inset plus the editor's ascent places the marker at the text baseline offset of
      // the editor's first line.
      val baseline = y + getBorderInsets(c).top + editor.ascent
      g2.drawString("›", x + horizontalMargin, baseline)
    }
    finally {
      g2.dispose()
    }
  }

  override fun getBorderInsets(c: Component): Insets {
    val grid = compactLineGrid()
    // Scaled insets: 10 on top and bottom, and the grid's horizontal margin on the left and right.
    val insets = JBUI.insets(
      10,
      grid.horizontalMargin,
    )
    val font = editor.colorsScheme.getFont(EditorFontType.PLAIN)
    // Widens only the left side by the prefix width computed for the editor's plain font, leaving
    // room for the marker drawn at the margin.
    insets.left += terminalLinePrefixWidth(c, font)
    return insets
  }

  override fun isBorderOpaque(): Boolean = true

  private fun markerFont(): Font {
    return editor.colorsScheme.getFont(EditorFontType.BOLD)
  }

  // Read fresh on each call, so a changed grid takes effect on the next layout or paint.
  private fun compactLineGrid(): ThreadGuiLineGridPresentation {
    return checkNotNull(lineGrid()) { "Terminal-like prompt layout requires line-grid presentation metrics" }
  }
}

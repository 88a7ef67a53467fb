/*
 * Maps gap names to pixel spacing (unknown names give 10), builds a monospaced font at label size,
 * and sets a button's default style, border, link colour, size, font and icon from a variant
 * string.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Font
import javax.swing.JButton

// Gaps, fonts and button styling: simple, stateless helpers for the widget builders.

fun gapOf(gap: String): Int = when (gap) {
  "none" -> 0
  "xs" -> 4
  "sm" -> 6
  "lg" -> 16
  "xl" -> 24
  else -> 10
}

fun monospaceFont(): Font =
  JBFont.create(java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, JBFont.label().size))

fun JButton.applyGenUiButtonStyle(variant: String, small: Boolean, icon: String) {
  // Only "primary" sets the Darcula default style; every other variant clears it.
  putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, variant == "primary")
  val borderless = variant == "borderless"
  isBorderPainted = !borderless
  isContentAreaFilled = !borderless
  if (borderless) foreground = JBUI.CurrentTheme.Link.Foreground.ENABLED
  putClientProperty("ActionToolbar.smallVariant", small)
  font = if (small) JBFont.small() else JBFont.label()
  setIcon(GenUiIcons.of(icon, "sm"))
  // Font and icon changes can alter the preferred size, so layout is redone.
  revalidate()
}

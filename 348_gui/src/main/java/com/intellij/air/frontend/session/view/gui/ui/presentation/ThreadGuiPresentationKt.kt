/*
 * Turns presentation values into Swing and platform objects: a font override, a border, a surface
 * color and the width of the terminal line prefix. currentChatFontOverrideOrNull resolves the font
 * for the current settings and returns null when no application instance exists.
 */
@file:JvmName("ThreadGuiPresentationKt")

package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.util.ui.JBUI

import java.awt.Color
import java.awt.Component
import java.awt.Font

import javax.swing.border.Border

internal const val CHAT_BUBBLE_CORNER_RADIUS: Int = 12

/**
 * null signals no override for UI, while EDITOR takes the plain font of the editor scheme for the
 * current UI theme.
 */
internal fun ThreadGuiChatFont.resolveOverrideOrNull(): Font? {
  return when (this) {
    ThreadGuiChatFont.UI -> null
    ThreadGuiChatFont.EDITOR -> EditorColorsManager.getInstance().schemeForCurrentUITheme.getFont(EditorFontType.PLAIN)
  }
}

internal fun currentChatFontOverrideOrNull(): Font? {
  // Returns early before ThreadGuiPresentation.current() reads the settings instance.
  if (ApplicationManager.getApplication() == null) {
    return null
  }
  return ThreadGuiPresentation.current().font.resolveOverrideOrNull()
}

internal fun ThreadGuiInsets.toBorder(): Border {
  return JBUI.Borders.empty(top, left, bottom, right)
}

/**
 * Only the band style picks the color, and any Bubble radius maps to the same bubble color.
 */
internal val ThreadGuiMessagePresentation.surfaceBackground: Color
  get() = when (band) {
    is ThreadGuiBandStyle.Bubble -> ThreadGuiColors.userBubbleBackground
    ThreadGuiBandStyle.FullWidthBand -> ThreadGuiColors.userBandBackground
    ThreadGuiBandStyle.None -> ThreadGuiColors.editorBackground
  }

/**
 * Measures the user prefix from terminalLike plus a space in a bold copy of the font, and the
 * assistant prefix plus a space in the plain font. It returns the larger width, so one width fits
 * either kind of line.
 */
internal fun terminalLinePrefixWidth(component: Component, font: Font): Int {
  return maxOf(
    component.getFontMetrics(font.deriveFont(Font.BOLD)).stringWidth("\u203A "),
    component.getFontMetrics(font).stringWidth("\u2022 "),
  )
}

/*
 * Shared values for the split submit button: the action-map key and keystrokes that open the
 * options, the accessible action index for expanding, and the scaled widths of the chevron and
 * separator.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.util.ui.JBUI

import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.KeyStroke

internal const val OPEN_OPTIONS_KEY = "air.prompt.submit.options"
internal val OPEN_OPTIONS_KEYSTROKES = listOf(
  KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
  KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK),
)
internal const val EXPAND_ACCESSIBLE_ACTION = 1

/**
 * The chevron icon width plus 2 scaled pixels of padding.
 */
internal fun chevronWidth(): Int = AirFrontendPromptIcons.ChevronAccent.iconWidth + JBUI.scale(2)

internal fun separatorWidth(): Int = JBUI.scale(1)

internal fun separatorTrackWidth(): Int = separatorWidth()

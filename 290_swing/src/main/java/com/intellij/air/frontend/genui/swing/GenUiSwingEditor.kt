/*
 * Holds private line-count and height constants, plus the mark background color, which switches
 * between a light and a dark value.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor

private const val CONTEXT_LINES = 3

private const val DEFAULT_LINES = 20

private const val MIN_LINES = 3

private const val MAX_LINES = 40

private const val EXTRA_HEIGHT = 6

// Background color for marks.
internal val MARK_BACKGROUND: JBColor = JBColor(0xFFF3C4, 0x3E3B2A)

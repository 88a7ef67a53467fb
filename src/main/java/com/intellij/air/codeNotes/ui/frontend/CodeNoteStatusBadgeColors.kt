/*
 * Pairs the background and foreground colors for drawing one status badge.
 */
package com.intellij.air.codeNotes.ui.frontend

import java.awt.Color

internal data class CodeNoteStatusBadgeColors(
    val background: Color,
    val foreground: Color,
)

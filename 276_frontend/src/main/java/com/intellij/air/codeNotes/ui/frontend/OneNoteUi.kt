/*
 * Holds the colors and layout settings for drawing one code note card, as an immutable value. Only
 * background, border and foreground must be given. Every other field falls back to a shared
 * default or to a UIUtil look-and-feel color.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.UIUtil
import java.awt.Color

data class OneNoteUi(
    val background: Color,
    val border: Color,
    val foreground: Color,
    val statusForeground: Color = UIUtil.getContextHelpForeground(),
    val headerForeground: Color = UIUtil.getLabelForeground(),
    val inputBackground: Color = DefaultCodeNoteInputBackground,
    val inputBorder: Color = DefaultCodeNoteInputBorder,
    val activeBadge: CodeNoteStatusBadgeColors = CodeNoteStatusBadgeColors(
        DefaultActiveBadgeBackground,
        DefaultActiveBadgeForeground,
    ),
    val inactiveBadge: CodeNoteStatusBadgeColors = CodeNoteStatusBadgeColors(
        DefaultInactiveBadgeBackground,
        DefaultInactiveBadgeForeground,
    ),
    val cardMetrics: CodeNoteCardMetrics = CodeNoteCardMetrics(),
    val shortcutHint: CodeNoteShortcutHintUi = CodeNoteShortcutHintUi(),
) {
    companion object {
        /**
         * This is a getter, not a stored value, so each read builds a new instance and picks up
         * the current UIUtil text field foreground.
         */
        val DEFAULT: OneNoteUi
            get() = OneNoteUi(
                background = DefaultCodeNoteCardBackground,
                border = DefaultCodeNoteCardBorder,
                foreground = UIUtil.getTextFieldForeground(),
            )
    }
}

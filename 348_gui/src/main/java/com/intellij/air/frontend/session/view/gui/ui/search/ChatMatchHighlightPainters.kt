/*
 * Supplies the highlight painters for in-chat search, one for all matches and one for the current
 * match. Each getter looks up a background color in the current global editor scheme and builds a
 * new painter from it, so a scheme change shows up at the next read. When the scheme gives no
 * color, the built-in colors are used.
 */
package com.intellij.air.frontend.session.view.gui.ui.search

import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.ui.JBColor

import java.awt.Color

import javax.swing.text.DefaultHighlighter
import javax.swing.text.Highlighter

/**
 * Highlight painters for in-chat search.
 *
 *
 * Colors come from the editor scheme's search-result attributes, with built-in fallbacks
 * when the scheme defines no background for them.
 */
object ChatMatchHighlightPainters {
    /**
     * Light and dark variants, used only when the scheme's attributes carry no background.
     */
    private val DEFAULT_REGULAR: JBColor = JBColor(Color(0xFFF7B0), Color(0x8C6D1F))
    private val DEFAULT_CURRENT: JBColor = JBColor(Color(0xFFB84D), Color(0xC97C1F))

    /**
     * Builds a new painter on every read, so holding the returned painter keeps the color of that
     * moment.
     */
    val regular: Highlighter.HighlightPainter
        get() {
            val key = EditorColors.SEARCH_RESULT_ATTRIBUTES
            return DefaultHighlighter.DefaultHighlightPainter(colorFor(key, DEFAULT_REGULAR))
        }

    val current: Highlighter.HighlightPainter
        get() {
            val key = EditorColors.TEXT_SEARCH_RESULT_ATTRIBUTES
            return DefaultHighlighter.DefaultHighlightPainter(colorFor(key, DEFAULT_CURRENT))
        }

    private fun colorFor(key: TextAttributesKey, fallback: Color): Color {
        val attrs = EditorColorsManager.getInstance().globalScheme.getAttributes(key)
        // Falls back when the attributes are null or when they exist but their background is null.
        return attrs?.backgroundColor ?: fallback
    }
}

package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.view.gui.ui.markdown.emojiAdvance
import com.intellij.air.frontend.session.view.gui.ui.markdown.isEmojiCodePoint
import com.intellij.air.frontend.session.view.gui.ui.markdown.isZeroWidthEmojiMark

import java.awt.FontMetrics

/**
 * Per-code-point advance widths: the metrics' width table for low code points, tab stops for tabs,
 * a uniform advance for emoji and the font's own width otherwise.
 */
internal class CodePointWidths(private val metrics: FontMetrics, tabSize: Int) {

    /**
     * FontMetrics.getWidths covers only the first 256 chars.
     */
    private val latin = metrics.widths

    private val emojiWidth = emojiAdvance(metrics.font.size)

    val space = maxOf(metrics.charWidth(' '), 1)

    /**
     * Both factors are clamped to at least 1, so the tab stop is never zero when used as a
     * divisor.
     */
    private val tab = maxOf(space * maxOf(tabSize, 1), 1)

    fun width(codePoint: Int, x: Int): Int = when {
        // Advances to the next tab stop from x. For example, with a space width of 7 and tabSize 4
        // the stop is 28, so a tab at x=10 is 18 wide.
        codePoint == '\t'.code -> tab - x % tab
        codePoint < latin.size -> latin[codePoint]
        else -> when {
            // zero-width emoji marks add no advance of their own
            isZeroWidthEmojiMark(codePoint) -> 0
            // emoji use the uniform emoji advance instead of the font's width
            isEmojiCodePoint(codePoint) -> emojiWidth
            else -> metrics.charWidth(codePoint)
        }
    }
}

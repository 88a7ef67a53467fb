package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Insets
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import javax.swing.text.View

/**
 * Multi-line, word-wrapping text.
 *
 * Every `\n`-delimited segment of the content is its own line, and overflowing lines word-wrap.
 *
 * Inside a [StackLayout] the preferred size is width-aware: it reports the height the content
 * actually needs at the width the layout hands it. Before the component has been given a width
 * there, the text area's default preferred size is used. Everywhere else the preferred size is the
 * natural (unwrapped) one. A layout pass that changes the width triggers a parent re-validate so
 * the new wrap is picked up.
 */
open class WrappingText : JTextArea() {
    init {
        isEditable = false
        lineWrap = true
        wrapStyleWord = true
        isOpaque = false
        border = JBUI.Borders.empty()
        // Render the text literally, never as HTML.
        putClientProperty("html.disable", true)
        font = JBFont.label()
        foreground = UIUtil.getLabelForeground()
    }

    /**
     * Starts at -1 so the first setBounds always schedules a revalidate.
     */
    private var laidOutWidth = -1

    /** Cache for the wrapped-height computation, keyed by width, font and text. */
    private var cachedSize: Dimension? = null
    private var cachedFor: Triple<Int, Font, String>? = null

    override fun getPreferredSize(): Dimension {
        if (parent?.layout !is StackLayout) return naturalSize()
        if (width <= 0) return super.getPreferredSize()

        val key = Triple(width, font, text)
        // A copy is returned so callers that mutate the result cannot corrupt the cache.
        cachedSize?.let { cached -> if (key == cachedFor) return Dimension(cached) }

        val base = super.getPreferredSize()
        val insets = insets
        val root = ui.getRootView(this)
        // Height is unbounded so the root view reports the full wrapped height. Content width is
        // clamped to at least 1 when the insets leave no room.
        root.setSize((width - insets.left - insets.right).toFloat().coerceAtLeast(1f), Float.MAX_VALUE)
        val wrappedHeight = root.getPreferredSpan(View.Y_AXIS).toInt() + insets.top + insets.bottom
        // Never wider than the width the layout assigned.
        val size = Dimension(base.width.coerceAtMost(width), wrappedHeight)
        cachedSize = size
        cachedFor = key
        return Dimension(size)
    }

    /** The natural (unwrapped) size: widest `\n`-delimited line, one line height per line. */
    fun naturalPreferredSize(): Dimension = naturalSize()

    private fun naturalSize(): Dimension {
        val fm = getFontMetrics(font)
        // Empty text splits into one empty line, so maxOf never sees an empty list and the height
        // is one line.
        val lines = text.split('\n')
        val insets = insets
        val width = (lines.maxOf { fm.stringWidth(it) }) + JBUI.scale(2)
        return Dimension(
            width + insets.left + insets.right,
            lines.size * fm.height + insets.top + insets.bottom,
        )
    }

    override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
        super.setBounds(x, y, width, height)
        if (width != laidOutWidth) {
            laidOutWidth = width
            // Deferred rather than called inside setBounds, so the revalidate runs after the
            // current layout pass and the parent re-measures at the new width. It runs only when
            // the width changes, so a stable width does not loop.
            SwingUtilities.invokeLater { parent?.revalidate() }
        }
    }
}

/*
 * Wraps a table view in a vertical box with a horizontal scroll bar under it, so a table wider
 * than its allocation is shifted sideways by the scroll value instead of being squeezed. setSize
 * compares the table's minimum width with the visible width, shows or hides the scroll bar and
 * resets its range. layoutMinorAxis then offsets the table by the scroll value, and paint clips to
 * the allocation and draws row separators. Keyboard, wheel and drag changes to the scroll value
 * lay out the X axis again and repaint the host, while document edits go straight to the table.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.UIUtil

import java.awt.Graphics
import java.awt.Shape
import java.awt.event.KeyEvent
import java.awt.event.MouseWheelEvent

import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.event.DocumentEvent
import javax.swing.text.AttributeSet
import javax.swing.text.BoxView
import javax.swing.text.Element
import javax.swing.text.StyleConstants
import javax.swing.text.View
import javax.swing.text.ViewFactory
import javax.swing.text.html.HTML

import kotlin.math.ceil

/**
 * Children are always the given table at index 0 and the scroll bar view at index 1, which
 * layoutMinorAxis, paint and tableAllocation rely on.
 */
internal class MarkdownTableView(element: Element, private val table: View) : BoxView(element, View.Y_AXIS) {
    /**
     * Hidden until setSize finds the table wider than its allocation; focusable so the
     * WHEN_FOCUSED key bindings below can fire.
     */
    private val scrollBar = MarkdownTableScrollBar().apply {
        isVisible = false
        isFocusable = true
        val keys = listOf(
            KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_PAGE_UP,
            KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_HOME, KeyEvent.VK_END,
        )

        for (key in keys) {
            registerKeyboardAction(
                {
                    // The else branch is VK_END, the only remaining key.
                    value = when (key) {
                        KeyEvent.VK_LEFT -> value - unitIncrement
                        KeyEvent.VK_RIGHT -> value + unitIncrement
                        KeyEvent.VK_PAGE_UP -> value - blockIncrement
                        KeyEvent.VK_PAGE_DOWN -> value + blockIncrement
                        KeyEvent.VK_HOME -> minimum
                        else -> maximum
                    }
                },
                KeyStroke.getKeyStroke(key, 0),
                JComponent.WHEN_FOCUSED,
            )
        }
        // Each value change re-runs X-axis layout so layoutMinorAxis applies the new offset; the
        // view has no component of its own, so the host container is repainted.
        addAdjustmentListener {
            layoutChanged(X_AXIS)
            container?.repaint()
        }
    }

    private val scrollBarView = MarkdownTableScrollBarView(element, scrollBar)

    /**
     * Returns true only when this table consumed the wheel event; a hidden scroll bar means the
     * table fits, so the event is left for others.
     */
    fun scroll(event: MouseWheelEvent): Boolean {
        if (!scrollBar.isVisible) return false
        if (scrollBar.handleMouseWheelEvent(event)) return event.isConsumed
        val value = scrollBar.value
        // Example: unitsToScroll 3 with a unitIncrement of 13 (a 13 px font) moves the table 39
        // px.
        scrollBar.value = value + when (event.scrollType) {
            MouseWheelEvent.WHEEL_UNIT_SCROLL -> event.unitsToScroll * scrollBar.unitIncrement
            // A block step moves by one visible width, since setSize sets blockIncrement to it.
            MouseWheelEvent.WHEEL_BLOCK_SCROLL -> event.wheelRotation * scrollBar.blockIncrement
            else -> return false
        }
        event.consume()
        return true
    }

    override fun loadChildren(factory: ViewFactory?) {
        // Ignores the factory: the table view is supplied from outside and the scroll bar view is
        // built here.
        replace(0, viewCount, arrayOf(table, scrollBarView))
    }

    override fun getAttributes(): AttributeSet {
        return parent?.attributes ?: super.getAttributes()
    }

    override fun getMinimumSpan(axis: Int): Float =
        when (axis) {
            // A zero minimum lets the view shrink to any width; the overflow is reached by
            // scrolling.
            X_AXIS -> 0f
            else -> super.getMinimumSpan(axis)
        }

    override fun getPreferredSpan(axis: Int): Float =
        when (axis) {
            X_AXIS -> table.getPreferredSpan(axis)
            else -> super.getPreferredSpan(axis)
        }

    override fun getMaximumSpan(axis: Int): Float =
        when (axis) {
            X_AXIS -> table.getMaximumSpan(axis)
            else -> super.getMaximumSpan(axis)
        }

    override fun getAlignment(axis: Int): Float =
        when (axis) {
            X_AXIS -> table.getAlignment(axis)
            else -> super.getAlignment(axis)
        }

    override fun setSize(width: Float, height: Float) {
        // Example: minimum 640.3 → total 641, visible 500 → scroll bar shown, range 0..641, extent
        // 500, value capped at 141; with visible 800 the total becomes 800 and the value is capped
        // at 0.
        val visibleWidth = width.toInt().coerceAtLeast(0)
        val totalWidth = ceil(table.getMinimumSpan(X_AXIS).toDouble())
            .toInt()
            .coerceAtLeast(visibleWidth)
        val isLongTable = totalWidth > visibleWidth
        if (scrollBar.isVisible != isLongTable) {
            scrollBar.isVisible = isLongTable
            // Showing or hiding the scroll bar changes only the height, so only the vertical
            // preference is marked changed.
            preferenceChanged(scrollBarView, false, true)
        }
        scrollBar.setValues(
            scrollBar.value.coerceAtMost(totalWidth - visibleWidth),
            visibleWidth,
            0,
            totalWidth,
        )
        // One arrow or wheel unit is the host font size in pixels, or 1 px when there is no
        // container.
        scrollBar.unitIncrement = container?.font?.size ?: 1
        scrollBar.blockIncrement = visibleWidth
        super.setSize(width, height)
    }

    /**
     * Example: value 100 and maximum 641 place the table from -100 to 541, while the scroll bar
     * spans the visible width.
     */
    override fun layoutMinorAxis(targetSpan: Int, axis: Int, offsets: IntArray, spans: IntArray) {
        offsets[0] = -scrollBar.value
        spans[0] = scrollBar.maximum
        offsets[1] = 0
        spans[1] = targetSpan
    }

    override fun paint(g: Graphics, allocation: Shape) {
        // A copy keeps the clip from leaking to the caller; it is disposed in finally.
        val g = g.create()
        try {
            val bounds = allocation.bounds
            // Brings the scroll range in line with the current allocation before anything is
            // drawn.
            if (!isAllocationValid) {
                setSize(bounds.width.toFloat(), bounds.height.toFloat())
            }
            g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height)
            super.paint(g, allocation)
            paintRowSeparators(g, getChildAllocation(0, allocation))
        } finally {
            g.dispose()
        }
    }

    /**
     * Draws a scaled 1 px line at the top of every TR row except the first; children that are not
     * TR are skipped and never count as the first row.
     */
    private fun paintRowSeparators(g: Graphics, allocation: Shape?) {
        allocation ?: return
        g.color = UIUtil.getBoundsColor()
        val thickness = JBUIScale.scale(1)
        var isFirstRow = true
        for (index in 0 until table.viewCount) {
            val row = table.getView(index)
            if (row.element.attributes.getAttribute(StyleConstants.NameAttribute) != HTML.Tag.TR) {
                continue
            }
            if (isFirstRow) {
                isFirstRow = false
                continue
            }
            val bounds = table.getChildAllocation(index, allocation)?.bounds ?: continue
            g.fillRect(bounds.x, bounds.y, bounds.width, thickness)
        }
    }

    /**
     * Every model position maps to the table.
     */
    override fun getViewIndexAtPosition(pos: Int): Int = 0

    /**
     * Forwards edits to the table with its shifted allocation; the scroll bar view gets no
     * updates.
     */
    override fun insertUpdate(event: DocumentEvent, allocation: Shape?, factory: ViewFactory?) {
        table.insertUpdate(event, tableAllocation(allocation), factory)
    }

    override fun removeUpdate(event: DocumentEvent, allocation: Shape?, factory: ViewFactory?) {
        table.removeUpdate(event, tableAllocation(allocation), factory)
    }

    override fun changedUpdate(event: DocumentEvent, allocation: Shape?, factory: ViewFactory?) {
        table.changedUpdate(event, tableAllocation(allocation), factory)
    }

    private fun tableAllocation(allocation: Shape?): Shape? =
        allocation?.let { getChildAllocation(0, it) }
}

/*
 * Arranges a container's visible children into a grid whose column count follows from the
 * available width, with each row as tall as its tallest item. One routine both measures and places
 * the children, so the preferred size and the actual layout agree. Both paths hold the tree lock
 * while reading child sizes.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.scale.JBUIScale
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * Lays components out in rows into as many, equal-width columns as fit ([columns], when positive, overrides the
 * count). Every item of a row gets the column width and the height of the row's tallest item.
 */
internal class GridFlowLayout(
    var gap: Int,
    var columns: Int,
    var minItemWidth: Int,
) : LayoutManager {
    override fun addLayoutComponent(name: String?, comp: Component?) {}
    override fun removeLayoutComponent(comp: Component?) {}
    override fun preferredLayoutSize(parent: Container): Dimension = synchronized(parent.treeLock) { measure(parent, place = false) }
    /**
     * The minimum is one scaled item width and no height, so the parent may shrink the grid down
     * to a single column.
     */
    override fun minimumLayoutSize(parent: Container): Dimension = Dimension(JBUIScale.scale(minItemWidth), 0)
    override fun layoutContainer(parent: Container) {
        synchronized(parent.treeLock) { measure(parent, place = true) }
    }

    private fun measure(parent: Container, place: Boolean): Dimension {
        val insets = parent.insets
        val children = parent.components.filter { it.isVisible }
        val gapPx = JBUIScale.scale(gap)
        val minWidth = JBUIScale.scale(minItemWidth.coerceAtLeast(1))
        val width = parent.width - insets.left - insets.right
        // With no width yet, it reports one row of minimum-width items: 3 children, minimum width
        // 100 and gap 8 give 3*100 + 2*8 = 316 plus insets.
        if (width <= 0) {
            val height = children.maxOfOrNull { it.preferredSize.height } ?: 0
            return Dimension(
                insets.left + insets.right + children.size * minWidth + gapPx * (children.size - 1).coerceAtLeast(0),
                insets.top + insets.bottom + height,
            )
        }
        // For width 500, gap 8 and minimum width 120, (500+8)/(120+8) = 3 columns. The count is
        // capped at the number of children, so 2 children give 2 wider columns.
        val perRow = (if (columns > 0) columns else (width + gapPx) / (minWidth + gapPx)).coerceIn(1, children.size.coerceAtLeast(1))
        // Gaps come out of the width before it is split: (500 - 2*8)/3 = 161 px per item.
        val itemWidth = ((width - gapPx * (perRow - 1)) / perRow).coerceAtLeast(1)
        var y = insets.top
        for (row in children.chunked(perRow)) {
            // Each item gets the column width before its preferred height is read, so items whose
            // height depends on width report the height they need at that width.
            row.forEach { it.setSize(itemWidth, it.height) }
            val height = row.maxOf { it.preferredSize.height }
            if (place) {
                row.forEachIndexed { index, component ->
                    component.setBounds(insets.left + index * (itemWidth + gapPx), y, itemWidth, height)
                }
            }
            y += height + gapPx
        }
        // This drops the gap added after the last row; with no children, y stays at the top inset.
        if (children.isNotEmpty()) y -= gapPx
        return Dimension(width + insets.left + insets.right, y + insets.bottom)
    }
}

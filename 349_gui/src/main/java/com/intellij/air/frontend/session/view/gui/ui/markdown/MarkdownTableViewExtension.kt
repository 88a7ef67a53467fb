/*
 * Sends Shift+wheel events over a markdown table to that table's horizontal scroll. Under the
 * document read lock it walks the view tree from the root, descending into the first child whose
 * allocation contains the pointer, and the table found scrolls after the lock is released.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.Point
import java.awt.Rectangle
import java.awt.Shape
import java.awt.event.MouseWheelEvent

import javax.swing.JEditorPane
import javax.swing.text.AbstractDocument
import javax.swing.text.View

fun JEditorPane.scrollMarkdownTableAt(event: MouseWheelEvent): Boolean {
    // Plain wheel events are left for vertical scrolling.
    if (!event.isShiftDown || event.isConsumed) return false
    val document = document as? AbstractDocument
    document?.readLock()
    val tableView = try {
        markdownTableAt(this, event.point)
    } finally {
        document?.readUnlock()
    }
    return tableView?.scroll(event) ?: false
}

private fun markdownTableAt(pane: JEditorPane, point: Point): MarkdownTableView? {
    val insets = pane.insets
    var view: View = pane.ui.getRootView(pane)
    // The root view is allocated the pane's area inside its insets.
    var allocation: Shape = Rectangle(
        insets.left,
        insets.top,
        pane.width - insets.left - insets.right,
        pane.height - insets.top - insets.bottom,
    )
    while (view !is MarkdownTableView) {
        // Returns null when no child contains the point, such as over padding.
        val (childIndex, childAllocation) = (0..<view.viewCount)
            .firstNotNullOfOrNull { index ->
                view.getChildAllocation(index, allocation)
                    ?.takeIf { it.contains(point) }
                    ?.let { index to it }
            } ?: return null
        allocation = childAllocation
        view = view.getView(childIndex)
    }
    return view
}

internal fun markdownTableScrollBarHeight(): Int =
    MarkdownTableScrollBar().preferredSize.height

/*
 * Activates a row when the left mouse button is released over it after a single click.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.components.JBList
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

internal class MouseSelectionListener(
  private val list: JBList<AgentSessionCodeReviewRow>,
  private val view: AgentSessionCodeReviewPanelView,
  private val toggleDirectory: (String) -> Unit,
) : MouseAdapter() {
  override fun mouseReleased(e: MouseEvent) {
    // A release with a click count above one is ignored.
    if (e.button != MouseEvent.BUTTON1 || e.clickCount > 1) return
    val index = list.locationToIndex(e.point)
    // locationToIndex can return the nearest row even for a point below the last row, so the cell
    // bounds must contain the point.
    if (index < 0 || !list.getCellBounds(index, index).contains(e.point)) return
    view.activate(list.model.getElementAt(index), toggleDirectory, e, list)
  }
}

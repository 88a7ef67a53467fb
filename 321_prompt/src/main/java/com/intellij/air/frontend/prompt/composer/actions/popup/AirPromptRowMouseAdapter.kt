/*
 * Handles hover and left-click selection on a list of action rows in the popup. Hovering selects
 * the row under the pointer and calls chooseFooter(false) for rows that have a substep. A left
 * press selects the row and calls chooseFooter().
 */
package com.intellij.air.frontend.prompt.composer.actions.popup

import com.intellij.ui.popup.PopupFactoryImpl
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JList
import javax.swing.SwingUtilities

private class AirPromptRowMouseAdapter(
  private val rows: JList<PopupFactoryImpl.ActionItem>,
  private val popup: AirPromptActionGroupPopup,
  private val step: AirPromptActionGroupPopup.SearchActionStep,
) : MouseAdapter() {
  override fun mouseEntered(e: MouseEvent) {
    mouseMoved(e)
  }

  override fun mouseMoved(e: MouseEvent) {
    val rowIndex = rows.locationToIndex(e.point)
    // locationToIndex gives the nearest row even below the last one, so the cell-bounds test
    // rejects points outside any row.
    if (rowIndex < 0 || !rows.getCellBounds(rowIndex, rowIndex).contains(e.point)) {
      return
    }

    // Child popups are closed only when the row changes, so moving within one row keeps them open.
    if (rows.selectedIndex != rowIndex) {
      popup.disposeChildren()
    }

    rows.selectedIndex = rowIndex
    val action = rows.selectedValue
    if (step.hasSubstep(action)) {
      popup.chooseFooter(false)
    }
  }

  override fun mousePressed(e: MouseEvent) {
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return
    }

    val rowIndex = rows.locationToIndex(e.point)
    if (rowIndex < 0 || !rows.getCellBounds(rowIndex, rowIndex).contains(e.point)) {
      return
    }

    rows.selectedIndex = rowIndex
    popup.chooseFooter()
  }
}

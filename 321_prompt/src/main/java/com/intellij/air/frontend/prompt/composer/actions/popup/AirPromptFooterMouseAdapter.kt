/*
 * When the footer list holds a selection, hovering over a selectable row of the popup's main list
 * moves the selection back there, closing any child popups first.
 */
package com.intellij.air.frontend.prompt.composer.actions.popup

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

private class AirPromptFooterMouseAdapter(
  private val popup: AirPromptActionGroupPopup,
) : MouseAdapter() {
  override fun mouseEntered(e: MouseEvent) {
    mouseMoved(e)
  }

  override fun mouseMoved(e: MouseEvent) {
    val footerList = popup.footerList
    // A null footer or an empty footer selection returns early, since the main list already owns
    // the selection.
    if (footerList?.isSelectionEmpty != false) {
      return
    }

    val rowIndex = popup.list.locationToIndex(e.point)
    if (rowIndex >= 0 && popup.list.getCellBounds(rowIndex, rowIndex).contains(e.point) &&
        popup.listStep.isSelectable(popup.list.model.getElementAt(rowIndex))) {
      popup.disposeChildren()
      popup.list.selectedIndex = rowIndex
    }
  }
}

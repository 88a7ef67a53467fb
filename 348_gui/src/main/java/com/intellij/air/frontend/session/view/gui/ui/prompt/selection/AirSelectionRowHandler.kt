/*
 * Callbacks for row activation, pointer focus requests and focus-gained notices.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

internal interface AirSelectionRowHandler {
  fun activate(row: AirSelectionRow)

  fun requestPointerFocus(row: AirSelectionRow) {
    row.requestFocusInWindow()
  }

  fun focusGained(row: AirSelectionRow) = Unit
}

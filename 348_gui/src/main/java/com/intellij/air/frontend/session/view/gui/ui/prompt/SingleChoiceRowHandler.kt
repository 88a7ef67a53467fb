/*
 * Connects single-choice selection rows to the card. Activating a row runs the one onActivate
 * callback, whichever row it is. A pointer focus request focuses and reveals the row, and gaining
 * focus only reveals it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRow
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRowHandler

internal class SingleChoiceRowHandler(
  private val onActivate: () -> Unit,
  private val card: AirPromptElicitationCard,
) : AirSelectionRowHandler {
  override fun activate(row: AirSelectionRow) {
    onActivate()
  }

  override fun requestPointerFocus(row: AirSelectionRow) {
    card.focusAndReveal(row)
  }

  override fun focusGained(row: AirSelectionRow) {
    card.reveal(row)
  }
}

/*
 * Renders a turn-stop block as one grey, non-focusable label kept in step with the view model's
 * stop flow. The init block gives the label and that flow to showTurnRow, which pads the row, adds
 * the label and calls render on the EDT for each stop value delivered during the view's lifetime.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.turn

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnStopViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock
import kotlinx.coroutines.CoroutineScope

/**
 * Grey one-line label rendering a [ThreadGuiTurnStopBlock].
 */
internal class TurnStopView(
  override val viewModel: TurnStopViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<TurnStopViewModel>(parentScope) {

  private val label = turnRowLabel()

  init {
    showTurnRow(label, viewModel.stop, ::render)
  }

  /**
   * The same header string becomes the label text and the accessible name of both the label and
   * this view, so assistive tools read one text wherever they land.
   */
  private fun render(value: ThreadGuiTurnStopBlock) {
    val header = headerText(value)
    label.text = header
    label.accessibleContext.accessibleName = header
    accessibleContext.accessibleName = header
  }
}

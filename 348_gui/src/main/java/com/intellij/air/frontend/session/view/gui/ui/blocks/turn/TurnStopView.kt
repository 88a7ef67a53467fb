/*
 * Shows a muted, selectable label saying a turn was stopped by the user, with its text taken from
 * the view model's stop block. The init block renders the current stop value once, then collects
 * the stop flow while the view is showing and re-renders the same label on each value. Each render
 * writes the header text to the label and to the accessible names of both the label and this block
 * panel.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.turn

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnStopViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.launchOnShow
import org.jetbrains.annotations.TestOnly
import java.awt.BorderLayout

class TurnStopView(override val viewModel: TurnStopViewModel) : MessageBlockView<TurnStopViewModel>() {
  private val label: SelectableLabel = SelectableLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
    isFocusable = false
  }

  init {
    border = JBUI.Borders.empty(2, 0)
    add(label, BorderLayout.CENTER)
    // Rendering here fills the label before the view is first shown, because the collector below
    // only starts once it is showing.
    render(viewModel.stop.value)
    launchOnShow("${javaClass.simpleName}") {
      viewModel.stop.collect { render(it) }
    }
  }

  @get:TestOnly
  internal val text: String
    get() = label.text

  /**
   * Render the frontend stop block into the existing label without replacing the block panel.
   */
  private fun render(value: ThreadGuiTurnStopBlock) {
    val header = headerText(value)
    label.text = header
    // Both the label and the panel carry the header as their accessible name, so assistive tools
    // read the same text whichever component they reach.
    label.accessibleContext.accessibleName = header
    accessibleContext.accessibleName = header
  }
}

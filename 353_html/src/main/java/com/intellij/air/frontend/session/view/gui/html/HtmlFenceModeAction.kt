/*
 * Toggle action for one fence display mode; it keeps no state of its own and reads the current
 * selection from the view model's mode flow.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware

internal class HtmlFenceModeAction(
  private val mode: HtmlFenceMode,
  private val viewModel: HtmlFenceViewModel
) : ToggleAction(textOf(mode), null, iconOf(mode)), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun isSelected(e: AnActionEvent): Boolean {
    return viewModel.mode.value == mode
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Turning the toggle off is ignored, so clicking the current mode again leaves it selected.
    if (state) viewModel.select(mode)
  }
}

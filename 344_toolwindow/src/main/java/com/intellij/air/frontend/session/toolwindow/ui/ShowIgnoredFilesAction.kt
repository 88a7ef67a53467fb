/*
 * Toggle action that shows or hides ignored files in the code review panel by reading and writing
 * the view model's show-ignored flag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

private class ShowIgnoredFilesAction(
  private val viewModel: AgentSessionCodeReviewPanelViewModel,
) : DumbAwareToggleAction(AgentThreadsBundle.message("code.review.panel.view.options.show.ignored")) {
  /**
   * Update runs on a background thread, and isSelected only reads the view model's current flag
   * value.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun isSelected(e: AnActionEvent): Boolean = viewModel.showIgnored.value

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // The new toggle state goes straight to the view model, which isSelected reads back on the
    // next update.
    viewModel.setShowIgnored(state)
  }
}

/*
 * Toggle action that mirrors the code review view model's group-unversioned flag, reading its
 * current value and writing through setGroupUnversioned.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

private class GroupUnversionedFilesAction(private val viewModel: AgentSessionCodeReviewPanelViewModel)
  : DumbAwareToggleAction(AgentThreadsBundle.message("code.review.panel.view.options.group.unversioned")) {
  /**
   * Selection state is read from the view model's flag value, so the update can run on a
   * background thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
  override fun isSelected(e: AnActionEvent) = viewModel.groupUnversioned.value
  override fun setSelected(e: AnActionEvent, state: Boolean) = viewModel.setGroupUnversioned(state)
}

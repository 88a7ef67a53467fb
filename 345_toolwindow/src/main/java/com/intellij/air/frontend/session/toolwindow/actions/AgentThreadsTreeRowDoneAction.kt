/*
 * Defines the tree-row Done action as an archive-sessions action with the tree-row overlay entry
 * point, the Done message keys and a checked icon.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

internal class AgentThreadsTreeRowDoneAction : AgentThreadsTreeArchiveSessionsAction {
  internal constructor(resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?) : super(
    resolveContext,
    AgentEntryPoint.TREE_ROW_OVERLAY,
    "action.AgentThreads.TreeRow.Done.text",
    "action.AgentThreads.TreeRow.Done.selected.count",
    "action.AgentThreads.TreeRow.Done.description",
    AllIcons.Actions.Checked,
  )

  /**
   * This matches the first constructor, except that archiving goes through the supplied
   * archiveThreads callback instead of what the base class uses when none is given.
   */
  internal constructor(
    resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
    archiveThreads: (Project, List<SessionId>, AgentEntryPoint) -> Unit,
  ) : super(
    resolveContext,
    AgentEntryPoint.TREE_ROW_OVERLAY,
    "action.AgentThreads.TreeRow.Done.text",
    "action.AgentThreads.TreeRow.Done.selected.count",
    "action.AgentThreads.TreeRow.Done.description",
    AllIcons.Actions.Checked,
    archiveThreads,
  )
}

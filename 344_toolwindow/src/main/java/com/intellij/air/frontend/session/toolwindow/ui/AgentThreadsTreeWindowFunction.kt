/*
 * Derives the session list window to report for the tree. It gathers the workspace ids whose
 * sessions are shown, asks the paging state for a window bounded by the visible-session setting,
 * and passes that window through the manager's per-filter read-ahead. The shown set drives both
 * the window and the repository workspace ids, and it is empty while the tree is hidden.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.getFlattensProjects
import com.intellij.air.frontend.core.settings.getVisibleSessionCount
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.collectShownSessionWorkspaceIds
import com.intellij.air.shared.session.toolwindow.AgentThreadsSessionListWindowDto

/**
 * Computes the session list window for the tree's current inputs and model.
 */
internal class AgentThreadsTreeWindowFunction(private val manager: AgentThreadsTreeManager) {
  operator fun invoke(
    input: AgentThreadsTreeInputs,
    model: SessionTreeModel,
    expandedGroupIds: Set<SessionTreeId>,
    frontendActive: Boolean,
  ): AgentThreadsSessionListWindowDto {
    // Shown workspaces combine four sources: those with rows under expanded groups, the presented
    // ones, those of open sessions, and the application workspaces.
    val shown = model.collectShownSessionWorkspaceIds { it in expandedGroupIds } +
                input.presentedWorkspaceIds(model, expandedGroupIds) +
                openSessionWorkspaceIds(input.discovery.sessions, input.workspaceProjection) +
                input.applicationWorkspaceIds()
    val shownWorkspaceIds = when {
      !input.interaction.visible -> emptySet()
      // Flattened grouping also counts the workspaces of sessions scoped to the last resolved
      // current-project workspace.
      getFlattensProjects(input.viewState.groupBy) -> shown + input.flattenedWorkspaceIds(
        scopedSessions = manager.scopedSessions(input, manager.state.lastResolvedCurrentProjectWorkspaceId),
      )
      else -> shown
    }
    val window = input.paging.listWindow(
      sessionRowLimit = getVisibleSessionCount(input.viewState.sessionsVisibleLimit),
      isProjectFlattened = getFlattensProjects(input.viewState.groupBy),
      shownWorkspaceIds = shownWorkspaceIds,
      sessions = statusFilteredRows(input, manager.nowProvider()),
    )
    // The read-ahead is retained per filter view.
    val filterKey = listOf(
      input.viewState.includedStatuses,
      input.viewState.includedStates,
      input.viewState.archivedRangePreset,
      input.paging,
    )
    // Whatever window retain returns, its repository ids, pinned sessions and frontendActive flag
    // are overwritten from the current input.
    return manager.filterReadAhead.retain(filterKey, current = window).copy(
      repositoryWorkspaceIds = repositoryWorkspaceIds(input.discovery.sessions, shownWorkspaceIds),
      pinnedSessions = input.shownPinnedSessions() + input.shownApplicationSessions(),
      frontendActive = frontendActive,
    )
  }
}

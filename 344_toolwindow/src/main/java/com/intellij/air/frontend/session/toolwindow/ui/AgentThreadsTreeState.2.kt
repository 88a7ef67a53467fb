/*
 * Builds compact one-line diagnostic strings for tree build requests, model states, models and
 * diffs, reporting mostly counts and flags rather than full contents. It also detects a startup
 * problem: the previous model had no roots and the displayed state has sessions, yet the newly
 * built model still has no roots. rebuildReason labels a change between two input snapshots by
 * checking fields in a fixed priority order. continuesBuild decides whether new inputs are the
 * same build as earlier ones once a cleared selection is ignored.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff

internal fun AgentThreadsTreeBuildRequest.diagnosticSummary(): String {
  val currentInputs = inputs
  return "requestId=$requestId, reason=$reason" +
    ", visible=${currentInputs.interaction.visible}" +
    ", scope=${currentInputs.projectScope.diagnosticSummary()}" +
    ", mode=${currentInputs.viewState.mode}" +
    ", groupBy=${currentInputs.viewState.groupBy}" +
    ", includedStates=${currentInputs.viewState.includedStates}" +
    ", includedStatuses=${currentInputs.viewState.includedStatuses.size}" +
    ", raw=${currentInputs.discovery.sessions.diagnosticSummary()}" +
    ", displayed=${displayedState.diagnosticSummary()}" +
    ", previous=${previousModel.diagnosticSummary()}"
}

internal fun AgentThreadsTreeModelState.diagnosticSummary(): String {
  return "requestId=${request.requestId}, ${model.diagnosticSummary()}, ${diff.diagnosticSummary()}" +
    ", renderedThreads=${renderedThreads.size}" +
    ", selected=${selectedTreeId != null}"
}

/**
 * True only when all three hold: the previous model had no roots, the displayed state has
 * sessions, and the new model still has no roots.
 */
internal fun AgentThreadsTreeModelState.hasStartupEmptyTreeProblem(): Boolean {
  return hasStartupVisibleSessions() && model.rootIds.isEmpty()
}

internal fun AgentThreadsTreeModelState.hasStartupVisibleSessions(): Boolean {
  return request.previousModel.rootIds.isEmpty() && request.displayedState.hasSessions()
}

internal fun SessionTreeModel.diagnosticSummary(): String {
  return "treeEntries=${entriesById.size}" +
    ", treeRoots=${rootIds.size}" +
    ", autoOpen=${autoOpenContainers.size}"
}

internal fun SessionTreeModelDiff.diagnosticSummary(): String {
  return "rootChanged=$rootChanged" +
    ", structureChanged=${structureChangedIds.size}" +
    ", contentChanged=${contentChangedIds.size}"
}

private fun AgentThreadsProjectScope.diagnosticSummary(): String {
  return when (this) {
    AgentThreadsProjectScope.AllProjects -> "AllProjects"
    AgentThreadsProjectScope.ResolvingCurrentProject -> "ResolvingCurrentProject"
    is AgentThreadsProjectScope.CurrentProject -> "CurrentProject"
  }
}

/**
 * Maps an empty id list to null, so callers treat "no rows" the same as "no selection".
 */
private fun PendingTreeSelection.selectedRows(): List<SessionTreeId>? {
  return treeIds.takeIf(List<SessionTreeId>::isNotEmpty)
}

/**
 * The first matching check wins. For example, if both viewState and folders differ, the result is
 * THREAD_VIEW_CHANGED. A non-null selection in next outranks every change except a missing
 * previous.
 */
private fun rebuildReason(
  previous: AgentThreadsTreeInputs?,
  next: AgentThreadsTreeInputs,
): ThreadTreeRebuildReason {
  if (previous == null) return ThreadTreeRebuildReason.THREAD_VIEW_CHANGED
  if (next.interaction.selection != null || previous.selectedTab != next.selectedTab) {
    return ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED
  }
  if (previous.viewState != next.viewState) return ThreadTreeRebuildReason.THREAD_VIEW_CHANGED
  if (previous.folders != next.folders) return ThreadTreeRebuildReason.SESSION_FOLDERS_CHANGED
  if (
    previous.projectScope != next.projectScope ||
    previous.frameWorkspaceId != next.frameWorkspaceId ||
    previous.attachedProjects != next.attachedProjects ||
    previous.workspaceProjection != next.workspaceProjection
  ) {
    return ThreadTreeRebuildReason.PROJECT_SCOPE_CHANGED
  }
  // Reached only when scope, view, folders, tab and selection all match. Equal open tabs and
  // pinned sessions mean the difference lies in other fields.
  return if (previous.openTabs == next.openTabs && previous.pinnedSessions == next.pinnedSessions) {
    ThreadTreeRebuildReason.SESSION_STATE_CHANGED
  } else {
    ThreadTreeRebuildReason.OPEN_THREAD_VIEW_TABS_PRESENTATION_CHANGED
  }
}

// True when these inputs equal [previous], ignoring a selection that has since been cleared.
internal fun AgentThreadsTreeInputs.continuesBuild(previous: AgentThreadsTreeInputs): Boolean {
  // The copy puts back the previous selection and compares again. Example: previous has selection
  // X and this has null with everything else equal, so the result is true. If this holds selection
  // Y instead, the result is false.
  return this == previous ||
    (interaction.selection == null && copy(interaction = interaction.copy(selection = previous.interaction.selection)) == previous)
}

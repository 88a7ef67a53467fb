/*
 * Turns one build request into a rendered session tree model, together with its delta and the
 * selected row. build reads the request's inputs and displayed state and splits them into data,
 * view, diagnostics and overlay inputs for buildSessionTreeModel. It then diffs the result against
 * the request's previous model and works out which row is selected. Folders, changed files, hunks,
 * notes, pins, pending rows and action errors are only passed in when the ACTIVE state filter is
 * included. The returned state keeps the request so that consumers can check it is still current.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.getVisibleSessionCount
import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.SessionFoldersSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeDataInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeDiagnosticsInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeOverlayInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeViewInput
import com.intellij.air.frontend.session.toolwindow.tree.buildSessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.collectSessionTreeRowIds
import com.intellij.air.frontend.session.toolwindow.tree.diffSessionTreeModels
import com.intellij.air.frontend.session.toolwindow.tree.effectivePinnedSessions
import com.intellij.air.frontend.session.toolwindow.tree.pendingSessionTreeSessions
import com.intellij.air.frontend.session.toolwindow.tree.resolveRequestedSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.resolveSelectedSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.viewedSessionIds

/**
 * One build of the tree's renderable model.
 */
internal class AgentThreadsTreeBuild(private val request: AgentThreadsTreeBuildRequest, private val manager: AgentThreadsTreeManager) {
  fun build(): AgentThreadsTreeModelState {
    val input = request.inputs
    val state = request.displayedState
    val sessions = state.sessionsSnapshot
    val viewState = input.viewState
    val selectedTab = input.selectedTab
    val selectionRequest = input.interaction.selection?.selection
    val openTabs = input.openTabs
    val pinnedSessions = input.pinnedSessions
    val actionErrors = input.actionErrors
    // Folders and changed files are only shown under the ACTIVE filter; when that filter is off or
    // the input holds null, the EMPTY snapshots are used so the model never sees null.
    val folders = (if (AgentSessionStateFilter.ACTIVE in input.viewState.includedStates) input.folders
    else null) ?: SessionFoldersSnapshot.EMPTY
    val changedFiles = (if (AgentSessionStateFilter.ACTIVE in input.viewState.includedStates) input.changedFiles
    else null) ?: ChangedFilesSnapshot.EMPTY
    val providerStates = input.discovery.providers
    val workspaceStates = input.discovery.workspaces
    // Every scope except AllProjects limits the view to the current project.
    val currentProjectOnly = input.projectScope != AgentThreadsProjectScope.AllProjects
    val currentWorkspaceId = request.currentWorkspaceId
    val projectScope = input.workspaceProjection.projectScope(input.discovery.sessions, currentWorkspaceId)
    // Keyed by workspace id; if two attached projects share an id, associateBy keeps the last one.
    val reachableWorkspaceIds = input.attachedProjects.associateBy { it.workspaceId }
    val settings = input.settings
    val previousRenderedModel = request.previousModel
    val providerProjections = viewState.mode.toSessionProviderProjections()
    // Sessions come from the displayed state's snapshot, not from input.discovery.sessions, so the
    // tree shows exactly what that state holds.
    val displayedSessions = sessions
    val displayedActiveSessions = AgentSessionStateFilter.ACTIVE in viewState.includedStates
    val singleTabActive = manager.isSingleTabEnabled()
    // customGroups stays empty until the displayed state reports its projection as initialized.
    val data = SessionTreeDataInput(
      sessions = displayedSessions,
      workspaceProjection = input.workspaceProjection,
      folders = folders,
      changedFiles = changedFiles,
      automations = input.automations,
      customGroups = (if (state.projectionInitialized) input.customGroups else null) ?: emptyList(),
      contributedLists = input.contributedLists,
      issueStates = input.issueStates,
      applicationSessions = input.applicationSessions(),
      applicationAgents = input.applicationAgents,
      applicationWorkspaces = input.applicationWorkspaces(),
      changedFileHunks = (if (displayedActiveSessions) input.changedFileHunks else null) ?: emptyMap(),
      seenChangedLines = input.seenChangedLines,
      changedFileNotes = (if (displayedActiveSessions) input.changedFileNotes else null) ?: emptyMap(),
    )
    // sessionRowLimit is derived from the visible-limit setting through getVisibleSessionCount,
    // and the DONE filter sets the archived flag.
    val view = SessionTreeViewInput(
      paging = state.paging,
      sessionRowLimit = getVisibleSessionCount(viewState.sessionsVisibleLimit),
      groupBy = viewState.groupBy,
      providers = providerProjections,
      isActiveFilterSelected = AgentSessionStateFilter.ACTIVE in viewState.includedStates,
      isArchivedFilterSelected = AgentSessionStateFilter.DONE in viewState.includedStates,
      currentProjectOnly = currentProjectOnly,
      currentWorkspaceId = currentWorkspaceId,
      frameWorkspaceId = input.frameWorkspaceId,
      currentProjectScopeWorkspaceId = projectScope.sourceWorkspaceId,
      reachableWorkspaceIds = reachableWorkspaceIds,
      uiState = SessionTreeUiState.getInstance(),
    )
    val diagnostics = SessionTreeDiagnosticsInput(providers = providerStates, workspaces = workspaceStates)
    // With ACTIVE excluded, no pinned rows, pending sessions or action errors are overlaid, and
    // selectedRowIds is filled from the open tabs only in single-tab mode.
    val overlays = SessionTreeOverlayInput(
      pinnedRowIds = if (displayedActiveSessions) {
        effectivePinnedSessions(displayedSessions, pinnedSessions, openTabs)
      }
      else {
        emptySet()
      },
      pendingSessions = if (displayedActiveSessions) {
        pendingSessionTreeSessions(displayedSessions, openTabs, input.workspaceProjection)
      }
      else {
        emptyList()
      },
      actionErrors = if (displayedActiveSessions) actionErrors else emptyMap(),
      selectedRowIds = if (singleTabActive) viewedSessionIds(displayedSessions, openTabs) else emptySet(),
      hiddenProviderWarnings = input.hiddenProviderWarnings,
    )
    // The model receives a single now from manager.nowProvider for this build, so all of its
    // time-based grouping uses the same instant.
    val renderedModel = buildSessionTreeModel(
      SessionTreeModelInput(
        data = data,
        view = view,
        diagnostics = diagnostics,
        overlays = overlays,
        settings = settings,
        now = manager.nowProvider(),
      ),
    )
    // The row ids of the new model are returned as renderedThreads.
    val superChatThreadIds = renderedModel.collectSessionTreeRowIds()
    // delta describes the change from request.previousModel to this model.
    val delta = diffSessionTreeModels(previousRenderedModel, renderedModel)
    // Restoring the tab selection uses the same ACTIVE check that gates the overlays above.
    val restoredActiveSelection = viewState.includedStates.contains(AgentSessionStateFilter.ACTIVE)
    // A requested selection wins even when it resolves to no row; otherwise the selected tab is restored.
    val reconciledTreeSelection = if (selectionRequest != null) {
      resolveRequestedSessionTreeId(renderedModel, selectionRequest)
    }
    else if (restoredActiveSelection) {
      resolveSelectedSessionTreeId(renderedModel, selectedTab)
    }
    else {
      // Example: with no selection request and ACTIVE excluded, nothing is selected.
      null
    }
    // Only a build that carries a selection request can log; noteRowOfRequestedSelection is told
    // whether a row was found, and its result decides whether to warn.
    val noteMiss = input.interaction.selection
    if (noteMiss != null &&
        manager.state.noteRowOfRequestedSelection(noteMiss, resolved = reconciledTreeSelection != null)
    ) {
      LOG.warn("No row of the Agent Sessions tree answers the request ${noteMiss.selection}. " +
               "The lists of the tree: ${renderedModel.contributedListsSummary()}")
    }
    // The request travels with the result so the filter and render collectors can drop it once a
    // newer request has become current.
    return AgentThreadsTreeModelState(
      request = request,
      model = renderedModel,
      delta = delta,
      selectedRowId = reconciledTreeSelection,
      renderedThreads = superChatThreadIds,
    )
  }
}

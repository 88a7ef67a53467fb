/*
 * Keeps a Swing session tree in step with many state flows by turning their current values into
 * one input snapshot, building a tree model off the UI thread and handing each result to an
 * AgentThreadsTreeState object. `start` launches the collectors that build models, show build
 * failures, apply accepted models through AgentThreadsTreeView, publish the visible session-list
 * window and forward view-mode changes. Tree expansion events feed back in: expanded project and
 * worktree rows shape the published window, and expanded change rows decide which thread diffs
 * load hunks. All work runs in one child scope on the UI dispatcher, and `dispose` cancels that
 * scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.service.AgentSessionTreeWorkspaceProjectionState
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLines
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.SessionFilterReadAhead
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeChangedFileHunksState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePagingUiState
import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionProviderWarningKey
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeApplicationAgent
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput
import com.intellij.air.frontend.session.toolwindow.tree.contributedListGroupIds
import com.intellij.air.frontend.session.ui.AgentSessionGroupProvider
import com.intellij.air.frontend.session.ui.AgentSessionGroupState
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributorId
import com.intellij.air.frontend.session.ui.AgentSessionTreeListState
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomationsSnapshot
import com.intellij.air.shared.session.toolwindow.AgentThreadsSessionListWindowDto
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import com.intellij.openapi.application.UI
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.*
import org.jetbrains.annotations.TestOnly

/**
 * Owns the Agents live tree refresh lifecycle: build model, coalesce requests and dispatch tree mutations.
 */
internal class AgentThreadsTreeManager(
  parentScope: CoroutineScope,
  private val discoverySnapshotFlow: StateFlow<SessionDiscoveryStateSnapshot>,
  private val attachedProjectsFlow: StateFlow<List<AgentAttachedProject>> = MutableStateFlow(emptyList()),
  private val workspaceProjectionState: StateFlow<AgentSessionTreeWorkspaceProjection> =
    AgentSessionTreeWorkspaceProjectionState.instance.projection,
  private val threadViewStateFlow: StateFlow<AgentThreadViewState>,
  private val selectedSessionViewTabFlow: StateFlow<SelectedSessionViewTab>,
  private val openThreadViewTabsPresentationStateFlow: StateFlow<AgentThreadViewOpenTabsPresentationState>,
  private val pinnedSessionsFlow: StateFlow<Set<LocalSessionIdentity>>,
  private val sessionActionErrorsFlow: StateFlow<Map<LocalSessionIdentity, SessionTreeActionError>> = MutableStateFlow(emptyMap()),
  private val hiddenProviderWarningsFlow: StateFlow<Set<SessionProviderWarningKey>> = MutableStateFlow(emptySet()),
  changedFilesSnapshotFlow: StateFlow<ChangedFilesSnapshot>? = null,
  changedFileHunkService: AgentSessionCodeReviewHunkService? = null,
  private val changedFileHunksAndNotesShownFlow: StateFlow<Boolean> = MutableStateFlow(true),
  private val seenChangedLinesFlow: StateFlow<Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>>> = MutableStateFlow(emptyMap()),
  private val changedFileNotesFlow: StateFlow<Map<String, List<AgentSessionChangedFileNote>>> = MutableStateFlow(emptyMap()),
  automationsSnapshotFlow: StateFlow<AgentAutomationsSnapshot>? = null,
  private val issueStatesFlow: StateFlow<SessionIssueStates> = MutableStateFlow(SessionIssueStates.DISABLED),
  private val applicationAgentsFlow: StateFlow<List<SessionTreeApplicationAgent>> = MutableStateFlow(emptyList()),
  private val settingsInputFlow: StateFlow<SessionTreeSettingsInput> = MutableStateFlow(
    SessionTreeSettingsInput(
      showCompletionStatuses = false,
      autoDeleteNewThreads = false,
    ),
  ),
  private val contributedListsFlow: StateFlow<List<AgentSessionTreeListState>> = MutableStateFlow(emptyList()),
  internal val publishRenderedThreads: (AgentThreadViewMode, Set<SessionRowId>) -> Unit = { _, _ -> },
  private val publishSessionListWindow: (AgentThreadsSessionListWindowDto) -> Unit = {},
  private val frontendActiveFlow: StateFlow<Boolean> = MutableStateFlow(true),
  internal val ensureArchivedThreadsLoaded: () -> Unit,
  tree: Tree,
  onModelApplied: (SessionTreeModel) -> Unit = {},
  private val projectScopeFlow: StateFlow<AgentThreadsProjectScope> = MutableStateFlow(AgentThreadsProjectScope.AllProjects),
  private val frameWorkspaceIdFlow: StateFlow<SessionWorkspaceId?> = MutableStateFlow(null),
  onBeforeModelSwap: () -> Unit,
  invalidateTreeModel: (SessionTreeModelDiff) -> CompletableFuture<*>,
  expandNode: (SessionTreeId, () -> Unit) -> Unit,
  selectNodes: (List<SessionTreeId>, () -> Boolean, Boolean, (List<SessionTreeId>) -> Unit) -> Unit,
  internal val nowProvider: () -> Long = { System.currentTimeMillis() },
  internal val isSingleTabEnabled: () -> Boolean = { true },
  val state: AgentThreadsTreeState = AgentThreadsTreeState(),
) {
  // Every collector launched by `start` runs here on the UI dispatcher unless it switches context.
  // The hunk scope and the input scope below are children of this scope, so cancelling it in
  // `dispose` stops them too.
  internal val scope: CoroutineScope = parentScope.childScope(
    name = "Agent threads tree",
    context = Dispatchers.UI,
  )
  // Holds paging per view mode. `currentInputs` reads only the entry for the current mode.
  private val pagingState: SessionTreePagingUiState = SessionTreePagingUiState.instance
  // Maps each expanded thread-changes row to its diff scope. Changed-file hunks state reads this
  // map, which ties hunk loading to what the user has opened in the tree.
  private val openSessionChanges = MutableStateFlow<Map<SessionRowId, AgentSessionDiffScope?>>(emptyMap())

  // Both expansion and collapse recompute the whole expanded set from the tree rather than
  // applying a delta. The listener uses properties declared further down, which is safe only
  // because it runs on later tree events and not during construction.
  init {
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        publishExpandedRows(tree)
      }

      override fun treeCollapsed(event: TreeExpansionEvent) {
        publishExpandedRows(tree)
      }
    })
  }

  // Only project and worktree rows are kept. They are one of the inputs that decide which
  // session-list window gets published.
  private val expandedContainerRows = MutableStateFlow<Set<SessionTreeId>>(emptySet())
  internal val filterReadAhead = SessionFilterReadAhead()
  // Together with the flag below, limits each startup log message to one occurrence.
  // `compareAndSet` keeps this so even though builds run on `Dispatchers.Default`.
  private val startupTreeInfoLogged = AtomicBoolean(false)
  private val startupEmptyTreeWarningLogged = AtomicBoolean(false)
  // Without a supplied snapshot flow, a constant empty snapshot stands in, so the input combine
  // always has a source to read.
  private val changedFilesState = changedFilesSnapshotFlow ?: MutableStateFlow(ChangedFilesSnapshot.EMPTY)
  // Loads hunks on `Dispatchers.Default` in its own child scope. It reacts to the changed-files
  // snapshot, the open change rows and the shown flag, and publishes the results through `hunks`.
  private val changedFileHunksState = SessionTreeChangedFileHunksState(
    scope = scope.childScope("Agent threads tree hunks", Dispatchers.Default),
    changedFileHunkService = changedFileHunkService,
    changedFilesState = changedFilesState,
    openSessionChanges = openSessionChanges,
    changedFileHunksAndNotesShownFlow = changedFileHunksAndNotesShownFlow,
  )
  private val automationsState = automationsSnapshotFlow ?: MutableStateFlow(null)
  // Starts eagerly with the current group states as its initial value, so `currentInputs` can read
  // `.value` during construction before anything has been emitted.
  private val customGroupState: StateFlow<List<AgentSessionGroupState>> = AgentSessionGroupProvider.statesFlow()
    .stateIn(scope, SharingStarted.Eagerly, AgentSessionGroupProvider.currentStates())
  // The combine lambda ignores the emitted values and re-reads every flow through `currentInputs`,
  // so each snapshot is consistent with the latest values. The initial `currentInputs()` call runs
  // during construction, which is why every property it reads must be declared above this line.
  private val inputs: StateFlow<AgentThreadsTreeInputs> = combine(
    listOf(
      discoverySnapshotFlow,
      attachedProjectsFlow,
      customGroupState,
      workspaceProjectionState,
      threadViewStateFlow,
      selectedSessionViewTabFlow,
      openThreadViewTabsPresentationStateFlow,
      pinnedSessionsFlow,
      sessionActionErrorsFlow,
      hiddenProviderWarningsFlow,
      changedFilesState,
      changedFileHunksState.hunks,
      seenChangedLinesFlow,
      changedFileNotesFlow,
      changedFileHunksAndNotesShownFlow,
      automationsState,
      settingsInputFlow,
      contributedListsFlow,
      projectScopeFlow,
      frameWorkspaceIdFlow,
      pagingState.paging,
      state.interaction,
      issueStatesFlow,
      applicationAgentsFlow,
    ),
  ) { currentInputs() }.stateIn(
    scope.childScope("Agent threads tree inputs", Dispatchers.Default),
    SharingStarted.Eagerly,
    currentInputs(),
  )
  // Owns the Swing side: applying models, swapping the tree model, expanding and selecting nodes,
  // and showing build failures.
  internal val view = AgentThreadsTreeView(
    state = state,
    tree = tree,
    onModelApplied = onModelApplied,
    onBeforeModelSwap = onBeforeModelSwap,
    invalidateTreeModel = invalidateTreeModel,
    expandNode = expandNode,
    selectNodes = selectNodes,
  )

  // Reads `.value` from each source directly. Notes become an empty map while hunks and notes are
  // hidden. Paging falls back to `SessionTreePaging.DEFAULT` when the map has no entry for the
  // current mode, for example when only another mode has been paged.
  internal fun currentInputs(): AgentThreadsTreeInputs {
    val discovery = discoverySnapshotFlow.value
    val viewState = threadViewStateFlow.value
    return AgentThreadsTreeInputs(
      discovery = discovery,
      attachedProjects = attachedProjectsFlow.value,
      workspaceProjection = workspaceProjectionState.value,
      customGroups = customGroupState.value,
      viewState = viewState,
      selectedSessionViewTab = selectedSessionViewTabFlow.value,
      openThreadViewTabsPresentationState = openThreadViewTabsPresentationStateFlow.value,
      pinnedSessions = pinnedSessionsFlow.value,
      sessionActionErrors = sessionActionErrorsFlow.value,
      hiddenProviderWarnings = hiddenProviderWarningsFlow.value,
      sessionFolders = discovery.sessions.sessionFolders,
      changedFiles = changedFilesState.value,
      changedFileHunks = changedFileHunksState.hunks.value,
      seenChangedLines = seenChangedLinesFlow.value,
      changedFileNotes = if (changedFileHunksAndNotesShownFlow.value) changedFileNotesFlow.value else emptyMap(),
      automationsSnapshot = automationsState.value,
      settingsInput = settingsInputFlow.value,
      contributedLists = contributedListsFlow.value,
      projectScope = projectScopeFlow.value,
      frameWorkspaceId = frameWorkspaceIdFlow.value,
      paging = pagingState.paging.value[viewState.mode] ?: SessionTreePaging.DEFAULT,
      interaction = state.interaction.value,
      issueStates = issueStatesFlow.value,
      applicationAgents = applicationAgentsFlow.value,
    )
  }

  // Each call launches another set of five collectors in `scope`.
  fun start() {
    // `distinctUntilChanged` drops an input whenever `continuesBuild` says it continues the
    // previous one. `collectLatest` cancels a build that is still running when a newer input
    // arrives, so only the latest input's model is offered.
    scope.launch {
      inputs
        .distinctUntilChanged { previous, next -> next.continuesBuild(previous) }
        .collectLatest { input ->
          val modelState = build(state.buildRequest(input))
          logStartupModel(modelState)
          // The built model goes to the shared state object. The collectors below react to
          // `state.acceptedModel`, not to the build result directly.
          state.offerModel(modelState)
        }
    }
    // `filterNotNull` skips null values, so only actual failures reach the view.
    scope.launch {
      state.buildFailure
        .filterNotNull()
        .collect { failure -> view.showBuildFailure(failure) }
    }
    scope.launch {
      state.acceptedModel
        .filterNotNull()
        .collect { modelState -> view.applyModel(modelState) }
    }
    // Only models that the view reports as applied pass through. Because `combine` waits for every
    // source to emit once, no window is published before the first applied model, and
    // `distinctUntilChanged` suppresses equal windows.
    scope.launch {
      val renderedModel = state.acceptedModel
        .filter { modelState -> modelState != null && view.isApplied(modelState) }
        .map { modelState -> modelState?.model }
      combine(
        inputs,
        renderedModel,
        expandedContainerRows,
        frontendActiveFlow,
      ) { input, model, expandedRows, frontendActive ->
        sessionListWindow(input, model, expandedRows, frontendActive)
      }
        .distinctUntilChanged()
        .collect { window -> publishSessionListWindow(window) }
    }
    // `state.onViewModeChanged` is called only when the mode actually differs from the previous
    // emission, not on every view-state change.
    scope.launch {
      threadViewStateFlow
        .map { viewState -> viewState.mode }
        .distinctUntilChanged()
        .collect { mode -> state.onViewModeChanged(mode) }
    }
  }

  fun setModelUpdatesVisible(visible: Boolean) {
    state.setModelUpdatesVisible(visible)
  }

  // Maps each expanded tree path to a SessionTreeId and drops paths whose last component yields no
  // id.
  private fun publishExpandedRows(tree: Tree) {
    val expandedRows = TreeUtil.collectExpandedObjects(tree) { path ->
      extractSessionTreeId(path.lastPathComponent)
    }.filterNotNull()
    expandedContainerRows.value = expandedRows
      .filterTo(HashSet()) { row -> row is SessionTreeId.Project || row is SessionTreeId.Worktree }
    // Reads the model once, so every diff scope is resolved against the same snapshot. A node
    // missing from `entriesById` is passed on to `agentThreadsChangedFileDiffScope` as null.
    val model = state.model.get()
    // `associate` keeps the last entry when two expanded change rows share a `rowId`.
    openSessionChanges.value = expandedRows
      .filterIsInstance<SessionTreeId.ThreadChanges>()
      .associate { id ->
        id.rowId to agentThreadsChangedFileDiffScope(id, nodeForId = { nodeId -> model.entriesById[nodeId]?.node })
      }
  }

  fun select(selection: RequestedSessionTreeSelection, follow: Boolean = false) {
    state.select(selection = selection, follow = follow)
  }

  fun awaitsRequestedSelection(): Boolean {
    return state.awaitsRequestedSelection()
  }

  // Resolves the group ids against the latest discovery sessions, not against the last built
  // model.
  fun contributedListGroupIds(
    contributorId: AgentSessionTreeListContributorId,
    workingCopy: String,
    groupKey: String,
  ): List<SessionTreeId.ContributedListGroup> = contributedListGroupIds(
    sessions = discoverySnapshotFlow.value.sessions,
    providerId = contributorId,
    workingCopy = workingCopy,
    groupKey = groupKey,
  )

  /** Synchronously assembles the tree state a fresh build from [currentInputs] would render. */
  fun displayedStateSnapshot(): SessionTreeDisplayState =
    displayedStateSnapshot(currentInputs(), state.lastResolvedCurrentProjectWorkspaceId)

  /**
   * True unless the live project scope is [AgentThreadsProjectScope.AllProjects].
   */
  fun isCurrentProjectScopeActive(): Boolean = projectScopeFlow.value.let {
    it !is AgentThreadsProjectScope.AllProjects
  }

  /**
   * Reports whether the workspace behind a legacy workspace path is available for launch.
   *
   * The [legacyWorkspacePath] is converted to its backend [SessionWorkspaceId] via
   * [toBackendSessionWorkspaceIdOrNull]. A path that cannot be converted, or a workspace missing from the
   * discovery snapshot, is treated as available; only an explicit `isAvailable == false` makes it unavailable.
   */
  fun isLaunchableWorkspacePath(legacyWorkspacePath: String): Boolean {
    val workspaceId = legacyWorkspacePath.toBackendSessionWorkspaceIdOrNull() ?: return true
    return discoverySnapshotFlow.value.sessions.getWorkspace(workspaceId)?.isAvailable ?: true
  }

  // True while the state still holds a selection that is waiting to be restored.
  fun hasPendingSelectionRestore(): Boolean {
    return state.pendingSelection != null
  }

  @TestOnly
  internal fun selectionsForTest(): AgentThreadsTreeSelections = view.selectedTreeIds().let {
    AgentThreadsTreeSelections(selectedIds = it, unshownSelections = state.unshownSelections())
  }

  @TestOnly
  internal fun clearSelectionForTest(): AgentThreadsTreeSelections {
    // Drops the state-held selections before clearing the view, so both parts of the result
    // describe the selection as it was at the time of the call.
    val unshownSelections = state.dropSelections()
    return AgentThreadsTreeSelections(selectedIds = view.clearSelection(), unshownSelections = unshownSelections)
  }

  @TestOnly
  internal fun hasPendingModelUpdateForTest(): Boolean {
    return state.hasPendingModelUpdate()
  }

  // Cancels `scope` and, through it, the input and hunk child scopes, which ends every collector
  // launched by `start`.
  fun dispose() {
    scope.cancel("Agent threads tree manager disposed")
  }

  // Applies project scoping first, then the view-mode state filter using the current time from
  // `nowProvider`. The snapshot is incomplete while the current project is still resolving or
  // while the provider of any included state is not yet initialized; for example, two included
  // states with one provider uninitialized gives `isComplete = false`.
  internal fun displayedStateSnapshot(
    input: AgentThreadsTreeInputs,
    currentProjectWorkspaceId: SessionWorkspaceId?,
  ): SessionTreeDisplayState {
    val scopedDiscovery = scopedSessions(input, currentProjectWorkspaceId)
    val displayedSessions = filterToViewState(
      sessions = scopedDiscovery,
      state = input.viewState,
      focus = input.viewState.mode.toSessionProviderProjections(),
      currentTimeMs = nowProvider(),
      providerStatuses = input.discovery.providers,
      workspaces = input.discovery.workspaces,
    )
    val isComplete = input.projectScope != AgentThreadsProjectScope.ResolvingCurrentProject &&
      input.viewState.includedStates.all { state ->
        input.discovery.providers.isInitialized(state.toSessionProviderProjection())
      }
    return SessionTreeDisplayState(sessions = displayedSessions, isComplete = isComplete, paging = input.paging)
  }

  /**
   * The project-scope candidate set before the view-mode state filter: scoped to the active project when a
   * project scope is active, otherwise the full global discovery snapshot.
   */
  internal fun scopedSessions(
    input: AgentThreadsTreeInputs,
    currentProjectWorkspaceId: SessionWorkspaceId?,
  ): SessionsSnapshot {
    // In the all-projects scope the full discovery snapshot is returned unfiltered.
    if (input.projectScope is AgentThreadsProjectScope.AllProjects) {
      return input.discovery.sessions
    }
    // The `AllProjects` branch cannot be reached after the early return above.
    val activeWorkspaceId = when (val projectScope = input.projectScope) {
      is AgentThreadsProjectScope.AllProjects -> throw IllegalStateException("Expected a concrete project scope")
      is AgentThreadsProjectScope.CurrentProject -> projectScope.workspaceId
      is AgentThreadsProjectScope.ResolvingCurrentProject -> {
        // Until the current project resolves, scope to the retained workspace id; without one, show an empty tree.
        currentProjectWorkspaceId ?: return input.discovery.sessions.copy(emptyList())
      }
    }
    // Narrows the sessions to the workspace projection's scope for the active workspace plus the
    // workspaces of attached projects.
    return filterToCurrentProjectSessions(
      sessions = input.discovery.sessions,
      projectScope = input.workspaceProjection.projectScope(
        sessions = input.discovery.sessions,
        currentProjectWorkspaceId = activeWorkspaceId,
        attachedWorkspaceIds = input.attachedProjects.map(AgentAttachedProject::workspaceId),
      ),
    )
  }

  // Runs the build on `Dispatchers.Default`. Cancellation from `collectLatest` reaches this
  // `withContext`, so a superseded build is abandoned.
  internal suspend fun build(request: AgentThreadsTreeBuildRequest): AgentThreadsTreeModelState =
    withContext(Dispatchers.Default) {
      buildTreeModel(request = request, manager = this@AgentThreadsTreeManager)
    }

  // Does nothing when the model has no startup-visible sessions. An empty-tree model logs a
  // warning at most once and returns without setting the info flag, so a later good model can
  // still log its info line once.
  internal fun logStartupModel(modelState: AgentThreadsTreeModelState) {
    if (!modelState.hasStartupVisibleSessions()) {
      return
    }
    val request = modelState.request
    if (modelState.hasStartupEmptyTreeProblem()) {
      if (!startupEmptyTreeWarningLogged.compareAndSet(false, true)) {
        return
      }
      LOG.warn("Agent Threads startup tree is empty although visible sessions exist: ${modelState.diagnosticSummary()}, request=${request.diagnosticSummary()}")
      return
    }
    if (!startupTreeInfoLogged.compareAndSet(false, true)) {
      return
    }
    LOG.info("Agent Threads startup tree built with visible sessions: ${modelState.diagnosticSummary()}, request=${request.diagnosticSummary()}")
  }
}

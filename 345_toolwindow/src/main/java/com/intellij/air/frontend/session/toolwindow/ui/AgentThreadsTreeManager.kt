/*
 * Keeps the agent threads tree in sync with the session state. Many state flows are merged into
 * one input flow. Each distinct input becomes a build request on the shared AgentThreadsTreeState,
 * the model is built off the UI thread, and accepted models and build failures are passed to
 * AgentThreadsTreeView. Separate collectors load archived threads when the archived filter turns
 * on, and request unloaded closed workspaces in priority order. Nothing runs until start()
 * launches the collectors, and dispose() cancels them all. The query methods read the latest
 * combined input snapshot directly.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePagingUiState
import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.frontend.session.toolwindow.tree.hasNoProviderState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.settings.flattensProjects
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomationsSnapshot
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import com.intellij.openapi.application.UI
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.treeStructure.Tree
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.TestOnly

/**
 * Optional flows default to fixed empty or neutral values, so callers can omit them. The tree
 * callbacks are handed unchanged to the view. The state object is shared with the view and holds
 * build requests, accepted models, interaction and pending selection.
 */
internal class AgentThreadsTreeManager(
  parentScope: CoroutineScope,
  private val discoverySnapshotFlow: StateFlow<SessionDiscoveryStateSnapshot>,
  attachedProjectsFlow: StateFlow<List<AgentAttachedProject>> = MutableStateFlow(emptyList()),
  workspaceProjectionFlow: Flow<AgentSessionTreeWorkspaceProjection> = AgentSessionTreeWorkspaceContributor.projectionFlow(),
  private val threadViewStateFlow: StateFlow<AgentThreadViewState>,
  selectedSessionViewTabFlow: StateFlow<SelectedSessionViewTab?>,
  openThreadViewTabsPresentationStateFlow: StateFlow<AgentThreadViewOpenTabsPresentationState>,
  pinnedSessionIdsFlow: StateFlow<Set<SessionId>>,
  threadPresentationStateFlow: StateFlow<Map<AgentSessionAddress, AgentThreadPresentation>>,
  sessionActionErrorsFlow: StateFlow<Map<SessionId, SessionTreeActionError>> = MutableStateFlow(emptyMap()),
  changedFilesSnapshotFlow: StateFlow<ChangedFilesSnapshot>? = null,
  automationsSnapshotFlow: StateFlow<AgentAutomationsSnapshot?>? = null,
  settingsInputFlow: StateFlow<SessionTreeSettingsInput> = MutableStateFlow(SessionTreeSettingsInput(false, false)),
  private val publishRenderedThreads: (AgentThreadViewMode, Set<SessionId>) -> Unit = { _, _ -> },
  private val publishRenderedOutgoingTargets: (Set<AgentThreadOutgoingCommitsTarget>) -> Unit = {},
  sessionFoldersSnapshotFlow: StateFlow<SessionFoldersSnapshot>,
  private val ensureArchivedThreadsLoaded: () -> Unit,
  private val loadWorkspacesInOrder: (List<SessionWorkspaceId>) -> Unit = {},
  tree: Tree,
  onModelApplied: (SessionTreeModel) -> Unit = {},
  projectScopeFlow: StateFlow<AgentThreadsProjectScope> = MutableStateFlow(AgentThreadsProjectScope.AllProjects),
  onBeforeModelSwap: () -> Unit,
  invalidateTreeModel: (SessionTreeModelDiff) -> CompletableFuture<*>,
  expandNode: (SessionTreeId, () -> Unit) -> Unit,
  selectNodes: (List<SessionTreeId>, () -> Boolean, Boolean, (List<SessionTreeId>) -> Unit) -> Unit,
  private val nowProvider: () -> Long = System::currentTimeMillis,
  private val isSingleTabEnabled: () -> Boolean = { AgentThreadViewAvailability.isSingleTabEnabled },
  val state: AgentThreadsTreeState = AgentThreadsTreeState(),
) {
  // The child scope runs on the UI dispatcher, so every collector below runs on the UI thread and
  // only build() switches threads. Cancelling this scope stops all launched work without
  // cancelling the parent.
  private val scope: CoroutineScope = parentScope.childScope(
    name = "Agent threads tree",
    context = Dispatchers.UI,
  )

  // Paging state is stored per view mode; the inputs flow picks the entry for the current mode or
  // falls back to SessionTreePaging.DEFAULT.
  private val pagingState = SessionTreePagingUiState.getInstance()
  // The startup info and warning logs each fire at most once per manager, because compareAndSet
  // lets only the first caller flip these flags.
  private val startupTreeInfoLogged = AtomicBoolean(false)
  private val startupEmptyTreeWarningLogged = AtomicBoolean(false)

  // All tree inputs assembled into a single state flow.
  private val inputs: StateFlow<AgentThreadsTreeInputs> =
    discoverySnapshotFlow
      .mapState { AgentThreadsTreeInputs(discovery = it) }
      .combineState(attachedProjectsFlow) { inputs, attachedProjects -> inputs.copy(attachedProjects = attachedProjects) }
      .combineState(workspaceProjectionFlow.stateIn(scope, SharingStarted.Eagerly, AgentSessionTreeWorkspaceProjection.EMPTY)) { inputs, workspaceProjection -> inputs.copy(workspaceProjection = workspaceProjection) }
      .combineState(threadViewStateFlow) { inputs, viewState -> inputs.copy(viewState = viewState) }
      .combineState(selectedSessionViewTabFlow) { inputs, selection -> inputs.copy(selection = selection) }
      .combineState(openThreadViewTabsPresentationStateFlow) { i, openTabs -> i.copy(openTabs = openTabs) }
      .combineState(pinnedSessionIdsFlow) { i, pinnedSessionIds -> i.copy(pinnedSessionIds = pinnedSessionIds) }
      .combineState(threadPresentationStateFlow) { i, presentations -> i.copy(presentations = presentations) }
      .combineState(sessionActionErrorsFlow) { i, actionErrors -> i.copy(errors = actionErrors) }
      .combineState(sessionFoldersSnapshotFlow) { i, folders -> i.copy(folders = folders) }
      .combineState(changedFilesSnapshotFlow ?: MutableStateFlow(ChangedFilesSnapshot.EMPTY)) { i, files -> i.copy(files = files) }
      .combineState(automationsSnapshotFlow ?: MutableStateFlow(null)) { i, automations -> i.copy(automations = automations) }
      .combineState(settingsInputFlow) { i, settings -> i.copy(settings = settings) }
      .combineState(projectScopeFlow) { i, projectScope -> i.copy(projectScope = projectScope) }
      .combineState(pagingState.getPaging()) { i, paging -> i.copy(paging = paging[i.viewState.mode] ?: SessionTreePaging.DEFAULT) }
      .combineState(state.interaction) { i, interaction -> i.copy(interaction = interaction) }

  // The view gets the same state instance, so models the state accepts here are the ones the view
  // renders.
  private val view: AgentThreadsTreeView =
    AgentThreadsTreeView(
      state,
      tree,
      onModelApplied,
      onBeforeModelSwap,
      invalidateTreeModel,
      expandNode,
      selectNodes,
    )

  // Each call launches five collectors in the manager scope.
  fun start() {
    // The map re-reads state.interaction.value so a build always sees the newest interaction.
    // distinctUntilChanged drops inputs for which continuesBuild(next, previous) is true.
    // collectLatest cancels a running build when a newer input arrives.
    scope.launch {
      inputs
        .map { input -> input.copy(interaction = state.interaction.value) }
        .distinctUntilChanged { previous, next -> continuesBuild(next, previous) }
        .collectLatest { input ->
          val request = state.buildRequest(input, isSingleTabEnabled())
          // Whether the built model is kept is decided by acceptBuiltModel. The view only sees it
          // through the acceptedModel flow collected below.
          state.acceptBuiltModel(build(request))
        }
    }
    scope.launch {
      // Null values mean no failure, so only actual failures reach the view.
      state.buildFailure.filterNotNull().collect { failure -> view.applyBuildFailure(failure) }
    }
    scope.launch {
      // Logging happens before view.apply, so the startup diagnostics describe the model exactly
      // as it arrives.
      state.acceptedModel.filterNotNull().collect { modelState ->
        logStartupModel(modelState)
        view.apply(modelState)
      }
    }
    scope.launch {
      // Because of distinctUntilChanged, loading fires only when the archived filter turns on.
      // Staying on does not call it again, but switching it off and on calls
      // ensureArchivedThreadsLoaded once more.
      threadViewStateFlow
        .map { viewState -> AgentSessionStateFilter.ARCHIVED in viewState.includedStates }
        .distinctUntilChanged()
        .collect { archivedIncluded ->
          if (archivedIncluded) {
            ensureArchivedThreadsLoaded()
          }
        }
    }
    scope.launch {
      // The set lives as long as this collector and is never cleared. A workspace that was
      // requested once is never requested again, even if it is still unloaded later.
      val requestedWorkspaceIds = HashSet<SessionWorkspaceId>()
      inputs
        .map { input -> unloadedWorkspaceIdsWithoutRows(input) }
        .distinctUntilChanged()
        .collect { workspaceIds ->
          // Each workspace is requested only once.
          val newWorkspaceIds = workspaceIds.filter { requestedWorkspaceIds.add(it) }
          // The load callback is skipped when every listed id was already requested, so it never
          // receives an empty list.
          if (newWorkspaceIds.isNotEmpty()) {
            loadWorkspacesInOrder(newWorkspaceIds)
          }
        }
    }
  }

  // The result is empty unless the tree is visible and the grouping flattens projects. Sorting by
  // a Boolean puts false first and is stable, so attached workspaces with sessions lead. For
  // example, A (attached, has sessions), B (not attached) and C (attached, no sessions) get keys
  // false, true, true and come out as A, B, C.
  private fun unloadedWorkspaceIdsWithoutRows(input: AgentThreadsTreeInputs): List<SessionWorkspaceId> {
    if (!input.interaction.visible || !input.viewState.groupBy.flattensProjects) {
      return emptyList()
    }
    // Using the last resolved current-project id keeps the same scope while the current project is
    // being resolved again.
    val sessions = scopedSessions(input, state.lastResolvedCurrentProjectWorkspaceId)
    val attachedWorkspaceIds = input.attachedProjects.mapTo(HashSet()) { it.workspaceId }
    return sessions.workspaces()
      .filter { workspace -> isUnloadedClosedWorkspace(input, workspace) }
      .sortedBy { workspace -> workspace.id !in attachedWorkspaceIds || !sessions.hasSessionsInWorkspace(workspace.id) }
      .map(SessionWorkspace::id)
      .toList()
  }

  /** Unloaded closed workspaces that the workspace projection presents through [workspaceId]. */
  fun unloadedWorkspacesPresentedBy(workspaceId: SessionWorkspaceId): List<SessionWorkspace> {
    // This reads the current snapshot, not a future update, and returns empty if discovery does
    // not know the workspace.
    val input = inputs.value
    val contentWorkspace = input.discovery.sessions.getWorkspace(workspaceId) ?: return emptyList()
    return input.workspaceProjection.workspacesPresentedBy(input.discovery.sessions, contentWorkspace)
      .filter { isUnloadedClosedWorkspace(input, it) }
  }

  // A workspace counts as unloaded and closed when it is not open and discovery has no provider
  // state for it under the projections of the current view mode.
  private fun isUnloadedClosedWorkspace(input: AgentThreadsTreeInputs, workspace: SessionWorkspace): Boolean {
    return !workspace.isOpen && input.discovery.providers.hasNoProviderState(
      workspace.id,
      input.viewState.mode.toSessionProviderProjections(),
    )
  }

  /** Gates applying accepted model updates to the tree component. */
  fun setModelUpdatesVisible(visible: Boolean) {
    // This only forwards the flag to the state; the state decides whether accepted models are held
    // back or applied.
    state.setModelUpdatesVisible(visible)
  }

  fun select(selection: RequestedSessionTreeSelection) {
    // The request is recorded on the shared state; hasPendingSelectionRestore reports it until
    // state.pendingSelection is cleared.
    state.select(selection)
  }

  /** Display state computed from the current inputs. */
  fun displayedStateSnapshot(): SessionTreeDisplayState =
    displayedStateSnapshot(inputs.value, state.lastResolvedCurrentProjectWorkspaceId)

  // This is true both for CurrentProject and while the current project is still resolving.
  fun isCurrentProjectScopeActive(): Boolean =
    inputs.value.projectScope != AgentThreadsProjectScope.AllProjects

  /** Paths that discovery doesn't know count as launchable. */
  fun isLaunchableWorkspacePath(legacyWorkspacePath: String): Boolean {
    // A path that cannot be converted to a backend workspace id is also treated as launchable, as
    // is an id discovery knows nothing about.
    val id = legacyWorkspacePath.toBackendSessionWorkspaceIdOrNull() ?: return true
    return discoverySnapshotFlow.value.sessions.getWorkspace(id)?.isAvailable ?: true
  }

  fun hasPendingSelectionRestore(): Boolean = state.pendingSelection != null

  @TestOnly
  internal fun hasPendingModelUpdateForTest(): Boolean = state.hasPendingModelUpdate()

  // Cancelling the scope stops every collector started by start(), including any build in
  // progress.
  fun dispose() {
    scope.cancel("Agent threads tree manager disposed")
  }

  // The display state is computed from the given input and retained workspace id, not from the
  // last accepted model, so it can run ahead of what the tree shows.
  private fun displayedStateSnapshot(
    input: AgentThreadsTreeInputs,
    retainedCurrentProjectWorkspaceId: SessionWorkspaceId?,
  ): SessionTreeDisplayState {
    val sessions = scopedSessions(input, retainedCurrentProjectWorkspaceId)
    val filtered = sessions.filterToViewState(
      viewState = input.viewState,
      providerProjections = input.viewState.mode.toSessionProviderProjections(),
      nowMs = nowProvider(),
      providerState = input.discovery.providers,
      workspaceCatalogState = input.discovery.workspaces,
    )
    // While the current project is resolving, the state is never reported ready, even if all
    // providers are initialized.
    val currentProjectResolved =
      input.projectScope != AgentThreadsProjectScope.ResolvingCurrentProject
    // Readiness also requires every included state's provider projection to be initialized. An
    // empty includedStates set passes this check.
    val providersInitialized = currentProjectResolved && input.viewState.includedStates.all {
      input.discovery.providers.isInitialized(it.toSessionProviderProjection())
    }
    return SessionTreeDisplayState(filtered, providersInitialized && currentProjectResolved, input.paging)
  }

  // This narrows the discovery sessions to the active project scope.
  private fun scopedSessions(
    input: AgentThreadsTreeInputs,
    retainedCurrentProjectWorkspaceId: SessionWorkspaceId?,
  ): SessionsSnapshot {
    val projectScope = input.projectScope
    // A CurrentProject scope is rebuilt with the latest attached workspace ids. While resolving,
    // the retained workspace id is reused so the tree keeps its previous project instead of going
    // blank.
    val displayScope = when (projectScope) {
      AgentThreadsProjectScope.AllProjects -> projectScope
      is AgentThreadsProjectScope.CurrentProject -> projectScope.copy(
        attachedWorkspaceIds = input.attachedProjects.map { it.workspaceId },
      )
      AgentThreadsProjectScope.ResolvingCurrentProject ->
        retainedCurrentProjectWorkspaceId
          ?.let {
            AgentThreadsProjectScope.CurrentProject(
              it,
              attachedWorkspaceIds = input.attachedProjects.map { attachedProject -> attachedProject.workspaceId },
            )
          }
          ?: projectScope
    }
    return when (displayScope) {
      AgentThreadsProjectScope.AllProjects -> input.discovery.sessions
      // With no retained id during resolution, workspaces are emptied so no sessions from other
      // projects appear.
      AgentThreadsProjectScope.ResolvingCurrentProject -> input.discovery.sessions.copy(workspaces = emptyList())
      is AgentThreadsProjectScope.CurrentProject -> input.discovery.sessions.filterToCurrentProjectSessions(
        input.workspaceProjection.projectScope(
          input.discovery.sessions,
          displayScope.workspaceId,
          input.attachedProjects.map { it.workspaceId },
        ),
      )
    }
  }

  // Model building runs on the Default dispatcher, keeping the UI thread free. Because the caller
  // uses collectLatest, a newer input cancels this work.
  private suspend fun build(request: AgentThreadsTreeBuildRequest): AgentThreadsTreeModelState =
    withContext(Dispatchers.Default) { buildModel(request) }

  // Nothing is logged for models without startup visible sessions. An empty tree is warned about
  // once. Since the warning path returns before the info flag is set, a later non-empty startup
  // model can still log the info message once.
  private fun logStartupModel(modelState: AgentThreadsTreeModelState) {
    if (!modelState.hasStartupVisibleSessions) {
      return
    }
    val request = modelState.request
    if (modelState.hasStartupEmptyTreeProblem) {
      if (!startupEmptyTreeWarningLogged.compareAndSet(false, true)) {
        return
      }
      LOG.warn(
        "Agent Threads startup tree is empty although visible sessions exist: " +
          "${modelState.diagnosticSummary()}, request=${request.diagnosticSummary()}",
      )
      return
    }
    if (!startupTreeInfoLogged.compareAndSet(false, true)) {
      return
    }
    LOG.info(
      "Agent Threads startup tree built with visible sessions: " +
        "${modelState.diagnosticSummary()}, request=${request.diagnosticSummary()}",
    )
  }

}

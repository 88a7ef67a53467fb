/*
 * Builds the Swing panel for a project's agent-threads tool window: a session tree, a search field
 * with its own results card, banners, an undo banner and a usage footer. Property initializers run
 * in declaration order and connect many state flows to an AgentThreadsTreeManager, all of which
 * run in one child coroutine scope on the UI dispatcher. Several collaborators can only be built
 * once the tree exists, so they sit in lateinit fields and are reached through lambdas that are
 * called later. The init block creates them, installs listeners, lays out the components and
 * starts the tree manager last.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirAiUsageService
import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.automation.AgentAutomationsState
import com.intellij.air.frontend.session.toolwindow.state.AgentFrontendActivityState
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLinesState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadsHiddenProviderWarnings
import com.intellij.air.frontend.session.toolwindow.state.PinnedSessionsStore
import com.intellij.air.frontend.session.toolwindow.usage.AgentUsageDashboardViewModelImpl
import com.intellij.air.frontend.session.toolwindow.usage.AgentUsageFilterState
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributor
import com.intellij.air.frontend.session.ui.AgentSessionsToolWindowBanner
import com.intellij.air.shared.core.changesAfterRead
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.air.thread.view.agentSessionHunksAndNotesGate
import com.intellij.air.thread.view.isAgentSessionHunksAndNotesEnabled
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.air.ui.AgentSessionsToolWindowShortcut
import com.intellij.air.ui.installAgentSessionsToolWindowShortcuts
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.ClientProperty
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree

import java.awt.BorderLayout
import java.awt.CardLayout

import javax.swing.JPanel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AgentThreadsToolWindowPanel(
  private val project: Project,
  private val toolWindow: ToolWindow,
) : JPanel(BorderLayout()), Disposable, UiDataProvider {
  /**
   * Combines the project location hash with this panel's identity hash, so each panel instance,
   * even within the same project, usually gets its own token for issue and cost demand.
   */
  private val costHydrationVisibilityToken = AgentSessionListWindowToken("${project.locationHash}:${System.identityHashCode(this)}")
  private val treeState = AgentThreadsTreeState()
  /**
   * The project scope and the frame workspace id below are derived views of this one state, so
   * they change together.
   */
  private val frameScope = project.service<AgentThreadsProjectScopeState>().state
  private val projectScope = frameScope.mapState { frame -> frame.projectScopeOf() }
  private val projectScopeChanges = projectScope.changesAfterRead()
  private val frameWorkspaceId = frameScope.mapState { frame -> frame.frameWorkspaceIdOf() }
  private val estimatedCostState = service<AgentSessionEstimatedCostState>()
  /**
   * Passing the property reference, not its value, lets the provider read whatever session model
   * is current each time it lays out metadata.
   */
  private val threadMetadataLayoutProvider = ThreadTreeThreadMetadataLayoutProvider(
    sessionTreeModel = ::sessionTreeModel,
    estimatedCost = estimatedCostState.state,
  )
  private val modelRpcService = service<AgentThreadsToolWindowModelRpcFrontendService>()
  private val folderCommandService = service<AgentSessionFolderOperations>()
  private val projectAttachmentService = project.service<AgentProjectAttachmentService>()
  /**
   * The RPC result only decides whether changed files are tracked: when it is null the tree
   * manager gets no snapshot flow, otherwise it uses the project's ChangedFilesState snapshot.
   */
  private val changedFilesSnapshotFlow = modelRpcService.changedFilesSnapshot(project)?.let { _ ->
    ChangedFilesState.getInstance(project).snapshot
  }
  private val threadViewStateFlow = service<AgentThreadViewStateService>().state
  /**
   * As a child scope, it is cancelled along with the project-level scope service. Dispatchers.UI
   * keeps the collectors that touch Swing on the UI thread.
   */
  private val scope = project.service<AgentThreadsToolWindowScopeService>().coroutineScope.childScope(
    name = "Agent threads tool window",
    context = Dispatchers.UI,
  )
  private val renderedRows = SessionTreeRenderedRowsState()
  private val changesPreview = AgentSessionDiffPreviewJob(scope)
  /**
   * Uses the window token and the rows this panel has rendered, so issue states are requested for
   * this list window's sessions.
   */
  private val issueDemand = SessionIssueDemandState(
    listWindowToken = costHydrationVisibilityToken,
    scope = scope,
    sessions = SessionDiscoveryState.getInstance().sessions,
    renderedRows = renderedRows,
    modelRpcService = modelRpcService,
  )
  private val selectedThreadViewTabFlow = project.service<AgentThreadViewTabSelectionStateService>().selectedThreadViewTab
  /**
   * Eager sharing with a null initial value means the flow collects from the start and has a value
   * before any tab is selected. distinctUntilChanged stops repeated tab events from producing the
   * same session tab again.
   */
  private val selectedSessionViewTabFlow = selectedThreadViewTabFlow
    .map(::selectedSessionViewTab)
    .distinctUntilChanged()
    .stateIn(scope, SharingStarted.Eagerly, null)
  private val treePresentation = threadViewStateFlow.mapState(AgentThreadViewState::treePresentation)
  /**
   * Reads the model and presentation through getters on each call, so spacing follows live changes
   * without rebuilding this object.
   */
  private val treeRowSpacing = AgentSessionsTreeRowSpacing(::sessionTreeModel, treePresentation::value)
  /**
   * Every input is a getter or lambda, so each tree rebuild sees the latest model, presentation
   * and renderer setting.
   */
  private val treeStructure = AgentThreadsTreeStructure(
    sessionTreeModel = ::sessionTreeModel,
    presentation = treePresentation::value,
    treeRowSpacing = treeRowSpacing,
    multilineSessionRenderer = { threadViewStateFlow.value.multilineSessionRenderer },
  )
  /**
   * Passing this panel as the parent disposable ties the structure model's lifetime to the panel.
   */
  private val structureTreeModel = StructureTreeModel(treeStructure, this)
  /**
   * Linked sets keep insertion order and ignore a model or tree that is added twice.
   */
  private val selectSessionStructureTreeModels = linkedSetOf<StructureTreeModel<AgentThreadsTreeStructure>>()
  private val selectSessionTrees = linkedSetOf<Tree>()
  /**
   * These lateinit fields are assigned during construction. Reading one before it is assigned
   * throws UninitializedPropertyAccessException, which is why the tree takes factories instead of
   * the values themselves.
   */
  private lateinit var rowActionsOverlay: AgentThreadsTreeRowActionsOverlay
  private lateinit var cascadeConnectorPainter: AgentThreadsTreeCascadeConnectorPainter
  private lateinit var interactionController: AgentThreadsTreeInteractionController
  private lateinit var dataContextProvider: AgentThreadsTreeDataContextProvider
  /**
   * The anonymous subclass routes data lookups and tooltips to collaborators built later in init.
   */
  private val tree = object : AgentThreadsToolWindowTree(
    model = AsyncTreeModel(structureTreeModel, false, this@AgentThreadsToolWindowPanel),
    sessionTreeModelFactory = { sessionTreeModel },
    cascadeConnectorPainterFactory = { cascadeConnectorPainter },
    treeRowSpacing = treeRowSpacing,
    rowActionsOverlayFactory = { rowActionsOverlay },
  ) {
    // Depends on dataContextProvider, so it only works after init has assigned that field.
    override fun getData(dataId: String): Any? = dataContextProvider.getData(this, dataId)

    override fun getToolTipText(event: java.awt.event.MouseEvent): String? = rowActionsOverlay.toolTipText(event)
  }
  private val scrollPane = createThreadTreeScrollPane(tree)
  private val changedFileNoteService = project.serviceOrNull<AgentSessionChangedFileNoteService>()
  /**
   * Seeded with the current enabled flag, so the tree manager sees the correct value before the
   * gate emits anything.
   */
  private val hunksAndNotesShown = agentSessionHunksAndNotesGate()
    .stateIn(scope, SharingStarted.Eagerly, isAgentSessionHunksAndNotesEnabled())
  /**
   * Built only on first access.
   */
  private val diffTabService by lazy {
    AgentSessionDiffTabServiceImpl(project, project.service<AgentSessionDiffNavigator>())
  }
  /**
   * Receives almost all panel state as flows or providers, and stays inert until start() is called
   * at the end of init.
   */
  private val treeManager = AgentThreadsTreeManager(
    scope = scope,
    sessions = SessionDiscoveryState.getInstance().snapshot,
    attachedProjects = AgentAttachedProjectsState.getInstance().attachedProjects(project),
    threadViewState = threadViewStateFlow,
    selectedThreadViewTab = selectedSessionViewTabFlow,
    openSessionTabs = service<AgentThreadViewOpenTabsPresentationStateService>().state,
    pinnedSessions = service<PinnedSessionsStore>().pinnedSessions,
    archiveActionError = modelRpcService.archiveActionErrors,
    hiddenProviderWarningIds = project.service<AgentThreadsHiddenProviderWarnings>().hidden,
    changedFilesSnapshot = changedFilesSnapshotFlow,
    codeReviewHunks = project.serviceOrNull<AgentSessionCodeReviewHunkService>(),
    hunksAndNotesShown = hunksAndNotesShown,
    seenChangedLines = service<AgentSessionSeenChangedLinesState>().lines,
    changedFileNotes = changedFileNoteService?.notes ?: MutableStateFlow(emptyMap()),
    automationsSnapshot = project.service<AgentAutomationsState>().snapshot,
    automationIssueStates = issueDemand.states,
    applicationRoutesFlow = project.service<AgentSessionRoutesState>().applicationRoutes.mapState(AgentSessionApplicationRoutes::applicationRoutesOf),
    settingsFlow = combineState(service<AirSessionsSettings>().stateFlow, treePresentation, service<AgentHostSettingsState>().state, ::settingsOf),
    contributorStates = AgentSessionTreeListContributor.statesFlow(project).stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = AgentSessionTreeListContributor.currentStates(project),
    ),
    viewModeProvider = ::treeManagerViewMode,
    listWindowProvider = ::treeManagerListWindow,
    isToolWindowActive = AgentFrontendActivityState.getInstance().active,
    modelRefresh = modelRpcService::refresh,
    tree = tree,
    projectScope = projectScope,
    frameWorkspaceId = frameWorkspaceId,
    clearTransientExpansionState = {
      rowActionsOverlay.clearTransientState()
    },
    selectSessionRouteObserver = ::selectSessionRoute,
    revealSessionRouteObserver = ::revealSessionRoute,
    rowsBuilder = ::treeManagerRows,
    treeState = treeState,
  )
  /**
   * Selecting a search result row is forwarded by row id. The header action shows rowless
   * workspace loading from the shared tree state.
   */
  private val sessionSearchView = AgentThreadsSessionSearchView(
    sessionTreeModel = ::sessionTreeModel,
    onRowSelected = { rowId -> sessionSearchViewRowSelected(rowId) },
    headerActions = listOf(AgentThreadsSessionsLoadingHeaderAction(treeState.rowlessWorkspaceLoading)),
  )
  /**
   * The state and the view share one scope, so both end when the panel's scope is cancelled.
   */
  private val undoBannerView = AgentThreadsUndoBannerView(
    scope = scope,
    state = AgentThreadsUndoBannerState(
      scope = scope,
      undoNotifications = modelRpcService.undoNotifications(project),
      undo = modelRpcService::undo,
    ),
  )
  /**
   * The card names are the keys used to switch between the thread tree and the search results.
   */
  private val sessionContentPanel = JPanel(CardLayout()).apply {
    add(scrollPane, "threads")
    add(sessionSearchView.resultsComponent, "searchResults")
  }
  /**
   * This cast cannot fail, because the panel was created with a CardLayout just above.
   */
  private val contentCardLayout = sessionContentPanel.layout as CardLayout
  private val toolWindowBanners = createAgentSessionsToolWindowBanners(
    project = project,
    scope = scope,
  )
  private val sessionsAndArchiveNotificationPanel = createAgentThreadsSessionsAndArchiveNotificationPanel(
    contentComponent = sessionContentPanel,
    undoBannerComponent = undoBannerView.component,
    toolWindowBannerComponents = toolWindowBanners.map(AgentSessionsToolWindowBanner::component),
  )
  /**
   * The search scope comes from projectScope.value once, when the panel is constructed.
   */
  private val sessionSearchController = AgentThreadsSessionSearchController(
    scope = scope,
    sessionSearchView = sessionSearchView,
    searchScope = sessionSearchScope(projectScope.value),
    searchRunner = { query, searchScope -> runSessionSearch(query, searchScope) },
    searchResultHandler = ::handleSessionSearchResults,
    selectionHandler = ::handleSessionSearchSelection,
  )

  init {
    // Called only to make sure the discovery state exists before anything below depends on it.
    SessionDiscoveryState.getInstance()
    modelRpcService.startActionState()
    // Makes sure the cleanup service is created.
    service<PinnedSessionsCleanupService>()
    // Refreshes the open-tab presentation so the tree manager's openSessionTabs flow is current
    // when the tree first renders.
    service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
    // Must be assigned before interactionController, which receives it. The popup-context lambda
    // reads interactionController only when it is invoked.
    dataContextProvider = createTreeDataContextProvider(tree) { interactionController.popupActionContext }
    sessionSearchView.setTargetComponent(this)
    Disposer.register(this, installAgentSessionsToolWindowShortcuts(this, AgentSessionsToolWindowShortcut.SHOW_PREVIOUS_CHAT))
    // The provider is passed as a lambda, so the controller always reads the current field.
    interactionController = createTreeInteractionController(
      parentDisposable = this,
      tree = tree,
      treeModel = structureTreeModel,
      dataContextProvider = { dataContextProvider },
    )
    // Row selection through the overlay is blocked whenever the tree manager reports that the
    // current project scope is not active.
    rowActionsOverlay = AgentThreadsTreeRowActionsOverlay(
      project = project,
      tree = tree,
      selectionHandler = ::selectRowActionTarget,
      selectionBlocked = { treeManager.isCurrentProjectScopeActive().not() },
      interactionHandler = interactionController::handleRowAction,
      threadMetadataLayoutProvider = threadMetadataLayoutProvider,
    )

    // Listeners are installed after every lateinit collaborator is assigned, because their
    // callbacks may use them.
    installProviderAvailabilityListeners()
    installProjectScopeRefresh()
    installHeaderLoadingRefresh()
    installSearchViewModeReset()
    installThreadTimePresentationRefresh()
    installThreadCostPresentationRefresh()
    installLaunchTargetPresentationRefresh()
    installOpenedSessionTabFollow()
    configureTree()
    // Hides the tool window header's bottom line for this content.
    ClientProperty.put(this, ToolWindowContentUi.HIDE_HEADER_BOTTOM_LINE, true)

    add(sessionSearchView.inputComponent, BorderLayout.NORTH)
    add(sessionsAndArchiveNotificationPanel, BorderLayout.CENTER)
    // The returned notice can be null, in which case the bottom panel gets no notice component.
    val shortcutTakeover = createAgentSessionsShortcutTakeoverNotice(scope, shortcutControlledBannerActive = anyBannerActive(toolWindowBanners))
    val footer = createAgentThreadsToolWindowFooter(
      usageDashboardViewModel = AgentUsageDashboardViewModelImpl(
        scope = scope,
        usageService = AirAiUsageService.getInstance(),
        usageFilterState = AgentUsageFilterState.getInstance(),
        availableSources = AirAiSourceService.getInstance().availableSources,
      ),
    )
    val bottomPanel = createAgentThreadsToolWindowBottomPanel(
      shortcutNotice = shortcutTakeover?.component,
      footer = footer,
    )
    // Adding at index 0 makes the bottom panel the first child; Swing paints lower-index children
    // on top.
    add(bottomPanel, BorderLayout.SOUTH, 0)
    // Installed on the viewport, not the tree, so the controller sees the scroll area that hosts
    // it.
    interactionController.install(scrollPane.viewport)
    // The tracker is installed before the initial visibility is published, so later visibility
    // changes follow that first value.
    installToolWindowVisibilityTracker()
    publishInitialToolWindowVisibility()
    // Starts last, so the first rows are built into a fully configured tree inside a panel whose
    // layout is complete.
    treeManager.start()
  }
}

/*
 * Shows agent sessions in a tool window as a tree, fed by the shared thread view state, a frontend
 * RPC model service and derived row and presentation state flows. Coroutines in a panel-owned
 * scope repaint the tree when time, estimated cost or launch-target data changes, and reset the
 * search view when the view mode changes. Tool window show, hide and state events push the current
 * visibility to the tree manager, the rendered rows and the RPC service, using a token unique to
 * this panel. The panel also offers a select-session popup and keeps at most one of them open
 * through a single field.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.ExpandOnDoubleClick

import java.awt.BorderLayout
import java.util.UUID

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ToolTipManager
import javax.swing.tree.TreeSelectionModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AgentThreadsToolWindowPanel(
  private val project: Project,
  private val toolWindow: ToolWindow,
) : JPanel(), Disposable, UiDataProvider {
  /**
   * Sent with every visibility report to the RPC service, so each panel instance reports under its
   * own random key.
   */
  private val costHydrationVisibilityToken: String = "agent-threads-panel-${UUID.randomUUID()}"

  private val estimatedCostState: AgentSessionEstimatedCostState = SharedSessionEstimatedCostState.getInstance(project)
  private val threadMetadataLayoutProvider = ThreadTreeThreadMetadataLayoutProvider()
  private val modelRpcService = project.service<AgentThreadsToolWindowModelRpcFrontendService>()
  private val threadViewStateFlow = project.service<AgentThreadViewState>().state
  /**
   * A SupervisorJob keeps one failed refresh coroutine from cancelling the others started in this
   * scope.
   */
  private val scope = CoroutineScope(SupervisorJob())
  private val renderedRows = SessionTreeRenderedRowsState(threadViewStateFlow, scope)
  private val treePresentation: StateFlow<SessionTreePresentation> = SessionTreePresentationState(
    project = project,
    threadViewStateFlow = threadViewStateFlow,
    modelRpcService = modelRpcService,
    scope = scope,
  )
  /**
   * The lateinit fields must be assigned before use: configureTree reads rowActionsOverlay, and
   * uiDataSnapshot reads dataContextProvider; reading either earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var rowActionsOverlay: AgentThreadsTreeRowActionsOverlay
  private lateinit var cascadeConnectorPainter: AgentThreadsTreeCascadeConnectorPainter
  private lateinit var dataContextProvider: AgentThreadsTreeDataContextProvider

  /**
   * The root stays hidden and expands on a double click, and the empty text reads as loading until
   * the model supplies rows.
   */
  internal val tree = Tree().apply {
    isRootVisible = false
    showsRootHandles = false
    isLargeModel = true
    toggleClickCount = 2
    emptyText.text = AgentThreadsBundle.message("toolwindow.loading")
  }
  /**
   * Holds the open select-session popup, or null when none is open.
   */
  private var selectSessionPopup: JBPopup? = null

  /**
   * Passing the panel as parentDisposable ties the tree manager's lifetime to the panel.
   */
  private val treeManager = AgentThreadsTreeManager(
    project = project,
    tree = tree,
    modelRpcService = modelRpcService,
    threadViewStateFlow = threadViewStateFlow,
    renderedRows = renderedRows,
    treePresentation = treePresentation,
    parentDisposable = this,
  )

  internal val sessionSearchView = AgentThreadsSessionSearchView(project, scope)

  /**
   * One coroutine runs the host-settings refresh, bound to the panel's disposal. The other
   * repaints the tree once a minute so time labels are redrawn.
   */
  private fun installThreadTimePresentationRefresh() {
    val hostSettings = service<AgentHostSettingsState>()
    scope.launch {
      hostSettings.threadTimePresentationRefresh(parentDisposable = this@AgentThreadsToolWindowPanel)
    }
    scope.launch {
      repaintThreadTreeEveryMinute {
        tree.repaint()
      }
    }
  }

  /**
   * The emitted cost value is ignored; each emission only triggers a repaint.
   */
  private fun installThreadCostPresentationRefresh() {
    scope.launch {
      estimatedCostState.state.collect {
        tree.repaint()
      }
    }
  }

  /**
   * serviceAsync suspends until the service is available, then each snapshot emission repaints the
   * tree.
   */
  private fun installLaunchTargetPresentationRefresh() {
    scope.launch {
      serviceAsync<AgentLaunchTargetPresentationService>().snapshot.collect {
        tree.repaint()
      }
    }
  }

  private fun installSearchViewModeReset() {
    scope.launch {
      // Seeded from the current mode because a StateFlow replays its current value on collect.
      // That first emission equals previousMode, so it does not reset the search.
      var previousMode = threadViewStateFlow.value.mode
      threadViewStateFlow.collect { state ->
        // reset the search view whenever the thread view mode switches
        if (state.mode != previousMode) {
          previousMode = state.mode
          sessionSearchView.reset()
        }
      }
    }
  }

  private fun installToolWindowVisibilityTracker() {
    // Connecting with this panel as the disposable ends the subscription when the panel is
    // disposed.
    val connection = project.messageBus.connect(this)
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun stateChanged(toolWindowManager: ToolWindowManager, changedToolWindow: ToolWindow, changeType: ToolWindowManagerListener.ToolWindowManagerEventType) {
        if (changedToolWindow == toolWindow) {
          applyToolWindowVisibility()
        }
      }

      // A show event also refreshes the workspace catalog. stateChanged only re-applies
      // visibility.
      override fun toolWindowShown(shownToolWindow: ToolWindow) {
        if (shownToolWindow == toolWindow) {
          applyToolWindowVisibility()
          modelRpcService.refreshWorkspaceCatalog()
        }
      }
    })
  }

  /**
   * The tree manager is enabled unconditionally, while the RPC service and rendered rows get the
   * tool window's real visibility. A hidden window therefore yields true for the first and false
   * for the other two.
   */
  private fun publishInitialToolWindowVisibility() {
    treeManager.setModelUpdatesVisible(visible = true)
    modelRpcService.setToolWindowVisible(token = costHydrationVisibilityToken, visible = isModelUpdateVisible())
    renderedRows.updateVisible(visible = isModelUpdateVisible())
  }

  /**
   * The rendered rows are updated directly. The helper receives both setters as function
   * references and applies the same flag with this panel's token.
   */
  private fun applyToolWindowVisibility() {
    val visible = isModelUpdateVisible()
    renderedRows.updateVisible(visible = visible)
    publishAgentThreadsToolWindowVisibility(
      visible,
      costHydrationVisibilityToken,
      treeManager::setModelUpdatesVisible,
      modelRpcService::setToolWindowVisible,
    )
  }

  private fun isModelUpdateVisible(): Boolean = toolWindow.isVisible

  /**
   * Requires rowActionsOverlay to be assigned already. The presentation install returns the
   * cascade connector painter kept in the field.
   */
  private fun configureTree() {
    tree.emptyText.text = AgentThreadsBundle.message("toolwindow.loading")
    tree.selectionModel.selectionMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
    tree.installThreadTreeStructuralSelectionFilter(sessionTreeModel = ::getSessionTreeModel)
    tree.installChangesPreview(
      ::findChangesPreviewThread,
      ::showChangesPreview,
    )
    cascadeConnectorPainter = tree.installAgentSessionsTreePresentation(
      sessionTreeModel = ::getSessionTreeModel,
      rowActionsOverlay = rowActionsOverlay,
      threadMetadataLayoutProvider = threadMetadataLayoutProvider,
      disposable = this,
      presentation = treePresentation::value,
      multilineSessionRenderer = { threadViewStateFlow.value.multilineSessionRenderer },
    )
    // Speed search matches typed text against speedSearchText for each tree path.
    AgentThreadsTreeSpeedSearch.installOn(tree) { path -> speedSearchText(path) }
    // The tree must be registered with the shared ToolTipManager before it shows tooltips.
    ToolTipManager.sharedInstance().registerComponent(tree)
    ExpandOnDoubleClick.DEFAULT.installOn(tree)
    tree.installAgentThreadsTreeShortcuts()
    sessionSearchView.installFocusShortcut(tree = tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    dataContextProvider.uiDataSnapshot(sink)
  }

  /**
   * Returning false tells Swing that children may overlap, so it paints them in order instead of
   * taking the optimized single-child path.
   */
  override fun isOptimizedDrawingEnabled(): Boolean = false

  @RequiresEdt
  internal fun showSelectSessionPopup(anchor: JComponent?, dataContext: DataContext) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Closing any existing popup first keeps only one open.
    closeSelectSessionPopup()

    // A child of the panel, so popup resources are released when the popup closes or when the
    // panel is disposed, whichever comes first.
    val popupDisposable = Disposer.newDisposable(this, "Agent Sessions select session popup")
    val popupScrollPane = createSelectSessionTreeScrollPane(parentDisposable = popupDisposable)
    val popupRoot = JPanel(BorderLayout()).apply {
      // JBUI.size scales the 380 by 520 logical size for the current screen scale.
      preferredSize = JBUI.size(
        380,
        520,
      )
      add(popupScrollPane, BorderLayout.CENTER)
    }

    // Focus goes to the scroll pane's view when it is a JComponent, otherwise to the scroll pane.
    // The dimension key stores the size per project but not the location.
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(popupRoot, (popupScrollPane.viewport.view as? JComponent) ?: popupScrollPane)
      .setResizable(true)
      .setFocusable(true)
      .setRequestFocus(true)
      .setCancelOnWindowDeactivation(true)
      .setCancelOnOtherWindowOpen(true)
      .setCancelKeyEnabled(true)
      .setCancelOnClickOutside(true)
      .setDimensionServiceKey(project, "Air.AgentThreads.SelectSession.Popup", false)
      .createPopup()
    selectSessionPopup = popup
    popup.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        // The identity check keeps a newer popup's reference intact if an older popup closes
        // later.
        if (selectSessionPopup === popup) {
          selectSessionPopup = null
        }
        Disposer.dispose(popupDisposable)
      }
    })

    if (anchor != null) {
      popup.showUnderneathOf(anchor)
    }
    else {
      popup.showInBestPositionFor(dataContext)
    }
  }

  @RequiresEdt
  internal fun closeSelectSessionPopup() {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Cancelling fires the popup's onClosed listener, which disposes its resources. Clearing the
    // field here covers the case where no popup was open.
    selectSessionPopup?.cancel()
    selectSessionPopup = null
  }

}

/*
 * Swing panel for the agent threads tool window. It hosts a session tree built on a
 * StructureTreeModel and uses a CardLayout to switch between the thread tree and session search
 * results. Outside selection requests (by address, row id, changed file, contributed list item or
 * group, or opened tab) go through selectSessionTreeRow or selectContributedListRow. These adjust
 * the shared AgentThreadViewStateService mode, clear the search and pass the request to the tree
 * manager. The lateinit fields tree, contentCardLayout, sessionContentPanel, treeManager and
 * sessionSearchController must be assigned before any of these methods or dispose run; otherwise
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFileEntityId
import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.state.toFrontendSessionId
import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.sessionOfRow
import com.intellij.air.frontend.session.toolwindow.tree.sessionTreeProjectDirectory
import com.intellij.air.frontend.session.toolwindow.tree.sessionTreeWorkspaceId
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributorId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.toChangedFilesKey
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabCommandService
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.Application
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.EdtInvocationManager
import com.intellij.util.ui.tree.TreeUtil
import java.awt.BorderLayout
import java.awt.CardLayout
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JPanel
import javax.swing.tree.TreePath
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

class AgentThreadsToolWindowPanel(
  private val application: Application,
  private val project: Project,
  private val toolWindowEntryPoint: AgentThreadsToolWindowEntryPoint,
  private val archivedScopeService: AgentThreadsArchivedScopeService = AgentThreadsArchivedScopeService.getInstance(project),
  private val rowRulesRegistry: AgentSessionTreeRowRulesRegistry = AgentSessionTreeRowRulesRegistry.getInstance(),
  private val collectionsService: () -> SessionTreeCollectionsService? = toolWindowCollectionsService(),
  private val changedFileDiffOpener: AgentSessionsChangedFileDiffOpener = AgentSessionsChangedFileDiffOpener.getInstance(project),
  private val checkoutPicker: AgentWorkspaceCheckoutPicker? = AgentWorkspaceCheckoutPicker.getInstance(project),
) : JPanel(BorderLayout()), Disposable, UiDataProvider {
  companion object {
    private const val THREADS_CARD = "threads"
    private const val SEARCH_RESULTS_CARD = "searchResults"

    /**
     * Final step of a node selection, run on the EDT through selectNodesFinish. If shouldApply
     * returns false, nothing changes and onApplied is never called. An empty array clears the tree
     * selection and reports an empty id list. Otherwise the paths are selected, the first one is
     * optionally scrolled into view, and the ids are reported.
     */
    private fun selectNodesApplySelectionPaths(
      shouldApply: () -> Boolean,
      targetTree: Tree,
      onApplied: (List<SessionTreeId>) -> Unit,
      scrollToVisible: Boolean,
      panel: AgentThreadsToolWindowPanel,
      selectionPaths: Array<TreePath>,
    ) {
      if (!shouldApply())
        return
      if (selectionPaths.isEmpty()) {
        targetTree.clearSelection()
        onApplied(emptyList())
        return
      }

      targetTree.setSelectionPaths(selectionPaths)
      if (scrollToVisible)
        TreeUtil.scrollToVisible(targetTree, selectionPaths.first(), false)
      // Paths that map to no id are dropped, and repeated ids are merged, so two paths with the
      // same id report one id.
      onApplied(selectionPaths.mapNotNull { panel.idFromPath(it) }.distinct())
    }

    // Collects the resolved paths; once the last pending path arrives, the selection is applied on the EDT.
    private fun selectNodesFinish(
      visiblePaths: MutableList<TreePath>,
      remaining: AtomicInteger,
      shouldApply: () -> Boolean,
      targetTree: Tree,
      onApplied: (List<SessionTreeId>) -> Unit,
      scrollToVisible: Boolean,
      panel: AgentThreadsToolWindowPanel,
      path: TreePath?,
    ) {
      // A null path is not collected, but it still counts down. With remaining at 3 and two null
      // paths, the selection is built from the single non-null path.
      path?.let(visiblePaths::add)
      // Only the call that brings the counter to zero continues. Every earlier arrival returns
      // here, so the selection is applied once.
      if (remaining.decrementAndGet() != 0)
        return

      // The list is copied under its own lock, so the deferred EDT task works on a fixed array
      // rather than the shared list.
      val selectionPaths = synchronized(visiblePaths) {
        visiblePaths.toTypedArray()
      }
      EdtInvocationManager.invokeLaterIfNeeded {
        selectNodesApplySelectionPaths(shouldApply, targetTree, onApplied, scrollToVisible, panel, selectionPaths)
      }
    }

  }

  /**
   * Including nanoTime makes each panel's token distinct. The same string is passed to
   * releaseToolWindow in dispose.
   */
  private val costHydrationVisibilityToken = "agent-threads-tool-window-${System.nanoTime()}"
  private val sessionDiscoveryState = SessionDiscoveryState.getInstance(application)
  private val modelRpcService = AgentThreadsToolWindowModelRpcFrontendService.getInstance(project)
  /**
   * The identity hash in the scope name tells apart the scopes of different panel instances. The
   * scope is cancelled in dispose.
   */
  private val scope = AgentThreadsToolWindowCoroutineScope.getInstance().createScope("AgentThreadsToolWindowPanel(${System.identityHashCode(this)})")
  private val changesPreview = AgentSessionDiffPreviewJob(scope)
  private val changedFileDiffRequestResolver = agentThreadsChangedFileDiffRequestResolver(sessionDiscoveryState, modelRpcService)
  private val rowPresentations = agentSessionRowPresentationBuilder(project, changedFileDiffRequestResolver, sessionDiscoveryState)
  private val sessionRowProjection = agentSessionRowProjection(rowRulesRegistry)
  /**
   * The panel is passed as the model's parent Disposable, so the model is disposed with the panel;
   * isMainStructureTreeModelDisposedForTest checks this.
   */
  private val structureTreeModel = StructureTreeModel(AgentThreadsTreeStructure(rowPresentations, sessionRowProjection), this)
  private lateinit var tree: Tree
  private lateinit var contentCardLayout: CardLayout
  private lateinit var sessionContentPanel: JPanel
  private lateinit var treeManager: AgentThreadsTreeManager
  private lateinit var sessionSearchController: AgentThreadsSessionSearchController
  /**
   * Starts false, so showCurrentSessionContentCard shows the threads card until search results are
   * turned on.
   */
  private var sessionSearchResultsVisible = false

  /**
   * Returns null when no diff request can be built for the row and file. Sessions are looked up in
   * the snapshot current at each call, not captured here.
   */
  private fun changedFileDiffNavigationRequest(id: SessionTreeId, filePath: PathRef): AgentSessionDiffNavigationRequest? {
    val diffRequest = createAgentThreadsChangedFileDiffRequest(
      id,
      filePath,
      sessionTreeWorkspaceId(sessionTreeModel, id),
      sessionTreeProjectDirectory(sessionTreeModel, id),
    ) { rowId -> currentSessions().getSession(rowId) } ?: return null
    return diffRequest.toSessionDiffNavigationRequest(
      agentThreadsChangedFileDiffScope(id) { rowId -> currentSessions().getSession(rowId) },
    )
  }

  /**
   * Returns silently if the row's session is not in the current snapshot. Any pending preview job
   * is cancelled before the combined diff opens, so the two do not compete.
   */
  private fun showSessionChanges(id: SessionTreeId.ThreadChanges) {
    val summary = sessionOfRow(id.rowId) { rowId -> currentSessions().getSession(rowId) } ?: return
    changesPreview.cancel()
    val target = AgentSessionCombinedDiffTarget(
      AgentSessionChangedFileDiffRow.Session(summary.rowId.toChangedFilesKey()),
      agentThreadsChangedFileDiffScope(id) { rowId -> currentSessions().getSession(rowId) },
    )
    AgentSessionCombinedDiffService.getInstance(project).show(target, summary.title)
  }

  /**
   * Focusing runs asynchronously in the panel scope. A missing tab is only logged, and the caller
   * is not told.
   */
  private fun focusPendingSessionEditorTab(surfaceKey: AgentThreadViewSurfaceKey) {
    scope.launch {
      val focused = AgentThreadViewEditorTabCommandService.getInstance().focusEditorTab(project = project, surfaceKey = surfaceKey)
      if (!focused)
        LOG.warn("Cannot focus the pending session tab ${surfaceKey.tabKey}: no open Session View carries that key")
    }
  }

  private fun showSessionSearchResults(visible: Boolean) {
    sessionSearchResultsVisible = visible
    showCurrentSessionContentCard()
  }

  /**
   * Reads sessionSearchResultsVisible on every call, so it can be used to show the matching card
   * again at any time.
   */
  private fun showCurrentSessionContentCard() {
    contentCardLayout.show(sessionContentPanel, if (sessionSearchResultsVisible) SEARCH_RESULTS_CARD else THREADS_CARD)
  }

  /**
   * Returns false if the address cannot be converted to a frontend id or if the session is missing
   * from the current snapshot.
   */
  internal fun selectSession(address: AgentSessionAddress, requestFocus: Boolean): Boolean {
    val id = address.toFrontendSessionId() ?: return false
    val rowId = currentSessions().getSession(id)?.rowId ?: return false
    return selectSession(rowId, requestFocus)
  }

  internal fun selectSession(rowId: SessionRowId, requestFocus: Boolean): Boolean {
    return selectSessionTreeRow(RequestedSessionTreeSelection.Session(rowId), requestFocus)
  }

  internal fun selectSessionChangedFile(rowId: SessionRowId, fileId: ChangedFileEntityId, requestFocus: Boolean) {
    selectSessionTreeRow(RequestedSessionTreeSelection.Session(rowId, fileId), requestFocus)
  }

  internal fun selectContributedListItem(contributorId: AgentSessionTreeListContributorId, workingCopy: String, key: String, requestFocus: Boolean) {
    selectContributedListRow(RequestedSessionTreeSelection.ContributedListItem(contributorId, workingCopy, key), requestFocus)
  }

  /**
   * Every tree id for the group is marked expanded before the selection is made.
   */
  internal fun selectContributedListGroup(contributorId: AgentSessionTreeListContributorId, workingCopy: String, groupKey: String, requestFocus: Boolean) {
    val treeUiState = SessionTreeUiState.getInstance()
    treeManager.contributedListGroupIds(contributorId, workingCopy, groupKey).forEach { id ->
      treeUiState.setContributedListGroupCollapsed(id, false)
    }
    selectContributedListRow(RequestedSessionTreeSelection.ContributedListGroup(contributorId, workingCopy, groupKey), requestFocus)
  }

  private fun selectContributedListRow(request: RequestedSessionTreeSelection, requestFocus: Boolean) {
    val viewState = service<AgentThreadViewStateService>()
    // Passes false for archived, since contributed list rows are not archived sessions. A null
    // result leaves the current mode unchanged.
    viewState.state.value.mode.sessionTreeModeToReveal(false)
      ?.let(viewState::setMode)
    sessionSearchController.clear()
    treeManager.select(request)
    if (requestFocus)
      tree.requestFocusInWindow()
  }

  /**
   * Unlike session selection, the view mode is left as it is here; only the search is cleared.
   */
  internal fun selectOtherChangedFile(fileId: ChangedFileEntityId, requestFocus: Boolean) {
    sessionSearchController.clear()
    treeManager.select(RequestedSessionTreeSelection.OtherChanges(fileId))
    if (requestFocus)
      tree.requestFocusInWindow()
  }

  internal fun selectOpenedSessionTab(requestFocus: Boolean, follow: Boolean = false): Boolean {
    val selection = openedSessionTreeSelection(project) ?: return false
    return selectSessionTreeRow(selection, requestFocus, follow)
  }

  /**
   * Falls back to focusing the tree when there is nothing to restore or the restore fails.
   */
  internal fun selectSessionAfterBack(selection: RequestedSessionTreeSelection?) {
    if (selection == null || !selectSessionTreeRow(selection, requestFocus = true))
      focusThreadTree()
  }

  /**
   * Returns false with no side effects if the selection has no row id or its session is not in the
   * snapshot. For an archived session, the archived range is widened to ALL before the mode
   * changes. The state is read again after setMode, so revealTreeSession sees the updated mode.
   */
  private fun selectSessionTreeRow(selection: RequestedSessionTreeSelection, requestFocus: Boolean, follow: Boolean = false): Boolean {
    val rowId = selection.rowId ?: return false
    val session = currentSessions().getSession(rowId) ?: return false
    val viewState = service<AgentThreadViewStateService>()
    if (session.archived)
      viewState.setArchivedRangePreset(AgentThreadArchivedRangePreset.ALL)

    viewState.state.value.mode.sessionTreeModeToReveal(session.archived)
      ?.let(viewState::setMode)
    val viewModel = viewState.state.value
    revealTreeSession(viewModel.mode, rowId)
    // The search is cleared before selecting, so a search still active does not stop the selected
    // row from being shown.
    sessionSearchController.clear()
    treeManager.select(selection, follow)
    if (requestFocus) {
      tree.requestFocusInWindow()
    }
    return true
  }

  /**
   * Reads the snapshot fresh on each call, so lookups see the latest discovered sessions rather
   * than a cached copy.
   */
  private fun currentSessions(): SessionsSnapshot {
    return SessionDiscoveryState.getInstance().sessions.value
  }

  private fun focusThreadTree() {
    // The helper decides from the selection count, the row count and whether a selection restore
    // is pending. The tree gets focus either way.
    if (shouldSelectFirstThreadTreeRowOnFocus(
        selectedRowCount = tree.selectionCount,
        rowCount = tree.rowCount,
        hasPendingSelectionRestore = treeManager.hasPendingSelectionRestore(),
      )
    ) {
      tree.setSelectionRow(0)
    }
    tree.requestFocusInWindow()
  }

  /**
   * Search hits open through the model RPC service using the TREE_ROW entry point.
   */
  private fun openSessionSearchHit(thread: AgentThreadsToolWindowThreadRefDto) {
    modelRpcService.openThread(thread, project, AgentEntryPoint.TREE_ROW)
  }

  /**
   * Order of teardown: the popup closes and the search controller is disposed before the coroutine
   * scope is cancelled. The cost hydration token is then released and the tree manager disposed
   * last.
   */
  override fun dispose() {
    closeSelectSessionPopup()
    sessionSearchController.dispose()
    scope.cancel("Agent threads tool window panel disposed")
    modelRpcService.releaseToolWindow(costHydrationVisibilityToken)
    treeManager.dispose()
  }

  /**
   * Test hooks that expose or reset tree state without going through the UI.
   */
  @TestOnly
  internal fun treeSelectionsForTest(): AgentThreadsTreeSelections {
    return treeManager.selectionsForTest()
  }

  @TestOnly
  internal fun clearTreeSelectionForTest(): AgentThreadsTreeSelections {
    return treeManager.clearSelectionForTest()
  }

  @TestOnly
  internal fun containsSessionTreeIdForTest(id: SessionTreeId): Boolean {
    // Checks membership in the current session tree model entries by id.
    return sessionTreeModel.entriesById.containsKey(id)
  }

  @TestOnly
  internal fun isMainStructureTreeModelDisposedForTest(): Boolean {
    return structureTreeModel.isDisposed
  }

}

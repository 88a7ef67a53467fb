/*
 * Hosts the agent threads tree and builds extra select-session popup trees that read the same
 * session tree model and presentation flow as the main tree. Each popup's structure model and tree
 * go into shared sets when it is created and leave them when its parent disposable is disposed.
 * invalidateTreeModel pushes every model diff through the main model and then each registered
 * popup model in turn. Interaction controllers and data context providers call back into panel
 * methods, so selection, expansion and bulk actions act on whichever tree they were built for.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.actions.AgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.resolveCurrentSessionFolderSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.actions.resolveEmptyAreaNewSessionWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.AgentSessionTreeWorkspaceProjectionState
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.ide.util.treeView.TreeState
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.tree.ExpandOnDoubleClick
import com.intellij.util.ui.tree.TreeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.ToolTipManager
import javax.swing.tree.TreeSelectionModel

class AgentThreadsToolWindowPanel(
  private val project: Project,
  private val treeState: AgentThreadsTreeState,
  private val modelRpcService: AgentThreadsToolWindowModelRpcFrontendService,
  private val folderCommandService: AgentSessionFolderOperations,
  private val projectAttachmentService: AgentProjectAttachmentService,
  threadViewStateFlow: StateFlow<AgentThreadViewState>,
) : JPanel(BorderLayout()), Disposable, UiDataProvider {
  private val threadMetadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider
  /**
   * Nullable; when it is null, the interaction controller treats changed-file attribution as
   * disabled, because its check compares the snapshot's value with true.
   */
  private val changedFilesSnapshotFlow: StateFlow<ChangedFilesSnapshot>?
  private val threadViewStateFlow = threadViewStateFlow
  private val scope: CoroutineScope
  private val treePresentation: StateFlow<SessionTreePresentation>
  private val structureTreeModel: StructureTreeModel<AgentThreadsTreeStructure>
  /**
   * Popup structure models that are still alive. invalidateTreeModel reads this set, so open
   * popups get the same diffs as the main tree.
   */
  private val selectSessionStructureTreeModels: MutableSet<StructureTreeModel<AgentThreadsTreeStructure>>
  /**
   * Popup trees that are still alive. Entries are added in createSelectSessionTreeScrollPane and
   * removed by a Disposer callback on the popup's parent disposable.
   */
  private val selectSessionTrees: MutableSet<Tree>
  private val tree: Tree
  private val treeManager: AgentThreadsTreeManager

  /**
   * Builds one popup tree whose lifetime is bound to parentDisposable. The model, tree, tooltip
   * registration and saved-state handling are all tied to that disposable, so the caller must
   * dispose it when the popup closes.
   */
  @RequiresEdt
  internal fun createSelectSessionTreeScrollPane(parentDisposable: Disposable): JScrollPane {
    // The popup tree, its data context and its interaction controller refer to each other, so they are assigned below.
    lateinit var popupCascadeConnectorPainter: AgentThreadsTreeCascadeConnectorPainter
    lateinit var popupDataContextProvider: AgentThreadsTreeDataContextProvider
    lateinit var popupInteractionController: AgentThreadsTreeInteractionController
    val popupRowSpacing = AgentSessionsTreeRowSpacing(
      sessionTreeModelProvider = ::getSessionTreeModel,
      presentationProvider = treePresentation::value,
    )
    val popupStructure = AgentThreadsTreeStructure(
      sessionTreeModelProvider = ::getSessionTreeModel,
      presentationProvider = treePresentation::value,
      rowSpacing = popupRowSpacing,
    )
    // Registering the model here lets invalidateTreeModel update this popup. The removal is
    // registered against the same disposable, so the set never holds a disposed model.
    val popupStructureTreeModel = StructureTreeModel(popupStructure, parentDisposable).also { structureTreeModel ->
      selectSessionStructureTreeModels += structureTreeModel
      Disposer.register(parentDisposable) { selectSessionStructureTreeModels -= structureTreeModel }
    }
    val asyncTreeModel = AsyncTreeModel(popupStructureTreeModel, false, parentDisposable)

    val popupTree = AgentThreadsToolWindowPanelPopupTree(
      sessionRowSpacing = popupRowSpacing,
      uiDataSourceProvider = { popupDataContextProvider },
      model = asyncTreeModel,
      sessionTreeModelProvider = ::getSessionTreeModel,
      treeCascadeConnectorPainterProvider = { popupCascadeConnectorPainter },
    )
    // The lambda reads popupInteractionController only when it is called, because the controller
    // is assigned on the next statement. A call before then would throw
    // UninitializedPropertyAccessException.
    popupDataContextProvider = createTreeDataContextProvider(popupTree) { popupInteractionController.popupActionContext }
    popupInteractionController = createTreeInteractionController(parentDisposable, popupTree, popupStructureTreeModel) {
      popupDataContextProvider
    }

    popupTree.emptyText.text = AgentThreadsBundle.message("toolwindow.loading")
    // Discontiguous selection lets the user pick several separate session rows, which the bulk
    // archive, unarchive and move callbacks then act on together.
    popupTree.selectionModel.selectionMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
    popupTree.installThreadTreeStructuralSelectionFilter { getSessionTreeModel() }
    // The popup tree's painter provider returns this variable, so the tree must not paint
    // connectors before this assignment.
    popupCascadeConnectorPainter = popupTree.installAgentSessionsTreePresentation(
      sessionTreeModelProvider = ::getSessionTreeModel,
      threadMetadataLayoutProvider = threadMetadataLayoutProvider,
      parentDisposable = parentDisposable,
      presentationProvider = treePresentation::value,
      multilineSessionRendererProvider = { threadViewStateFlow.value.multilineSessionRenderer },
    )
    selectSessionTrees += popupTree
    Disposer.register(parentDisposable) { selectSessionTrees -= popupTree }

    TreeUIHelper.getInstance().installTreeSpeedSearch(popupTree, { path -> speedSearchText(path) }, false)
    // ToolTipManager is shared process-wide; unregistering on disposal stops it from keeping the
    // closed popup tree reachable.
    ToolTipManager.sharedInstance().registerComponent(popupTree)
    Disposer.register(parentDisposable) {
      ToolTipManager.sharedInstance().unregisterComponent(popupTree)
    }

    ExpandOnDoubleClick.DEFAULT.installOn(popupTree)
    popupTree.installAgentThreadsTreeShortcuts()
    val scrollPane = popupTree.createThreadTreeScrollPane()
    // The controller is installed on the viewport rather than the tree, so it also sees events in
    // the area below the last row.
    popupInteractionController.install(scrollPane.viewport)
    // Restoring runs last, after the model, renderer and controller are in place, so the restored
    // expansion and selection apply to a fully set-up tree.
    restoreSelectSessionTree(popupTree, popupStructureTreeModel, parentDisposable)
    return scrollPane
  }

  /**
   * Restores the saved popup tree state asynchronously, and saves the current state again when the
   * popup is disposed.
   */
  private fun restoreSelectSessionTree(
    popupTree: Tree,
    popupStructureTreeModel: StructureTreeModel<*>,
    parentDisposable: Disposable,
  ) {
    val initialState = treeState.selectSessionPopupState
    val restoreJob = scope.launch {
      restoreTreeState(initialState, popupTree, popupStructureTreeModel)
    }
    Disposer.register(parentDisposable) {
      // State is saved only if the restore finished normally. If the popup closes while the
      // restore is still running, a partly restored tree does not overwrite the stored state.
      if (restoreJob.isCompleted && !restoreJob.isCancelled) {
        treeState.saveSelectSessionPopup(TreeState.createOn(popupTree, true, true))
      }
      restoreJob.cancel()
    }
  }

  /**
   * Chains the invalidation of the main model and then every popup model, one after another. Each
   * step's handle discards the previous result or error, so a failure in one model does not skip
   * the rest. For the main model plus two popups, three invalidations run in sequence. The final
   * handle makes the returned future always complete normally with null. The popup set is copied
   * when this is called, so a popup registered during the chain is left out.
   */
  private fun invalidateTreeModel(diff: SessionTreeModelDiff): CompletableFuture<*> {
    return listOf(structureTreeModel, *selectSessionStructureTreeModels.toTypedArray())
      .fold(CompletableFuture.completedFuture(null) as CompletableFuture<*>) { completion, model ->
        completion.handle { _, _ -> null }.thenCompose { invalidateStructureTreeModel(model, diff) }
      }
      .handle { _, _ -> null }
  }

  /**
   * Expands the node for id in the given tree, defaulting to the main tree and its model.
   * onExpanded runs after the expansion is processed, whether it succeeded or not, and also when
   * resolving the visitor fails. It does not run when the visitor resolves to null.
   */
  private fun expandNode(
    id: SessionTreeId,
    onExpanded: () -> Unit,
    targetTree: Tree = tree,
    targetStructureTreeModel: StructureTreeModel<*> = structureTreeModel,
  ) {
    targetStructureTreeModel.promiseVisitor(id).onSuccess { visitor ->
      if (visitor != null) {
        TreeUtil.promiseExpand(targetTree, visitor).onProcessed {
          onExpanded()
        }
      }
    }.onError {
      onExpanded()
    }
  }

  /**
   * Builds the data context for one tree from panel callbacks. The trailing lambda looks up
   * contributed item refs for an id in the current session tree model, so it always reflects the
   * latest model.
   */
  private fun createTreeDataContextProvider(
    targetTree: Tree,
    popupActionContext: () -> AgentThreadsTreePopupActionContext?,
  ): AgentThreadsTreeDataContextProvider {
    return AgentThreadsTreeDataContextProvider(
      project,
      targetTree,
      ::eligibleInteractionKeys,
      popupActionContext,
      ::terminalGroupPaneState,
      StandardFileSystems.local()::findFileByPath,
      SessionDiscoveryState.getInstance()::phaseOf,
      { path -> changedFilesInteractionEnabled(path) },
      AgentSessionTreeWorkspaceProjectionState.getInstance().projection,
      ::manualFolderMovePreview,
    ) { id ->
      sessionTreeSelectedContributedItemRefs(getSessionTreeModel(), id)
    }
  }

  /**
   * Builds the interaction controller for one tree. The select and expand callbacks capture
   * targetTree and targetStructureTreeModel, so a popup's actions move only the popup tree. The
   * selection-based callbacks read the data context lazily through dataContext.
   */
  private fun createTreeInteractionController(
    parentDisposable: Disposable,
    targetTree: Tree,
    targetStructureTreeModel: StructureTreeModel<*>,
    dataContext: () -> AgentThreadsTreeDataContextProvider,
  ): AgentThreadsTreeInteractionController {
    return AgentThreadsTreeInteractionController(
      project,
      parentDisposable,
      targetTree,
      ::openSessionTreeNode,
      { id -> selectNode(id, targetTree, targetStructureTreeModel) },
      { id -> expandNode(id, {}, targetTree, targetStructureTreeModel) },
      { id -> getSessionTreeModel().isThreadNode(id) },
      { id -> getSessionTreeModel().isHistoricalSessionNode(id) },
      { dataContext().selectedArchiveLocalIdentities() },
      { dataContext().selectedUnarchiveLocalIdentities() },
      { dataContext().selectedArchiveTransitionLocalIdentities() },
      { dataContext().selectedActiveSessionRowIds() },
      { dataContext().selectedSessionRowIds() },
      { dataContext().selectedSessionFolderTargets() },
      { dataContext().selectedContributedItemRefs() },
      ::setArchiveTransitionPresentation,
      folderCommandService::resetContributedRefsSelection,
      folderCommandService::setContributedRefsSelection,
      { request -> modelRpcService.openChangedFileNote(request) },
      { changedFilesSnapshotFlow?.value?.attributionEnabled == true },
      ::archiveSelectedSessions,
      ::saveSelectedSessionMemory,
      ::unarchiveSelectedSessions,
      ::clearSelectedSessionHistory,
      ::editSelectedSession,
      modelRpcService::moveChangedFiles,
      ::launchMoveChangedFilesToProject,
      ::launchMoveChangedFilesToWorktree,
      { node -> deleteChangedFileNote(node) },
      { ref, event, source ->
        copyAgentSessionTreeListItemReference(
          ref = ref,
          project = project,
          event = event,
          source = source,
        )
      },
      ::editSelectedSessionFolder,
      {
        resolveCurrentSessionFolderSourceWorkspaceContext(project = project)
      },
      {
        // Whether the current project scope is active is read from treeManager each time the
        // callback runs, so the workspace context follows the scope the user is in at that moment.
        resolveEmptyAreaNewSessionWorkspaceContext(
          project = project,
          currentProjectScopeActive = treeManager.isCurrentProjectScopeActive(),
        )
      },
      { shouldOfferSessionFolderCreationInEmptyArea(getSessionTreeModel()) },
      currentPresentationProvider = treePresentation::value,
      showsTopLevelChevronOnHoverProvider = { showsTopLevelChevronOnHover(getSessionTreeModel(), treePresentation.value) },
    )
  }

  /**
   * Attaches a dropped folder as a project after the user confirms. The confirmation runs on the
   * calling thread before the coroutine starts. If the user declines, nothing is launched. The
   * folder reaches the attachment service as a string path.
   */
  private fun attachDroppedProject(folder: Path) {
    if (!project.confirmAgentSessionsTreeProjectAttachment(folder)) return
    scope.launch {
      projectAttachmentService.attachProject(folder.toString())
    }
  }

}

/*
 * Keeps a Swing session tree in step with published build results. render drops stale requests and
 * works out which selection and expansion to restore. It then hands the model to state and
 * restores tree state later on the EDT, after invalidateTreeModel completes when the diff is
 * non-empty. applyTreeState expands targets one after another and only then selects, passing the
 * selection step as the completion callback. state.pendingSelection is shared by render,
 * applySelection and shouldApplySelection, each of which reads, sets or clears it. Deferred steps
 * re-check state.isCurrent, so a superseded build leaves the tree alone.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import java.util.concurrent.CompletableFuture
import javax.swing.SwingUtilities

internal class AgentThreadsTreeView(
  private val state: AgentThreadsTreeState,
  private val tree: Tree,
  private val onModelApplied: (SessionTreeModel) -> Unit,
  private val onBeforeModelSwap: () -> Unit,
  private val invalidateTreeModel: (SessionTreeModelDiff) -> CompletableFuture<*>,
  private val expandNode: (SessionTreeId, () -> Unit) -> Unit,
  private val selectNodes: (List<SessionTreeId>, () -> Boolean, Boolean, (List<SessionTreeId>) -> Unit) -> Unit,
) {
  /**
   * Applies a published build result to the tree, then restores expansion and selection on the EDT
   * once the model diff has been applied.
   */
  fun render(published: AgentThreadsTreeModelState) {
    val buildRequest = published.request
    // Stale results are dropped before any tree state is read or changed.
    if (!state.isCurrent(buildRequest)) {
      return
    }
    val displayedState = buildRequest.displayedState
    val projectScope = buildRequest.inputs.projectScope
    val viewState = buildRequest.inputs.viewState
    val requestedSelection = buildRequest.inputs.interaction.selection?.selection
    val reason = buildRequest.reason
    val previousModel = buildRequest.previousModel
    val nextModel = published.model
    val diff = published.diff
    val freshSelection = published.selectedTreeId
    // Captured before applyModelToTree, so selection and expansion reflect the tree as it was
    // shown before the swap.
    val selectedTreeIdsBeforeModelSwap = selectedTreeIds()
    val requestedPendingSelection = state.pendingSelection
    // A pending selection is used when it is flagged to replace a valid selection, when nothing is
    // selected, or when none of the selected ids existed in the previous model. For example, an
    // unflagged pending selection while a still-valid node is selected is not used.
    val replacePendingSelection = when {
      requestedPendingSelection == null -> false
      requestedPendingSelection.replaceValidSelection -> true
      selectedTreeIdsBeforeModelSwap.isEmpty() -> true
      else -> selectedTreeIdsBeforeModelSwap.none { it in previousModel.entriesById }
    }
    // A pending selection that will not be used is cleared here, so it cannot override the live
    // selection in a later render.
    if (requestedPendingSelection != null && !replacePendingSelection) {
      state.pendingSelection = null
    }
    val pendingSelection = requestedPendingSelection.takeIf { replacePendingSelection }
    val selectedTreeIdsForSelection = pendingSelection?.treeIds ?: selectedTreeIdsBeforeModelSwap
    val expandedTreeIdsBeforeModelSwap = expandedTreeIds()

    val requestedSelectionPending = requestedSelection != null
    // An explicit selection in the request's interaction overrides the build reason, so targets
    // are computed as for a tab-selection change.
    val effectiveReason = if (requestedSelectionPending) {
      ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED
    } else {
      reason
    }
    val selectedTreeIds = threadTreeSelectionTargetsAfterModelSwap(
      nextModel = nextModel,
      reason = effectiveReason,
      selectedTreeIds = selectedTreeIdsForSelection,
      freshSelection = freshSelection,
      treeSelectionInitialized = state.treeSelectionInitialized,
      lastAppliedSelectedTreeIds = state.lastAppliedSelectedTreeIds,
      previousModel = previousModel,
    )
    val shouldSelectNodes = shouldApplySelectionAfterModelSwap(
      diff = diff,
      selectedTreeIds = selectedTreeIds,
      currentSelectedTreeIds = selectedTreeIdsForSelection,
      treeSelectionInitialized = state.treeSelectionInitialized,
      lastAppliedSelectedTreeIds = state.lastAppliedSelectedTreeIds,
      hasPendingSelection = replacePendingSelection,
    )
    // When no selection will be applied, the requested selection in state is cleared against the
    // selection held before the swap.
    if (!shouldSelectNodes) {
      state.clearRequestedSelection(selectedTreeIdsBeforeModelSwap)
    }
    // Whether to expand depends on both the diff and whether a selection will follow.
    val shouldExpandNodes = shouldApplyExpansionAfterModelSwap(diff, shouldSelectNodes)
    if (shouldSelectNodes) {
      // Recorded before the model swap; replaceValidSelection is set only when the request carried
      // an explicit selection.
      state.pendingSelection = PendingTreeSelection(
        treeIds = selectedTreeIds,
        replaceValidSelection = requestedSelectionPending,
      )
    }
    // Runs before applyModelToTree, so transient UI state is cleared while the old model is still
    // in place.
    if (shouldClearTransientStateBeforeModelSwap(diff)) {
      onBeforeModelSwap()
    }
    val wasApplied = state.applyModelToTree(published)

    // If state did not apply the model, the callbacks, empty text and restoration are all skipped.
    if (!wasApplied) {
      return
    }
    onModelApplied(nextModel)
    updateEmptyText(
      model = nextModel,
      displayedState = displayedState,
      projectScope = projectScope,
      mode = viewState.mode,
    )

    // With an empty diff there is nothing to invalidate, so restoration is only deferred to the
    // EDT, with rootChanged passed as false.
    if (diff.isEmpty()) {
      SwingUtilities.invokeLater {
        applyTreeState(
          buildRequest = buildRequest,
          shouldApplyExpansion = shouldExpandNodes,
          nextModel = nextModel,
          previousModel = previousModel,
          expandedTreeIdsBeforeModelSwap = expandedTreeIdsBeforeModelSwap,
          selectedTreeIds = selectedTreeIds,
          shouldApplySelection = shouldSelectNodes,
          effectiveReason = effectiveReason,
          requestedSelectionPending = requestedSelectionPending,
          rootChanged = false,
        )
      }
      return
    }
    // thenRun runs on whichever thread completes the future, hence the nested invokeLater before
    // touching the tree.
    invalidateTreeModel(diff).thenRun {
      SwingUtilities.invokeLater {
        applyTreeState(
          buildRequest = buildRequest,
          shouldApplyExpansion = shouldExpandNodes,
          nextModel = nextModel,
          previousModel = previousModel,
          expandedTreeIdsBeforeModelSwap = expandedTreeIdsBeforeModelSwap,
          selectedTreeIds = selectedTreeIds,
          shouldApplySelection = shouldSelectNodes,
          effectiveReason = effectiveReason,
          requestedSelectionPending = requestedSelectionPending,
          rootChanged = diff.rootChanged,
        )
      }
    }
  }

  /**
   * Shows the failure text only while [failedInput] is still the recorded build failure.
   */
  fun renderFailure(failedInput: AgentThreadsTreeInputs) {
    // Identity comparison: only the exact input object recorded as the failure shows the text,
    // even if another input is equal to it.
    if (state.buildFailure.value !== failedInput) {
      return
    }
    tree.emptyText.text = AgentThreadsBundle.message("toolwindow.display.failed")
  }

  private fun updateEmptyText(
    model: SessionTreeModel,
    displayedState: SessionTreeDisplayState,
    projectScope: AgentThreadsProjectScope,
    mode: AgentThreadViewMode,
  ) {
    // Any scope other than AllProjects gets the current-project empty messages.
    val currentProjectScope = projectScope != AgentThreadsProjectScope.AllProjects
    val treeIsEmpty = model.rootIds.isEmpty()
    // Checks run in order: loading text while the projection is uninitialized, then the
    // current-project empty text, then the global text when the displayed state has no projects;
    // otherwise the text is cleared.
    tree.emptyText.text = when (mode) {
      AgentThreadViewMode.ACTIVE, AgentThreadViewMode.ALL -> when {
        treeIsEmpty && !displayedState.projectionInitialized -> AgentThreadsBundle.message("toolwindow.loading")
        treeIsEmpty && currentProjectScope -> AgentThreadsBundle.message("toolwindow.empty.current.project")
        displayedState.projects.isEmpty() -> AgentThreadsBundle.message("toolwindow.empty.global")
        else -> ""
      }

      AgentThreadViewMode.ARCHIVED -> when {
        treeIsEmpty && !displayedState.projectionInitialized -> AgentThreadsBundle.message("toolwindow.loading.archived")
        treeIsEmpty && currentProjectScope -> AgentThreadsBundle.message("toolwindow.empty.archived.current.project")
        displayedState.projects.isEmpty() -> AgentThreadsBundle.message("toolwindow.empty.archived")
        else -> ""
      }
    }
  }

  private fun applyTreeState(
    buildRequest: AgentThreadsTreeBuildRequest,
    shouldApplyExpansion: Boolean,
    nextModel: SessionTreeModel,
    previousModel: SessionTreeModel,
    expandedTreeIdsBeforeModelSwap: Set<SessionTreeId>,
    selectedTreeIds: List<SessionTreeId>,
    shouldApplySelection: Boolean,
    effectiveReason: ThreadTreeRebuildReason,
    requestedSelectionPending: Boolean,
    rootChanged: Boolean,
  ) {
    // This runs later on the EDT, so the request is re-checked; a newer render may have started in
    // between.
    if (!state.isCurrent(buildRequest)) {
      return
    }
    // Wrapped in a lambda so it can run either directly or as the completion callback after
    // expansion.
    val applySelection = {
      if (shouldApplySelection) {
        // Scrolling is skipped when the rebuild came from a session state change.
        applySelection(
          selectedTreeIds = selectedTreeIds,
          buildRequest = buildRequest,
          scrollToVisible = effectiveReason != ThreadTreeRebuildReason.SESSION_STATE_CHANGED,
          replaceValidSelection = requestedSelectionPending,
        )
      }
    }
    if (shouldApplyExpansion) {
      // Expand first, then select, so a selected child is not left inside a collapsed parent.
      applyDefaultExpansion(
        model = nextModel,
        previousModel = previousModel,
        buildRequest = buildRequest,
        rootChanged = rootChanged,
        previouslyExpandedTreeIds = expandedTreeIdsBeforeModelSwap,
        selectedTreeIds = selectedTreeIds,
        onApplied = applySelection,
      )
    } else {
      applySelection()
    }
  }

  /**
   * Expands the targets computed for this model swap one after another, then calls [onApplied].
   */
  private fun applyDefaultExpansion(
    model: SessionTreeModel,
    previousModel: SessionTreeModel,
    buildRequest: AgentThreadsTreeBuildRequest,
    rootChanged: Boolean,
    previouslyExpandedTreeIds: Set<SessionTreeId>,
    selectedTreeIds: Collection<SessionTreeId>,
    onApplied: () -> Unit,
  ) {
    val expansionTargets = threadTreeExpansionTargetsAfterModelSwap(
      model = model,
      previousModel = previousModel,
      rootChanged = rootChanged,
      previouslyExpandedTreeIds = previouslyExpandedTreeIds,
      selectedTreeIds = selectedTreeIds,
      uiState = SessionTreeUiState.getInstance(),
    )
    // Targets are sorted by depth, with ids missing from the model counted as depth 0, so parents
    // come before their children. isCurrent lets the helper check whether this build is still
    // current.
    expandSessionTreeNodesSequentially(
      treeIds = expansionTargets.sortedBy { treeId -> model.entriesById[treeId]?.depth ?: 0 },
      isCurrent = { state.isCurrent(buildRequest) },
      expandNode = { treeId, callback -> expandNode(treeId, callback) },
      onApplied = onApplied,
    )
  }

  /**
   * Returns the ids that were selected before clearing.
   */
  fun clearSelection(): List<SessionTreeId> {
    val selectedTreeIds = selectedTreeIds()
    tree.clearSelection()
    return selectedTreeIds
  }

  /**
   * Maps selected paths to session ids, skipping nodes without one and removing duplicates while
   * keeping the first occurrence's order.
   */
  fun selectedTreeIds(): List<SessionTreeId> =
    tree.selectionPaths.orEmpty().mapNotNull { path -> path.lastPathComponent?.let(::extractSessionTreeId) }.distinct()

  /**
   * Collects the ids of expanded nodes, skipping nodes that yield no id.
   */
  private fun expandedTreeIds(): Set<SessionTreeId> =
    TreeUtil.collectExpandedObjects(tree) { path -> path.lastPathComponent?.let(::extractSessionTreeId) }
      .filterNotNull()
      .toSet()

  /**
   * Records the selection as pending and asks the tree to select the nodes; the selection is
   * completed through [state] once the nodes are selected.
   */
  private fun applySelection(
    selectedTreeIds: List<SessionTreeId>,
    buildRequest: AgentThreadsTreeBuildRequest,
    scrollToVisible: Boolean,
    replaceValidSelection: Boolean,
  ) {
    val request = PendingTreeSelection(
      treeIds = selectedTreeIds,
      replaceValidSelection = replaceValidSelection,
    )
    // Stored before selectNodes so shouldApplySelection can tell whether this request is still the
    // latest one.
    state.pendingSelection = request
    // selectNodes receives a guard evaluated by the caller, the scroll flag, and a callback that
    // reports the applied ids to state.completeSelection.
    selectNodes(
      selectedTreeIds,
      { shouldApplySelection(request, buildRequest) },
      scrollToVisible,
    ) { appliedTreeIds ->
      state.completeSelection(request, appliedTreeIds, buildRequest)
    }
  }

  private fun shouldApplySelection(
    request: PendingTreeSelection,
    buildRequest: AgentThreadsTreeBuildRequest,
  ): Boolean {
    // A superseded build, or a pending request not equal to this one, means this selection is
    // stale.
    if (!state.isCurrent(buildRequest) || state.pendingSelection != request) {
      return false
    }
    if (request.replaceValidSelection) {
      return true
    }
    val actual = selectedTreeIds()
    // Applying is allowed when nothing is selected or the tree already shows exactly these ids in
    // this order.
    if (actual.isEmpty() || actual == request.treeIds) {
      return true
    }
    // Also allowed when none of the current selection exists in the latest model, so the selection
    // only points at removed nodes.
    if (actual.none { it in state.model.get().entriesById }) {
      return true
    }
    // Otherwise a valid selection is already in place, so the request is dropped and not applied.
    state.pendingSelection = null
    return false
  }

}

/*
 * Filters session snapshots down to what the thread view should show and decides what the session
 * tree should select and expand after a new SessionTreeModel replaces the previous one.
 * filterToViewState prunes projects and worktrees with one shared session predicate, keeping some
 * empty workspaces because of loading or error diagnostics. The model-swap helpers compare the new
 * model with the previous one. shouldApplySelectionAfterModelSwap feeds
 * shouldApplyExpansionAfterModelSwap, and the ids chosen for selection are passed to
 * threadTreeExpansionTargetsAfterModelSwap so their ancestors get expanded.
 * expandSessionTreeNodesSequentially then applies an expansion list one node at a time, and a
 * separate helper picks the open workspaces that report outgoing commits.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.toolwindow.tree.isSelectableSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.sessionIdOrNull
import com.intellij.air.settings.statusFilterCategory
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(AgentThreadsTreeManager::class.java)

/**
 * For a Session request, a changed-file row matches only when both its session and its file id
 * match, and any other row matches on its session id alone. For a SubAgent request, sub-agent rows
 * must match both the session id and the sub-agent id, and other rows fall back to the session id.
 * For OtherChanges, a file row matches on its file id and the container row matches on the
 * workspace of the requested file.
 */
fun SessionTreeId.satisfiesRequestedSelection(request: RequestedSessionTreeSelection): Boolean {
  return when (request) {
    is RequestedSessionTreeSelection.Session -> {
      if (this is SessionTreeId.ThreadChangedFile) {
        sessionId == request.sessionId && fileId == request.changedFileId
      }
      else {
        sessionIdOrNull() == request.sessionId
      }
    }
    is RequestedSessionTreeSelection.SubAgent -> {
      when (this) {
        is SessionTreeId.SubAgent -> sessionId == request.sessionId && subAgentId == request.subAgentId
        is SessionTreeId.WorktreeSubAgent -> sessionId == request.sessionId && subAgentId == request.subAgentId
        else -> sessionIdOrNull() == request.sessionId
      }
    }
    is RequestedSessionTreeSelection.OtherChanges -> {
      when (this) {
        is SessionTreeId.OtherChangedFile -> fileId == request.fileId
        is SessionTreeId.OtherChanges -> workspaceId == request.fileId.workspaceId
        else -> false
      }
    }
  }
}

internal fun AgentThreadViewMode.toSessionProviderProjections(): Set<SessionProviderProjection> =
  when (this) {
    AgentThreadViewMode.ACTIVE -> setOf(SessionProviderProjection.ACTIVE)
    AgentThreadViewMode.ARCHIVED -> setOf(SessionProviderProjection.ARCHIVED)
    // ALL is the only mode that maps to more than one projection, so diagnostics from both active
    // and archived providers can keep a workspace visible.
    AgentThreadViewMode.ALL -> setOf(SessionProviderProjection.ACTIVE, SessionProviderProjection.ARCHIVED)
  }

internal fun AgentSessionStateFilter.toSessionProviderProjection(): SessionProviderProjection =
  when (this) {
    AgentSessionStateFilter.ACTIVE -> SessionProviderProjection.ACTIVE
    // DONE corresponds to archived sessions, as in sessionViewPredicate.
    AgentSessionStateFilter.DONE -> SessionProviderProjection.ARCHIVED
  }

// Sessions are filtered by the view state; projections decides which provider loading and error states
// keep an otherwise empty workspace visible.
internal fun SessionsSnapshot.filterToViewState(
  viewState: AgentThreadViewState,
  projections: Set<SessionProviderProjection>,
  nowMs: Long,
  providerStatesSnapshot: SessionProviderStatesSnapshot,
  workspaceStatesSnapshot: SessionWorkspaceStatesSnapshot,
): SessionsSnapshot {
  // The predicate is built once per call and shared by every project and worktree below, so all of
  // them use the same nowMs.
  val matchesSession = sessionViewPredicate(viewState, nowMs)
  // Including ACTIVE keeps every project whatever it contains, and also keeps open worktrees that
  // have no matching sessions.
  val preserveEmptyActiveWorkspaces = viewState.includedStates.contains(AgentSessionStateFilter.ACTIVE)
  // Projects for which filterToProjection returns null are dropped from the snapshot.
  return copy(
    projects = projects.mapNotNull { project ->
      project.filterToProjection(
        projections = projections,
        preserveEmptyActiveWorkspaces = preserveEmptyActiveWorkspaces,
        matchesSession = matchesSession,
        providerStatesSnapshot = providerStatesSnapshot,
        workspaceStatesSnapshot = workspaceStatesSnapshot,
      )
    },
  )
}

// When active sessions are included, projects stay even without matching rows; otherwise an empty project
// stays only while it has loading or error diagnostics for the requested projections.
private fun ProjectWorkspace.filterToProjection(
  projections: Set<SessionProviderProjection>,
  preserveEmptyActiveWorkspaces: Boolean,
  matchesSession: (SessionSummary) -> Boolean,
  providerStatesSnapshot: SessionProviderStatesSnapshot,
  workspaceStatesSnapshot: SessionWorkspaceStatesSnapshot,
): ProjectWorkspace? {
  val projectedSessions = sessions.filter(matchesSession)
  // Worktrees are filtered before the project decision, so a project that survives carries only
  // worktrees that passed their own checks.
  val projectedWorktrees = worktrees.mapNotNull { worktree ->
    worktree.filterToProjection(
      projections = projections,
      preserveEmptyActiveWorkspaces = preserveEmptyActiveWorkspaces,
      matchesSession = matchesSession,
      providerStatesSnapshot = providerStatesSnapshot,
      workspaceStatesSnapshot = workspaceStatesSnapshot,
    )
  }
  // In this case no diagnostics are consulted, and a project with zero sessions and zero worktrees
  // is still returned.
  if (preserveEmptyActiveWorkspaces) {
    return copy(sessions = projectedSessions, worktrees = projectedWorktrees)
  }
  // Example: ACTIVE is excluded, no session matches, no worktree survives, and the project has no
  // workspace errors or loading or error providers for the projections, so the project is removed.
  if (
    projectedSessions.isEmpty() &&
    projectedWorktrees.isEmpty() &&
    !hasVisibleProjectionDiagnostics(
      projections = projections,
      workspaceId = id,
      providerStatesSnapshot = providerStatesSnapshot,
      workspaceStatesSnapshot = workspaceStatesSnapshot,
    )
  ) {
    return null
  }
  return copy(sessions = projectedSessions, worktrees = projectedWorktrees)
}

// An empty worktree is dropped unless it has visible diagnostics or is open while active sessions are included.
private fun WorktreeWorkspace.filterToProjection(
  projections: Set<SessionProviderProjection>,
  preserveEmptyActiveWorkspaces: Boolean,
  matchesSession: (SessionSummary) -> Boolean,
  providerStatesSnapshot: SessionProviderStatesSnapshot,
  workspaceStatesSnapshot: SessionWorkspaceStatesSnapshot,
): WorktreeWorkspace? {
  val projectedSessions = sessions.filter(matchesSession)
  // Example: ACTIVE is included, no session matches, and there are no diagnostics. A closed
  // worktree is dropped here, while an open one is kept with an empty session list.
  if (
    projectedSessions.isEmpty() &&
    !hasVisibleProjectionDiagnostics(
      projections = projections,
      workspaceId = id,
      providerStatesSnapshot = providerStatesSnapshot,
      workspaceStatesSnapshot = workspaceStatesSnapshot,
    ) &&
    (!preserveEmptyActiveWorkspaces || !isOpen)
  ) {
    return null
  }
  return copy(sessions = projectedSessions)
}

private fun sessionViewPredicate(viewState: AgentThreadViewState, nowMs: Long): (SessionSummary) -> Boolean {
  // Built once here so the range check is not recreated for each session.
  val matchesArchivedRange = archivedUpdatedAtRangePredicate(viewState.archivedRangePreset, nowMs)
  return { session ->
    val matchesState = if (session.archived) {
      AgentSessionStateFilter.DONE in viewState.includedStates && matchesArchivedRange(session.updatedAtMs)
    }
    else {
      AgentSessionStateFilter.ACTIVE in viewState.includedStates
    }
    // A session whose activity has no status category passes the status check whatever
    // includedStatuses holds.
    val matchesStatus = session.activity.statusFilterCategory()?.let(viewState.includedStatuses::contains) ?: true
    matchesState && matchesStatus
  }
}

private fun hasVisibleProjectionDiagnostics(
  projections: Set<SessionProviderProjection>,
  workspaceId: SessionWorkspaceId,
  providerStatesSnapshot: SessionProviderStatesSnapshot,
  workspaceStatesSnapshot: SessionWorkspaceStatesSnapshot,
): Boolean {
  // Workspace errors count even when projections is empty. Without them, an empty projections set
  // always yields false.
  if (workspaceStatesSnapshot.hasWorkspaceErrors(workspaceId)) {
    return true
  }
  return projections.any { projection ->
    providerStatesSnapshot.hasLoadingProvider(projection, workspaceId) ||
      providerStatesSnapshot.getProviderErrorEntries(projection, workspaceId).isNotEmpty()
  }
}

// Expands the nodes one at a time, each after the previous one reports it has loaded;
// stops as soon as shouldApply returns false.
fun expandSessionTreeNodesSequentially(
  treeIds: List<SessionTreeId>,
  shouldApply: () -> Boolean,
  expandNode: (treeId: SessionTreeId, onLoaded: () -> Unit) -> Unit,
  onApplied: () -> Unit,
) {
  // Each step checks shouldApply before doing anything, so a cancelled run stops before the next
  // node and never calls onApplied. An empty treeIds list reaches onApplied immediately.
  fun expandNext(index: Int) {
    if (!shouldApply()) {
      return
    }
    if (index == treeIds.size) {
      onApplied()
      return
    }
    // The chain only continues when expandNode calls onLoaded. If it never does, the remaining
    // nodes are not expanded and onApplied is not called. If it calls onLoaded synchronously, the
    // next step runs inside the current call.
    expandNode(treeIds[index]) {
      expandNext(index + 1)
    }
  }

  expandNext(index = 0)
}

/**
 * A diff is empty only when the root is unchanged and no ids have structure or content changes.
 */
val SessionTreeModelDiff.isEmpty: Boolean
  get() = !rootChanged && structureChangedIds.isEmpty() && contentChangedIds.isEmpty()

fun SessionTreeModelDiff.hasOnlyContentChanges(): Boolean {
  return !rootChanged && structureChangedIds.isEmpty() && contentChangedIds.isNotEmpty()
}

/**
 * Content-only or empty diffs keep transient state. Only a root change or a structure change
 * clears it before the swap.
 */
fun shouldClearTransientStateBeforeModelSwap(treeModelDiff: SessionTreeModelDiff): Boolean {
  return treeModelDiff.rootChanged || treeModelDiff.structureChangedIds.isNotEmpty()
}

/**
 * Merges pending rebuild reasons by fixed priority: tab selection, then thread view, then session
 * folders, then project scope, then open-tab presentation. Any other pair collapses to
 * SESSION_STATE_CHANGED. Example: current PROJECT_SCOPE_CHANGED and next THREAD_VIEW_CHANGED give
 * THREAD_VIEW_CHANGED. A null current returns next unchanged.
 */
fun coalesceThreadTreeRebuildReason(
  current: ThreadTreeRebuildReason?,
  next: ThreadTreeRebuildReason,
): ThreadTreeRebuildReason {
  if (current == null) {
    return next
  }
  return when {
    current == ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED -> current
    next == ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED -> next
    current == ThreadTreeRebuildReason.THREAD_VIEW_CHANGED -> current
    next == ThreadTreeRebuildReason.THREAD_VIEW_CHANGED -> next
    current == ThreadTreeRebuildReason.SESSION_FOLDERS_CHANGED -> current
    next == ThreadTreeRebuildReason.SESSION_FOLDERS_CHANGED -> next
    current == ThreadTreeRebuildReason.PROJECT_SCOPE_CHANGED -> current
    next == ThreadTreeRebuildReason.PROJECT_SCOPE_CHANGED -> next
    current == ThreadTreeRebuildReason.OPEN_THREAD_VIEW_TABS_PRESENTATION_CHANGED -> current
    next == ThreadTreeRebuildReason.OPEN_THREAD_VIEW_TABS_PRESENTATION_CHANGED -> next
    else -> ThreadTreeRebuildReason.SESSION_STATE_CHANGED
  }
}

fun shouldApplySelectionAfterModelSwap(
  treeModelDiff: SessionTreeModelDiff,
  selectedTreeIds: List<SessionTreeId>,
  selectedTreeIdsBeforeModelSwap: List<SessionTreeId>,
  treeSelectionInitialized: Boolean,
  lastAppliedSelectedTreeIds: List<SessionTreeId>,
  pendingSelectionNeedsApply: Boolean = false,
): Boolean {
  // The checks run in order, and the first true one decides. Example: selection is initialized and
  // the selected ids equal both the last applied ids and the pre-swap ids. A content-only diff
  // then gives false, and a structure change gives true.
  return when {
    pendingSelectionNeedsApply -> true
    !treeSelectionInitialized -> true
    selectedTreeIds != lastAppliedSelectedTreeIds -> true
    selectedTreeIds != selectedTreeIdsBeforeModelSwap -> true
    treeModelDiff.hasOnlyContentChanges() || treeModelDiff.isEmpty -> false
    else -> true
  }
}

fun shouldApplyExpansionAfterModelSwap(
  treeModelDiff: SessionTreeModelDiff,
  shouldApplySelection: Boolean,
): Boolean {
  // Expansion is reapplied whenever selection is, and otherwise only when the diff changes the
  // root or the structure.
  return shouldApplySelection || (!treeModelDiff.isEmpty && !treeModelDiff.hasOnlyContentChanges())
}

/**
 * With the default previousModel equal to model, the replacement and neighbor searches cannot find
 * the vanished ids, so only preservation or the thread-view row can supply a selection.
 */
fun threadTreeSelectionTargetsAfterModelSwap(
  model: SessionTreeModel,
  reason: ThreadTreeRebuildReason,
  previouslySelectedTreeIds: List<SessionTreeId>,
  selectedThreadViewTreeId: SessionTreeId?,
  selectionInitialized: Boolean = true,
  lastAppliedSelectedTreeIds: List<SessionTreeId> = previouslySelectedTreeIds,
  previousModel: SessionTreeModel = model,
): List<SessionTreeId> {
  // Keeps the previously selected ids that still exist in the new model, in their original order.
  val preservedSelection = previouslySelectedTreeIds.filter(model.entriesById::containsKey)
  // The row of the selected thread view counts only if the new model contains it.
  val activeThreadViewSelection = selectedThreadViewTreeId
    ?.takeIf(model.entriesById::containsKey)
    ?.let(::listOf)
    .orEmpty()
  // True when the selection was initialized and the user had a non-empty selection applied that is
  // now empty.
  val previouslyAppliedSelectionCleared = selectionInitialized &&
    previouslySelectedTreeIds.isEmpty() &&
    lastAppliedSelectedTreeIds.isNotEmpty()

  return when (reason) {
    ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED -> {
      // When the thread-view tab changes, its row wins, and the surviving selection is used only
      // if that row is absent.
      activeThreadViewSelection.ifEmpty { preservedSelection }
    }

    else -> {
      // A replacement is searched for only when every previously selected row has vanished from
      // the new model.
      val materializedSelectionReplacement = previousModel
        .takeIf { preservedSelection.isEmpty() && previouslySelectedTreeIds.isNotEmpty() }
        ?.let { threadTreeMaterializedSelectionReplacement(model, it, previouslySelectedTreeIds) }
      // The neighbor search runs only after no materialized replacement was found.
      val removedSelectionNeighbor = previousModel
        .takeIf { materializedSelectionReplacement == null && preservedSelection.isEmpty() && previouslySelectedTreeIds.isNotEmpty() }
        ?.let { threadTreeNeighborSelectionForRemovedRows(model, it, previouslySelectedTreeIds) }
      when {
        preservedSelection.isNotEmpty() -> preservedSelection
        materializedSelectionReplacement != null -> listOf(materializedSelectionReplacement)
        removedSelectionNeighbor != null -> listOf(removedSelectionNeighbor)
        // An explicitly cleared selection stays empty instead of jumping to the thread-view row.
        // The thread-view row is chosen only when nothing else applies, for example before the
        // selection is initialized.
        previouslyAppliedSelectionCleared -> emptyList()
        selectionInitialized &&
          lastAppliedSelectedTreeIds.isNotEmpty() &&
          previouslySelectedTreeIds.isEmpty() -> emptyList()

        else -> activeThreadViewSelection
      }
    }
  }
}

private fun threadTreeMaterializedSelectionReplacement(
  model: SessionTreeModel,
  previousModel: SessionTreeModel,
  removedTreeIds: List<SessionTreeId>,
): SessionTreeId? {
  // A removed session row is replaced only by the single selectable row of another session with the same
  // agent session id, workspace, agent and launch target.
  for (removedTreeId in removedTreeIds) {
    // Only Thread and WorktreeThread rows carrying a session node can be replaced, and other
    // removed ids are skipped.
    val removedSession = previousModel.sessionSelectionRow(removedTreeId) ?: continue
    // A removed session with a null or blank agentSessionId cannot be matched and is skipped.
    val agentSessionId = removedSession.agentSessionId?.takeIf { it.isNotBlank() } ?: continue
    val matches = model.entriesById.values
      .mapNotNull { entry ->
        val candidateSession = model.sessionSelectionRow(entry.id) ?: return@mapNotNull null
        if (
          candidateSession.id != removedSession.id &&
          candidateSession.agentSessionId == agentSessionId &&
          candidateSession.id.workspaceId == removedSession.id.workspaceId &&
          candidateSession.id.agentId == removedSession.id.agentId &&
          candidateSession.id.launchTargetId == removedSession.id.launchTargetId &&
          isSelectableSessionTreeId(model = model, treeId = entry.id)
        ) {
          entry.id
        }
        else {
          null
        }
      }
      .distinct()
    // Zero or several distinct candidates give no answer for this removed id, and the loop moves
    // on. The first removed id with exactly one match returns it.
    matches.singleOrNull()?.let { return it }
  }
  return null
}

private fun SessionTreeModel.sessionSelectionRow(
  treeId: SessionTreeId,
): SessionSummary? {
  // Returns the session summary only for thread and worktree-thread ids whose entry holds a
  // Session node. All other ids give null.
  return when (treeId) {
    is SessionTreeId.Thread,
    is SessionTreeId.WorktreeThread,
    -> entriesById[treeId]?.node as? SessionTreeNode.Session

    else -> null
  }?.session
}

fun threadTreeNeighborSelectionForRemovedRows(
  model: SessionTreeModel,
  previousModel: SessionTreeModel,
  removedTreeIds: List<SessionTreeId>,
): SessionTreeId? {
  // Deleting a selected row jumps below when possible, otherwise above, otherwise selects the ancestor container.
  val removed = removedTreeIds.toSet()
  for (removedId in removedTreeIds) {
    val previousEntry = previousModel.entriesById[removedId] ?: continue
    // Siblings come from the previous model's parent entry. A root row, or one whose parent entry
    // is missing, uses the previous root ids instead.
    val siblings = previousEntry.parentId?.let { parentId ->
      previousModel.entriesById[parentId]?.childIds
    } ?: previousModel.rootIds
    val index = siblings.indexOf(removedId)
    if (index >= 0) {
      // Example: siblings [a, b, c, d] with b removed give candidates [c, d, a], so rows below
      // come first and then rows above, nearest first.
      val candidates = siblings.drop(index + 1) + siblings.take(index).asReversed()
      candidates.firstOrNull { candidateId ->
        isSelectableSurvivor(removed = removed, model = model, treeId = candidateId)
      }?.let { return it }
    }

    // Ancestors are walked through the previous model's parent links, but each one must be a
    // selectable survivor in the new model. If this removed id yields nothing, the loop tries the
    // next one.
    var ancestorId = previousEntry.parentId
    while (ancestorId != null) {
      if (isSelectableSurvivor(removed = removed, model = model, treeId = ancestorId)) {
        return ancestorId
      }
      ancestorId = previousModel.entriesById[ancestorId]?.parentId
    }
  }
  return null
}

private fun isSelectableSurvivor(
  removed: Set<SessionTreeId>,
  model: SessionTreeModel,
  treeId: SessionTreeId,
): Boolean {
  // A candidate must not be among the removed ids, must exist in the new model, and must be
  // selectable there.
  return treeId !in removed &&
    treeId in model.entriesById &&
    isSelectableSessionTreeId(model = model, treeId = treeId)
}

// Only the active view reports outgoing commits; tree visibility and the current workspace
// narrow which open workspaces get entries.
fun outgoingCommitsTargetsForView(
  mode: AgentThreadViewMode,
  sessionsSnapshot: SessionsSnapshot,
  model: SessionTreeModel,
  currentWorkspaceId: SessionWorkspaceId?,
): Set<AgentThreadOutgoingCommitsTarget> {
  // Archived and all-sessions modes report no outgoing-commit targets.
  if (mode != AgentThreadViewMode.ACTIVE) {
    return emptySet()
  }
  return collectOutgoingCommitsTargets(
    sessionsSnapshot = sessionsSnapshot,
    model = model,
    currentWorkspaceId = currentWorkspaceId,
  )
}

fun collectOutgoingCommitsTargets(
  sessionsSnapshot: SessionsSnapshot,
  model: SessionTreeModel,
  currentWorkspaceId: SessionWorkspaceId?,
): Set<AgentThreadOutgoingCommitsTarget> {
  return buildSet {
    for (workspace in sessionsSnapshot.workspaces()) {
      // Closed workspaces never get a target, even if they are visible or current.
      if (!workspace.isOpen) {
        continue
      }
      if (!isOutgoingCommitsWorkspaceVisible(model, workspace.id, currentWorkspaceId)) {
        continue
      }
      // The key holds only the workspace id. absolutePath is null when the workspace has no
      // project directory.
      add(
        AgentThreadOutgoingCommitsTarget(
          key = AgentThreadOutgoingCommitsKey(workspaceId = workspace.id),
          absolutePath = workspace.projectDirectory?.toLegacyBackendPathString(),
        ),
      )
    }
  }
}

private fun isOutgoingCommitsWorkspaceVisible(
  model: SessionTreeModel,
  workspaceId: SessionWorkspaceId,
  currentWorkspaceId: SessionWorkspaceId?,
): Boolean {
  // The current workspace counts even if the tree has no row for it.
  if (workspaceId == currentWorkspaceId) {
    return true
  }
  // A workspace without a Project or Worktree row in the model is not visible.
  val entry = model.entriesById[SessionTreeId.Project(workspaceId)]
    ?: model.entriesById[SessionTreeId.Worktree(workspaceId)]
    ?: return false
  // With no current workspace, any project or worktree that has a row counts.
  if (currentWorkspaceId == null) {
    return true
  }
  // With a current workspace, other visible workspaces count only when they are attached to it.
  return when (val node = entry.node) {
    is SessionTreeNode.Project -> node.role == SessionTreeProjectRole.ATTACHED
    is SessionTreeNode.Worktree -> node.role == SessionTreeProjectRole.ATTACHED
    else -> false
  }
}

// Expansion is re-derived after each model swap: previously expanded rows that still exist, auto-open containers,
// persisted folder and thread expansion, and the ancestors of selected rows.
fun threadTreeExpansionTargetsAfterModelSwap(
  model: SessionTreeModel,
  previousModel: SessionTreeModel,
  rootChanged: Boolean,
  previouslyExpandedTreeIds: Set<SessionTreeId>,
  selectedTreeIds: Collection<SessionTreeId>,
  treeUiState: SessionTreeUiState? = null,
): List<SessionTreeId> {
  // Insertion order becomes the returned order, and duplicates are dropped. Ancestors are inserted
  // before the rows they contain in the folder, thread and selection passes.
  val result = LinkedHashSet<SessionTreeId>()
  // Previously expanded rows are kept only if the new model still contains them.
  previouslyExpandedTreeIds.forEach { treeId ->
    if (treeId in model.entriesById) {
      result += treeId
    }
  }

  val pinnedEntry = model.entriesById[SessionTreeId.Pinned]
  val previousPinnedEntry = previousModel.entriesById[SessionTreeId.Pinned]
  // The Pinned header is expanded when its first rows appear; after that, the user's collapse choice wins.
  if (
    pinnedEntry?.childIds?.isNotEmpty() == true &&
    previousPinnedEntry?.childIds?.isNotEmpty() != true
  ) {
    result += SessionTreeId.Pinned
  }

  // Example: on a root rebuild, a root container that was already auto-open and already had
  // children is skipped. It is re-added if its children went from empty to non-empty or if it was
  // not auto-open before.
  val previousRootContainers = previousModel.rootIds.toSet()
  for (containerId in model.autoOpenContainers) {
    // A previous childIds of null, for a container new to the model, does not count as becoming
    // expandable.
    val currentEntry = model.entriesById[containerId] ?: continue
    val previousChildIds = previousModel.entriesById[containerId]?.childIds
    val containerBecameExpandable = previousChildIds?.isEmpty() == true && currentEntry.childIds.isNotEmpty()
    val becameAutoOpen = containerId !in previousModel.autoOpenContainers
    // On a root rebuild, existing root containers are re-added only when they just got children or just became auto-open.
    if (rootChanged && containerId in previousRootContainers && !containerBecameExpandable && !becameAutoOpen) {
      continue
    }
    result += containerId
  }

  // Persisted folder and thread expansion is applied only when a UI state is supplied.
  if (treeUiState != null) {
    // A folder persisted as expanded is opened together with its ancestors, unless a project or
    // worktree above it is persisted as collapsed.
    model.entriesById.keys
      .asSequence()
      .filterIsInstance<SessionTreeId.SessionFolder>()
      .filter { treeUiState.isSessionFolderExpanded(workspaceId = it.workspaceId, folderId = it.folderId) }
      .filterNot { hasCollapsedContainerAncestor(model = model, treeId = it, treeUiState = treeUiState) }
      .forEach { folderId ->
        result += parentChainFor(model = model, treeId = folderId)
        result += folderId
      }

    // Thread rows and thread-changes rows persisted as expanded are handled the same way as
    // folders, including the collapsed-ancestor check.
    model.entriesById.keys
      .asSequence()
      .filter { isPersistedThreadSubtreeExpanded(treeUiState = treeUiState, treeId = it) }
      .filterNot { hasCollapsedContainerAncestor(model = model, treeId = it, treeUiState = treeUiState) }
      .forEach { treeId ->
        result += parentChainFor(model = model, treeId = treeId)
        result += treeId
      }
  }

  // Selected rows reveal their ancestors.
  selectedTreeIds.forEach { treeId ->
    result += parentChainFor(model = model, treeId = treeId)
  }

  return result.toList()
}

private fun isPersistedThreadSubtreeExpanded(
  treeUiState: SessionTreeUiState,
  treeId: SessionTreeId,
): Boolean {
  return when (treeId) {
    is SessionTreeId.Thread -> treeUiState.isSessionExpanded(sessionId = treeId.sessionId)
    is SessionTreeId.WorktreeThread -> treeUiState.isSessionExpanded(sessionId = treeId.sessionId)
    is SessionTreeId.ThreadChanges -> treeUiState.isSessionChangesExpanded(sessionId = treeId.sessionId)
    else -> false
  }
}

fun parentChainFor(
  model: SessionTreeModel,
  treeId: SessionTreeId,
): List<SessionTreeId> {
  // Walks parent links upward and then reverses them, so the list runs from the root down.
  // Example: for a row T under W under P, the result is [P, W]. A root row or an unknown id gives
  // an empty list.
  val ancestorIds = mutableListOf<SessionTreeId>()
  var currentParentId = model.entriesById[treeId]?.parentId

  while (currentParentId != null) {
    ancestorIds += currentParentId
    currentParentId = model.entriesById[currentParentId]?.parentId
  }

  return ancestorIds.asReversed()
}

private fun hasCollapsedContainerAncestor(
  model: SessionTreeModel,
  treeId: SessionTreeId,
  treeUiState: SessionTreeUiState,
): Boolean {
  // Only Project and Worktree ancestors consult collapsed state. Other ancestors, such as folders
  // or Pinned, never block expansion.
  var currentParentId = model.entriesById[treeId]?.parentId
  while (currentParentId != null) {
    when (currentParentId) {
      is SessionTreeId.Project -> {
        if (treeUiState.isProjectCollapsed(currentParentId.workspaceId)) {
          return true
        }
      }
      is SessionTreeId.Worktree -> {
        if (treeUiState.isWorktreeCollapsed(currentParentId.workspaceId)) {
          return true
        }
      }
      else -> Unit
    }
    currentParentId = model.entriesById[currentParentId]?.parentId
  }
  return false
}

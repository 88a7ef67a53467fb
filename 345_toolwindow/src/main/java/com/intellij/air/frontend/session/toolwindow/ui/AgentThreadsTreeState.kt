/*
 * Tracks the agent threads tree for one tool window: visibility and the requested selection, the
 * most recent build request, the last accepted model, the last failed inputs, and the model shown
 * in the tree. A build goes through prepareBuild, then acceptModel, applyModelToTree and
 * completeSelection in that order. Each later step checks isCurrent first, so results from a
 * superseded request, a cancelled lifetime, a hidden tree or changed inputs are dropped. The
 * helpers below classify why a rebuild happened and format one-line diagnostic summaries.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgentThreadsTreeState {
  private val mutableInteraction = MutableStateFlow(AgentThreadsTreeInteraction())
  val interaction: StateFlow<AgentThreadsTreeInteraction> = mutableInteraction.asStateFlow()
  private val mutableAcceptedModel = MutableStateFlow<AgentThreadsTreeModelState?>(null)
  val acceptedModel: StateFlow<AgentThreadsTreeModelState?> = mutableAcceptedModel.asStateFlow()
  private val mutableBuildFailure = MutableStateFlow<AgentThreadsTreeInputs?>(null)
  val buildFailure: StateFlow<AgentThreadsTreeInputs?> = mutableBuildFailure.asStateFlow()
  /**
   * The model most recently applied to the tree; prepareBuild also passes it to each new request
   * as previousModel.
   */
  val model = AtomicReference(SessionTreeModel.EMPTY)
  /**
   * Empty set until a model is accepted, then follows the accepted model's targets.
   */
  val outgoingTargets: StateFlow<Set<AgentThreadOutgoingCommitsTarget>> = acceptedModel.mapState { it?.outgoingTargets ?: emptySet() }
  /**
   * Only this exact instance counts as current; a request is compared by reference, not by
   * equality.
   */
  private var currentRequest: AgentThreadsTreeBuildRequest? = null
  /**
   * Incremented before use, so the first request id is 1.
   */
  private var nextBuildRequestId = 0L
  /**
   * Left unchanged while the scope is ResolvingCurrentProject, so the last known workspace is
   * still passed to displayState.
   */
  var lastResolvedCurrentProjectWorkspaceId: SessionWorkspaceId? = null
    private set
  var treeSelectionInitialized = false
    private set
  var lastAppliedSelectedTreeIds: List<SessionTreeId> = emptyList()
    private set
  private var pendingSelectionState: PendingTreeSelection? = null
  val pendingSelection: PendingTreeSelection?
    get() = pendingSelectionState

  fun setModelUpdatesVisible(visible: Boolean) {
    mutableInteraction.update { it.copy(visible = visible) }
  }

  fun select(selection: RequestedSessionTreeSelection) {
    mutableInteraction.update { it.copy(selection = AgentThreadsTreeSelectionRequest(selection)) }
  }

  /**
   * Must be called once per build; the request it returns replaces the current one, so any build
   * still running for the older request becomes stale.
   */
  fun prepareBuild(
    inputs: AgentThreadsTreeInputs,
    lifetime: Job,
    latestInputs: () -> AgentThreadsTreeInputs,
    displayState: (resolvedCurrentProjectWorkspaceId: SessionWorkspaceId?) -> SessionTreeDisplayState,
  ): AgentThreadsTreeBuildRequest {
    when (val scope = inputs.projectScope) {
      AgentThreadsProjectScope.AllProjects -> lastResolvedCurrentProjectWorkspaceId = null
      is AgentThreadsProjectScope.CurrentProject -> lastResolvedCurrentProjectWorkspaceId = scope.workspaceId
      AgentThreadsProjectScope.ResolvingCurrentProject -> Unit
    }
    val previous = currentRequest
    val requestedReason = rebuildReason(previous = previous?.inputs, next = inputs)
    // If the previous request was never accepted, its reason is merged with the new one so it is
    // not lost when the request is superseded. Example: an unaccepted SESSION_FOLDERS_CHANGED
    // request followed by a plain state change gives the coalesced reason, not just
    // SESSION_STATE_CHANGED.
    val reason = if (previous != null && previous !== acceptedModel.value?.request) {
      coalesceThreadTreeRebuildReason(previous = previous.reason, next = requestedReason)
    }
    else {
      requestedReason
    }
    nextBuildRequestId += 1
    return AgentThreadsTreeBuildRequest(
      requestId = nextBuildRequestId,
      inputs = inputs,
      displayedState = displayState(lastResolvedCurrentProjectWorkspaceId),
      resolvedCurrentProjectWorkspaceId = lastResolvedCurrentProjectWorkspaceId,
      reason = reason,
      previousModel = model.get(),
      lifetime = lifetime,
      latestInputs = latestInputs,
    ).also { currentRequest = it }
  }

  /**
   * Requires all four conditions: it is the latest request, its lifetime is active, the tree is
   * visible, and the latest inputs still continue this build's inputs.
   */
  fun isCurrent(request: AgentThreadsTreeBuildRequest): Boolean {
    return currentRequest === request &&
           request.lifetime.isActive &&
           interaction.value.visible &&
           request.latestInputs().continuesBuild(request.inputs)
  }

  /**
   * A successful accept also clears any earlier build failure, so buildFailure only reflects
   * inputs that have not been built since.
   */
  fun acceptModel(model: AgentThreadsTreeModelState): Boolean {
    if (!isCurrent(model.request)) {
      return false
    }
    mutableBuildFailure.value = null
    mutableAcceptedModel.value = model
    return true
  }

  fun failBuild(inputs: AgentThreadsTreeInputs) {
    mutableBuildFailure.value = inputs
  }

  /**
   * Kept separate from acceptModel, and it checks isCurrent again, because the request can go
   * stale between accepting a model and applying it.
   */
  fun applyModelToTree(model: AgentThreadsTreeModelState): Boolean {
    if (!isCurrent(model.request)) {
      return false
    }
    this.model.set(model.model)
    return true
  }

  /**
   * Returns false when nothing was requested, and true when a request exists but no model was
   * accepted yet.
   */
  fun hasPendingModelUpdate(): Boolean {
    val request = currentRequest ?: return false
    val accepted = acceptedModel.value ?: return true
    // Sets visible to true on the current inputs so that a request prepared while hidden still
    // matches an accepted model whose inputs differ only in that flag.
    return !request.inputs.copy(interaction = request.inputs.interaction.copy(visible = true))
      .continuesBuild(accepted.request.inputs)
  }

  fun setPendingSelection(selection: PendingTreeSelection?) {
    pendingSelectionState = selection
  }

  /**
   * Ignored for stale builds. Otherwise it records the applied ids even when they differ from the
   * requested ones.
   */
  fun completeSelection(request: PendingTreeSelection, applied: List<SessionTreeId>, build: AgentThreadsTreeBuildRequest) {
    if (!isCurrent(build)) {
      return
    }
    treeSelectionInitialized = true
    lastAppliedSelectedTreeIds = applied
    // Clears the pending selection only when it was fully applied and was not replaced by a newer
    // one during the build.
    if (applied == request.treeIds && pendingSelection == request) {
      pendingSelectionState = null
    }
    clearRequestedSelection(applied)
  }

  /**
   * Drops the requested selection only when exactly one tree id ended up selected and that id
   * satisfies the request; with zero or several ids selected, the request stays.
   */
  fun clearRequestedSelection(selectedTreeIds: List<SessionTreeId>) {
    mutableInteraction.update { current ->
      current.selection?.selection?.let { requested ->
        val selectedId = selectedTreeIds.singleOrNull()
        if (selectedId?.takeIf { satisfiesRequestedSelection(it, requested) } != null) {
          current.copy(selection = null)
        }
        else {
          current
        }
      } ?: current
    }
  }
}

/**
 * Writes one comma-separated line for logs. It prints counts for statuses and nested collections,
 * but the included states themselves.
 */
internal fun AgentThreadsTreeBuildRequest.diagnosticSummary(): String {
  return listOf(
    "requestId=${requestId}",
    "reason=$reason",
    "visible=${inputs.interaction.visible}",
    "scope=${inputs.projectScope.diagnosticSummary()}",
    "mode=${inputs.viewState.mode}",
    "groupBy=${inputs.viewState.groupBy}",
    "includedStates=${inputs.viewState.includedStates}",
    "includedStatuses=${inputs.viewState.includedStatuses.size}",
    "raw=${inputs.discovery.sessions.diagnosticSummary()}",
    "displayed=${displayedState.diagnosticSummary()}",
    "previous=${previousModel.diagnosticSummary()}",
  ).joinToString(separator = ", ")
}

internal fun AgentThreadsTreeModelState.diagnosticSummary(): String {
  return listOf(
    "requestId=${request.requestId}",
    model.diagnosticSummary(),
    diff.diagnosticSummary(),
    "renderedThreads=${renderedThreads.size}",
    "outgoingTargets=${outgoingTargets.size}",
    "selected=${selectedTreeId != null}",
  ).joinToString(separator = ", ")
}

/**
 * True when the tree started empty, the displayed state has sessions, and the new model still has
 * no roots.
 */
internal fun AgentThreadsTreeModelState.hasStartupEmptyTreeProblem(): Boolean {
  return hasStartupVisibleSessions() && model.rootIds.isEmpty()
}

internal fun AgentThreadsTreeModelState.hasStartupVisibleSessions(): Boolean {
  // Counts as startup only when the previous model had no roots.
  return request.previousModel.rootIds.isEmpty() && request.displayedState.hasSessions()
}

internal fun SessionTreeModel.diagnosticSummary(): String {
  return "treeEntries=${entriesById.size}, treeRoots=${rootIds.size}, autoOpen=${autoOpenContainers.size}"
}

internal fun SessionTreeModelDiff.diagnosticSummary(): String {
  return "rootChanged=$rootChanged, structureChanged=${structureChangedIds.size}, contentChanged=${contentChangedIds.size}"
}

private fun AgentThreadsProjectScope.diagnosticSummary(): String {
  return when (this) {
    AgentThreadsProjectScope.AllProjects -> "AllProjects"
    AgentThreadsProjectScope.ResolvingCurrentProject -> "ResolvingCurrentProject"
    is AgentThreadsProjectScope.CurrentProject -> "CurrentProject(attached=${attachedWorkspaceIds.size})"
  }
}

/**
 * Checks run in order and the first match wins. Example: if the tab and the folders both changed,
 * the reason is THREAD_VIEW_TAB_SELECTION_CHANGED. Any pending selection also gives that reason
 * even when nothing else differs.
 */
private fun rebuildReason(previous: AgentThreadsTreeInputs?, next: AgentThreadsTreeInputs): ThreadTreeRebuildReason {
  return when {
    previous == null -> ThreadTreeRebuildReason.THREAD_VIEW_CHANGED
    next.interaction.selection != null || previous.selectedTab != next.selectedTab -> ThreadTreeRebuildReason.THREAD_VIEW_TAB_SELECTION_CHANGED
    previous.viewState != next.viewState -> ThreadTreeRebuildReason.THREAD_VIEW_CHANGED
    previous.folders != next.folders -> ThreadTreeRebuildReason.SESSION_FOLDERS_CHANGED
    previous.projectScope != next.projectScope ||
    previous.attachedProjects != next.attachedProjects ||
    previous.workspaceProjection != next.workspaceProjection -> ThreadTreeRebuildReason.PROJECT_SCOPE_CHANGED
    previous.openTabs != next.openTabs ||
    previous.pinnedSessionIds != next.pinnedSessionIds -> ThreadTreeRebuildReason.OPEN_THREAD_VIEW_TABS_PRESENTATION_CHANGED
    else -> ThreadTreeRebuildReason.SESSION_STATE_CHANGED
  }
}

// True when the inputs equal the previous ones, or differ only in no longer carrying the previous requested selection.
internal fun AgentThreadsTreeInputs.continuesBuild(previous: AgentThreadsTreeInputs): Boolean {
  // Example: previous inputs with selection S and these inputs equal except for a null selection
  // gives true. A different non-null selection gives false, so a consumed selection does not
  // invalidate a running build.
  return this == previous || (
    interaction.selection == null &&
    copy(interaction = interaction.copy(selection = previous.interaction.selection)) == previous
  )
}

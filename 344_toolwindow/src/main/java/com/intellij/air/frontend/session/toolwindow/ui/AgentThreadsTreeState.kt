/*
 * Coordinates the agent threads tree's model builds with the selections requested for it.
 * prepareBuild makes a numbered request and records it as the newest. isCurrent gates every later
 * step, so acceptModel, applyModelToTree and completeSelection each act only on that newest
 * request. acceptModel publishes the built model to acceptedModel, and applyModelToTree then
 * commits it to model. Selections come from select, sit as pending while rows are placed, and are
 * consumed once a single applied row satisfies them. A non-follow request whose row is missing is
 * recorded as unanswered, so the miss is reported once.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.RequestedSessionTreeSelection
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.mapState
import com.intellij.ide.util.treeView.TreeState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicReference

internal class AgentThreadsTreeState {
    /**
     * Written only by saveSelectSessionPopup and kept as it was last saved.
     */
    var selectSessionPopupState: TreeState? = null
        private set

    /**
     * Holds update visibility and the requested selection; every write goes through update or
     * getAndUpdate, so each change works on the latest value.
     */
    private val mutableInteraction = MutableStateFlow(AgentThreadsTreeInteraction())
    val interaction: StateFlow<AgentThreadsTreeInteraction> = mutableInteraction.asStateFlow()

    /**
     * Null until the first model is accepted; while null, rowlessWorkspaceLoading reads false.
     */
    private val mutableAcceptedModel = MutableStateFlow<AgentThreadsTreeModelState?>(null)
    val acceptedModel: StateFlow<AgentThreadsTreeModelState?> = mutableAcceptedModel.asStateFlow()

    /**
     * Inputs of the last failed build; acceptModel resets it to null when a later build succeeds.
     */
    private val mutableBuildFailure = MutableStateFlow<AgentThreadsTreeInputs?>(null)
    val buildFailure: StateFlow<AgentThreadsTreeInputs?> = mutableBuildFailure.asStateFlow()

    // Model last applied to the tree.
    val model = AtomicReference(SessionTreeModel.EMPTY)

    val rowlessWorkspaceLoading: StateFlow<Boolean> = acceptedModel.mapState { it?.model?.rowlessWorkspaceLoading ?: false }

    /**
     * Newest request from prepareBuild; isCurrent compares by identity, so only this exact object
     * can be accepted or applied.
     */
    private var currentRequest: AgentThreadsTreeBuildRequest? = null
    /**
     * Incremented before use, so the first request gets id 1.
     */
    private var nextBuildRequestId = 0L
    var lastResolvedCurrentProjectWorkspaceId: SessionWorkspaceId? = null
        private set
    /**
     * Set to true by the first current completeSelection; nothing here resets it.
     */
    var treeSelectionInitialized = false
        private set
    var lastAppliedSelectedTreeIds: List<SessionTreeId> = emptyList()
        private set
    private var pendingSelectionState: PendingTreeSelection? = null
    val pendingSelection: PendingTreeSelection? get() = pendingSelectionState

    // Last requested selection whose row was not found, so that a miss is reported only once.
    private val unansweredSelection = AtomicReference<AgentThreadsTreeSelectionRequest?>(null)

    fun saveSelectSessionPopup(state: TreeState) {
        selectSessionPopupState = state
    }

    fun setModelUpdatesVisible(visible: Boolean) {
        mutableInteraction.update { it.copy(visible = visible) }
    }

    fun select(selection: RequestedSessionTreeSelection, follow: Boolean = false) {
        mutableInteraction.update { it.copy(selection = AgentThreadsTreeSelectionRequest(selection, follow)) }
    }

    /**
     * The identity check means a new request object counts as awaited even if it equals the one
     * already recorded as unanswered.
     */
    fun awaitsRequestedSelection(): Boolean {
        val requested = interaction.value.selection ?: return false
        return !requested.follow && unansweredSelection.get() !== requested
    }

    /**
     * Records whether [request]'s row was found in the tree. A hit clears the recorded request and
     * returns false; a miss records it and returns true only the first time for a non-follow request.
     */
    fun noteRowOfRequestedSelection(request: AgentThreadsTreeSelectionRequest, found: Boolean): Boolean {
        if (found) {
            // compareAndSet clears only this same request, so a different miss recorded in the
            // meantime is kept.
            unansweredSelection.compareAndSet(request, null)
            return false
        }
        // getAndSet returns the previous entry: a miss on A returns true, a second miss on A
        // returns false, and a later miss on B returns true again. Follow requests are recorded
        // but always return false.
        return !request.follow && unansweredSelection.getAndSet(request) !== request
    }

    fun prepareBuild(
        inputs: AgentThreadsTreeInputs,
        lifetime: Job,
        latestInputs: () -> AgentThreadsTreeInputs,
        displayState: (SessionWorkspaceId?) -> SessionTreeDisplayState,
    ): AgentThreadsTreeBuildRequest {
        when (val scope = inputs.projectScope) {
            // ResolvingCurrentProject keeps the last resolved workspace.
            AgentThreadsProjectScope.ResolvingCurrentProject -> Unit
            AgentThreadsProjectScope.AllProjects -> {
                lastResolvedCurrentProjectWorkspaceId = null
            }
            is AgentThreadsProjectScope.CurrentProject -> {
                lastResolvedCurrentProjectWorkspaceId = scope.workspaceId
            }
        }
        // Coalesce with the previous request's reason if its model was never accepted.
        val previous = currentRequest
        // previous is null on the first build, so rebuildReason then gets no earlier inputs.
        val nextReason = rebuildReason(previous?.inputs, inputs)
        var reason = nextReason
        if (previous != null) {
            val value = acceptedModel.value
            // The previous request's model was never accepted, so its changes never reached the
            // tree; merging the reasons lets this build cover both.
            if (previous !== value?.request) {
                reason = coalesceThreadTreeRebuildReason(previous.reason, nextReason)
            }
        }
        // Copied to a local so the displayState lambda keeps the value from this call even after a
        // later prepareBuild changes the field.
        val retainedWorkspaceId = lastResolvedCurrentProjectWorkspaceId
        nextBuildRequestId += 1
        return AgentThreadsTreeBuildRequest(
            id = nextBuildRequestId,
            inputs = inputs,
            displayState = {
                displayState(retainedWorkspaceId)
            },
            retainedWorkspaceId = retainedWorkspaceId,
            reason = reason,
            committedModel = model.get(),
            lifetime = lifetime,
            latestInputs = latestInputs,
        ).also { currentRequest = it }
    }

    /**
     * Any failing condition makes callers drop their result: a newer request, a cancelled job,
     * hidden updates, or latest inputs that no longer continue this request's inputs.
     */
    fun isCurrent(request: AgentThreadsTreeBuildRequest): Boolean =
        currentRequest === request &&
            request.lifetime.isActive &&
            interaction.value.visible &&
            continuesBuild(request.latestInputs(), request.inputs)

    fun acceptModel(model: AgentThreadsTreeModelState): Boolean {
        if (!isCurrent(model.request)) return false
        mutableBuildFailure.value = null
        mutableAcceptedModel.value = model
        return true
    }

    fun failBuild(inputs: AgentThreadsTreeInputs) {
        mutableBuildFailure.value = inputs
    }

    /**
     * Checked again because a newer request may have been prepared between acceptModel and this
     * call.
     */
    fun applyModelToTree(model: AgentThreadsTreeModelState): Boolean {
        if (!isCurrent(model.request)) return false
        this.model.set(model.model)
        return true
    }

    fun hasPendingModelUpdate(): Boolean {
        // Visibility is ignored: compare the current inputs, made visible, against the accepted model.
        val request = currentRequest ?: return false
        // Nothing accepted yet counts as a pending update.
        val accepted = acceptedModel.value ?: return true
        // Visibility is forced to true so hiding the tree alone never makes the inputs differ from
        // the accepted ones.
        return !continuesBuild(request.inputs.copy(interaction = request.inputs.interaction.copy(visible = true)), accepted.request.inputs)
    }

    fun setPendingSelection(selection: PendingTreeSelection?) {
        pendingSelectionState = selection
    }

    /**
     * Guards on [isCurrent], records [applied] as the tree selection, clears [request] if it was fully
     * applied, consumes the satisfied [AgentThreadsTreeInteraction.selection], and records a non-follow
     * request that is still requested as unanswered.
     */
    fun completeSelection(request: PendingTreeSelection, applied: List<SessionTreeId>, build: AgentThreadsTreeBuildRequest) {
        if (!isCurrent(build)) return
        treeSelectionInitialized = true
        lastAppliedSelectedTreeIds = applied
        // The pending selection is cleared only when it was fully applied and is still the stored
        // one, so a newer pending selection set meanwhile survives.
        if (applied == request.treeIds && pendingSelectionState == request) pendingSelectionState = null
        clearRequestedSelection(applied)
        val requested = build.inputs.interaction.selection
        // The identity check holds only when clearRequestedSelection left this same request in
        // place, meaning the applied rows did not satisfy it; it is then recorded so
        // awaitsRequestedSelection stops waiting for it.
        if (requested != null && !requested.follow && interaction.value.selection === requested) {
            unansweredSelection.set(requested)
        }
    }

    fun clearRequestedSelection(selectedTreeIds: List<SessionTreeId>) {
        mutableInteraction.update { current ->
            val requested = current.selection?.selection ?: return@update current
            // Only one selected row can satisfy a request; an empty or multiple selection leaves
            // it requested.
            val id = selectedTreeIds.singleOrNull() ?: return@update current
            if (id.satisfiesRequestedSelection(requested)) current.copy(selection = null) else current
        }
    }

    /**
     * Snapshot of every still-unshown selection, without consuming them.
     */
    fun unshownSelections(): AgentThreadsTreeUnshownSelections =
        AgentThreadsTreeUnshownSelections(
            requested = interaction.value.selection?.selection,
            pending = pendingSelectionState?.selectedRows(),
            discarded = unansweredSelection.get()?.selection,
        )

    /**
     * Consumes every still-unshown selection and returns them.
     */
    fun dropSelections(): AgentThreadsTreeUnshownSelections {
        // getAndUpdate reads the old selection and clears it in one atomic step, so a request
        // cannot slip in between the read and the clear.
        val requested = mutableInteraction.getAndUpdate { it.copy(selection = null) }.selection
        val pending = pendingSelectionState.also { pendingSelectionState = null }
        val discarded = unansweredSelection.getAndSet(null)
        return AgentThreadsTreeUnshownSelections(
            requested = requested?.selection,
            pending = pending?.selectedRows(),
            discarded = discarded?.selection,
        )
    }
}

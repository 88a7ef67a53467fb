/*
 * Turns a stream of message-block lists into an ordered list of routes, where prompt-placed blocks
 * are dropped, standalone blocks become single routes, blocks of an active working group are
 * gathered into working routes, and contiguous groupable transcript blocks become workflow routes.
 * For each incoming list, routeCurrentBlocks emits routes built from snapshot states, then follows
 * every block's presentation-state flow. A change either refreshes a workflow view model in place
 * through its binding slot or triggers a full rebuild. buildRoutes and buildWorkflowRoutes share
 * the router's view-model caches, reusing instances across rebuilds and pruning those the latest
 * build did not use.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockWorkflowPlacement
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.PromptOnlyBlock
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.StandaloneTranscriptBlock
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupingBoundary
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkingGroupViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.effectiveWorkflowPlacement
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.hasSameGroupingPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.workflowGroupState
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Transforms a flow of message blocks into a grouped routed list.
 */
class MessageBlocksRouter {

    /**
     * Keyed by the block key of a sequence's first block, so a sequence whose first block stays
     * the same keeps its view model across rebuilds; keys not used by the latest build are removed
     * at the end of buildRoutes.
     */
    private val workflowViewModels = mutableMapOf<BlockKey, WorkflowGroupViewModel>()
    /**
     * Keyed by working-group id and pruned after each build the same way as the workflow cache.
     */
    private val workingGroupViewModels = mutableMapOf<String, WorkingGroupViewModel>()

    /**
     * Incremented once per buildRoutes call, counting both the first build for a list and every
     * later rebuild, so it shows whether a state change caused a full rebuild or only an in-place
     * refresh.
     */
    var routeBuildCount: Int = 0
        private set

    /** Returns the block stream as flat-mapped routes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun route(
        blocks: Flow<List<AgentMessageBlockViewModel<*>>>
    ): Flow<List<MessageBlockRoute>> {
        // flatMapLatest cancels the inner flow of the previous list when a new list arrives, so
        // state collectors of old blocks stop and never write into a stale states list.
        return blocks.flatMapLatest(::routeCurrentBlocks)
    }

    /** Emits routes for [blocks] and rebuilds them when a block's presentation state changes. */
    private fun routeCurrentBlocks(
        blocks: List<AgentMessageBlockViewModel<*>>
    ): Flow<List<MessageBlockRoute>> = flow {
        // Index-aligned with blocks; the collector below mutates this list, so it always holds the
        // latest state seen for each block.
        val states = blocks.map { it.snapshotPresentationState() }.toMutableList()
        var result = buildRoutes(blocks, states)
        emit(result.routes)
        // With no blocks there are no flows to merge, so the inner flow completes after emitting
        // the empty route list.
        if (blocks.isEmpty()) return@flow

        // Each block's flow is tagged with its index so a merged emission can be matched back to
        // its entry in states and workflowBindings.
        val indexedStates = blocks.mapIndexed { index, block ->
            block.presentationStateFlow().map { IndexedPresentationState(index, it) }
        }
        // combine emits current values on subscription; these normally equal the snapshot and are
        // dropped by the equality check below.
        indexedStates.merge().collect { (index, state) ->
            val previous = states[index]
            if (previous == state) return@collect
            states[index] = state
            val slot = result.workflowBindings[index]
            val groupable = state.workflow.groupable
            // An unchanged routing key means placement, groupability, phase and working-group id
            // are all the same, so the route list can only change if the workflow group's own
            // route changes.
            if (previous.routingKey() == state.routingKey()) {
                // Same routing shape: only the workflow state needs refreshing unless its route changes.
                if (slot == null || groupable == null) return@collect
                // Replaces this block's state inside its binding and pushes the whole sequence's
                // states into the shared workflow view model.
                slot.update(groupable)
                // Compares the route key derived from the refreshed view-model state with the key
                // recorded at build time; for example a Group state becoming Single changes the
                // key from Workflow to Single, which forces the rebuild below, while equal keys
                // emit nothing.
                if (slot.routeKey() == slot.routeKey) return@collect
            }
            // result is replaced so later updates use the bindings of the new build.
            result = buildRoutes(blocks, states)
            emit(result.routes)
        }
    }

    /** The routed list and the layer handles aligned with it. */
    private data class RoutingResult(
        /** Routes in thread order. Workflow sequences are split by standalone or working groups. */
        val routes: List<MessageBlockRoute>,
        /** Layer handles aligned to the input block/state order. Blocks outside a workflow sequence have no binding. */
        val workflowBindings: Array<WorkflowBindingSlot?>,
    )

    /**
     * Builds routes from blocks and their aligned presentation states.
     * Contiguous transcript blocks of the same working group become a working route.
     * Contiguous groupable transcript blocks become one workflow route.
     */
    private fun buildRoutes(
        blocks: List<AgentMessageBlockViewModel<*>>,
        states: List<BlockPresentationState>,
    ): RoutingResult {
        /**
         * States must be aligned with blocks index by index, because bindings and items use the
         * same indices.
         */
        require(blocks.size == states.size)
        routeBuildCount++

        val output = mutableListOf<MessageBlockRoute>()
        /**
         * Indexed by input position; stays null for prompt, standalone and ungroupable blocks.
         */
        val workflowBindings = arrayOfNulls<WorkflowBindingSlot>(blocks.size)
        /**
         * outsideRun collects blocks outside any working group, workingRun collects blocks of the
         * active group; both are turned into routes only when flushed.
         */
        val outsideRun = mutableListOf<BlockItem>()
        val workingRun = mutableListOf<BlockItem>()
        val activeWorkflowKeys = mutableSetOf<BlockKey>()
        val activeWorkingGroupIds = mutableSetOf<String>()
        /**
         * Non-null exactly while a working run is open.
         */
        var activeWorkingGroup: ThreadGuiWorkingGroup? = null

        fun flushOutside() {
            output += buildWorkflowRoutes(outsideRun, activeWorkflowKeys, workflowBindings)
            outsideRun.clear()
        }

        /**
         * Does nothing when no working group is open; otherwise builds the run's routes as details
         * of one working route and closes the run.
         */
        fun flushWorking() {
            val workingGroup = activeWorkingGroup ?: return
            val groupedRoutes = buildWorkflowRoutes(workingRun, activeWorkflowKeys, workflowBindings)
            val viewModel = workingGroupViewModels.getOrPut(workingGroup.id) {
                WorkingGroupViewModel(workingGroup)
            }
            viewModel.update(workingGroup)
            activeWorkingGroupIds += workingGroup.id
            val route = MessageBlockRoute.Working(
                groupId = workingGroup.id,
                viewModel = viewModel,
                details = groupedRoutes,
            )
            // A group id can appear in several separate runs, for example split by a standalone
            // block; the later run's details are appended to the earlier route with the same key,
            // so the working route keeps the position of its first run.
            val existingIndex = output.indexOfFirst { it.key == route.key }
            if (existingIndex < 0) {
                output += route
            } else {
                // The matching route is taken to be a Working route.
                val existing = output[existingIndex] as MessageBlockRoute.Working
                output[existingIndex] = MessageBlockRoute.Working(
                    groupId = workingGroup.id,
                    viewModel = viewModel,
                    details = existing.details + groupedRoutes,
                )
            }
            workingRun.clear()
            activeWorkingGroup = null
        }

        blocks.zip(states).forEachIndexed { index, (block, state) ->
            if (state.workflow.placement == BlockWorkflowPlacement.Prompt) {
                return@forEachIndexed
            }
            val item = BlockItem(
                index = index,
                block = block,
                state = state.workflow.groupable,
            )
            // Standalone blocks close both open runs so they appear between them in order, and
            // never join a workflow or working route.
            if (block is StandaloneTranscriptBlock) {
                flushWorking()
                flushOutside()
                output += MessageBlockRoute.Single(block, block.blockKey())
                return@forEachIndexed
            }
            val workingGroup = state.workingGroup
            when {
                // While a working run is open, grouping boundary blocks join it regardless of
                // their phase or group.
                activeWorkingGroup?.id != null && block is WorkflowGroupingBoundary -> {
                    workingRun += item
                }
                // A Final-phase block of the active group closes the working run using that
                // block's newer group data, and the final block itself goes outside, after the
                // working route.
                activeWorkingGroup?.id != null &&
                        state.phase == ThreadGuiAgentMessagePhase.Final &&
                        workingGroup?.id == activeWorkingGroup?.id -> {
                    activeWorkingGroup = workingGroup
                    flushWorking()
                    outsideRun += item
                }
                // A Working-phase block of another group, or of none, closes the current run; with
                // a group it opens a new run, otherwise it starts the outside run.
                activeWorkingGroup?.id != null &&
                        state.phase == ThreadGuiAgentMessagePhase.Working &&
                        workingGroup?.id != activeWorkingGroup?.id -> {
                    flushWorking()
                    if (workingGroup != null) {
                        flushOutside()
                        activeWorkingGroup = workingGroup
                        workingRun += item
                    } else {
                        outsideRun += item
                    }
                }
                // A block with no phase, no working group and no groupable state ends the working
                // run and goes outside.
                activeWorkingGroup?.id != null &&
                        state.phase == null &&
                        workingGroup == null &&
                        state.workflow.groupable == null -> {
                    flushWorking()
                    outsideRun += item
                }
                // Any other block joins the open run; the active group is refreshed only when ids
                // match, so the flush uses the latest group data.
                activeWorkingGroup?.id != null -> {
                    if (workingGroup?.id == activeWorkingGroup?.id) {
                        activeWorkingGroup = workingGroup
                    }
                    workingRun += item
                }
                // With no run open, a Working-phase block with a group opens one; pending outside
                // blocks are flushed first to keep thread order.
                state.phase == ThreadGuiAgentMessagePhase.Working && workingGroup != null -> {
                    flushOutside()
                    activeWorkingGroup = workingGroup
                    workingRun += item
                }
                else -> {
                    outsideRun += item
                }
            }
        }
        /**
         * Closes whichever runs are still open after the last block.
         */
        flushWorking()
        flushOutside()
        /**
         * Pruning means a sequence or group that disappears and later returns gets a fresh view
         * model.
         */
        workflowViewModels.keys.retainAll(activeWorkflowKeys)
        workingGroupViewModels.keys.retainAll(activeWorkingGroupIds)

        return RoutingResult(output, workflowBindings)
    }

    /**
     * Splits items into single routes for ungroupable blocks and maximal contiguous sequences of
     * groupable blocks, giving each sequence one view model, one route at most and one shared
     * binding.
     */
    private fun buildWorkflowRoutes(
        items: List<BlockItem>,
        activeWorkflowKeys: MutableSet<BlockKey>,
        workflowBindings: Array<WorkflowBindingSlot?>,
    ): List<MessageBlockRoute> {
        val output = mutableListOf<MessageBlockRoute>()
        val run = mutableListOf<BlockItem>()

        fun flushGroupableSequence() {
            if (run.isEmpty()) return

            val blocks = run.map { it.block }
            val blockStates = run.map {
                // Only items with a non-null state are added to run, so this check holds for every
                // item here.
                checkNotNull(it.state) { "Ungroupable item entered a workflow sequence" }
            }
            // The first block's event id and class identify the sequence, so appending blocks at
            // its end keeps the same view model, while a new first block gets a new one.
            val workflowKey = blocks.first().blockKey()
            activeWorkflowKeys += workflowKey
            val viewModel = workflowViewModels.getOrPut(workflowKey) {
                WorkflowGroupViewModel(blocks, blockStates)
            }
            viewModel.update(blocks, blockStates)
            // Empty gives no route, Single gives a single route for the block chosen by the state,
            // Group gives a workflow route backed by this view model.
            val route = viewModel.state.value.toRoute(workflowKey, viewModel)
            if (route != null) {
                output += route
            }

            // The binding is recorded even when no route was produced; its route key is the
            // build-time key compared after in-place updates.
            val binding = WorkflowBinding(
                blocks = blocks,
                states = blockStates.toMutableList(),
                viewModel = viewModel,
                routeKey = route?.key,
            )
            // Every block of the sequence gets a slot holding its position, all pointing at the
            // same binding.
            run.forEachIndexed { position, item ->
                workflowBindings[item.index] = WorkflowBindingSlot(binding, position)
            }
            run.clear()
        }

        for (item in items) {
            if (item.state == null) {
                flushGroupableSequence()
                output += MessageBlockRoute.Single(item.block, item.block.blockKey())
            } else {
                run += item
            }
        }
        flushGroupableSequence()
        return output
    }

    private fun AgentMessageBlockViewModel<*>.presentationStateFlow(): Flow<BlockPresentationState> {
        // combine emits once all three sources have a value and again whenever any of them
        // changes.
        return combine(workflowStateFlow(), messagePhase, workingGroup, ::BlockPresentationState)
    }

    private fun AgentMessageBlockViewModel<*>.snapshotPresentationState(): BlockPresentationState {
        // Reads current values directly; it mirrors presentationStateFlow so the first combined
        // emission usually matches and is ignored.
        return BlockPresentationState(workflowState(), messagePhase.value, workingGroup.value)
    }

    private fun AgentMessageBlockViewModel<*>.workflowState(): BlockWorkflowState {
        // Prompt-only blocks always report Prompt placement, so routing skips them.
        if (this is PromptOnlyBlock) {
            return BlockWorkflowState.promptUngrouped
        }
        val provider = this as? GroupableBlockModelStateProvider
            ?: return BlockWorkflowState.transcriptUngrouped
        return provider.state.value.toWorkflowState()
    }

    private fun AgentMessageBlockViewModel<*>.workflowStateFlow(): Flow<BlockWorkflowState> {
        if (this is PromptOnlyBlock) {
            return flowOf(BlockWorkflowState.promptUngrouped)
        }
        val provider = this as? GroupableBlockModelStateProvider
            ?: return flowOf(BlockWorkflowState.transcriptUngrouped)
        // The comparator returns true for states treated as unchanged: a placement change always
        // passes, and two non-null groupable states pass only when hasSameGroupingPresentation
        // reports a difference.
        return provider.state
            .map { it.toWorkflowState() }
            .distinctUntilChanged { old, new ->
                when {
                    old.placement != new.placement -> false
                    old.groupable == null && new.groupable == null -> true
                    old.groupable != null && new.groupable != null ->
                        old.groupable.hasSameGroupingPresentation(new.groupable)
                    else -> false
                }
            }
    }

    private fun GroupableBlockModelState.toWorkflowState(): BlockWorkflowState {
        val placement = effectiveWorkflowPlacement()
        val state = workflowGroupState()
        // The groupable state is kept only for Transcript placement; any other placement makes the
        // block ungroupable.
        return BlockWorkflowState(placement, state.takeIf { placement == BlockWorkflowPlacement.Transcript })
    }

    private fun AgentMessageBlockViewModel<*>.blockKey(): BlockKey {
        // Two blocks with the same eventId but different view-model classes get different keys.
        return BlockKey(eventId, this::class)
    }

    private fun WorkflowGroupState.toRoute(
        workflowKey: BlockKey,
        viewModel: WorkflowGroupViewModel,
    ): MessageBlockRoute? {
        return when (this) {
            WorkflowGroupState.Empty -> null
            is WorkflowGroupState.Single -> MessageBlockRoute.Single(block, block.blockKey())
            is WorkflowGroupState.Group -> MessageBlockRoute.Workflow(workflowKey, viewModel)
        }
    }

    /**
     * Mirrors toRoute but yields only the key, so a refreshed state can be compared without
     * building a route.
     */
    private fun WorkflowGroupState.toRouteKey(workflowKey: BlockKey): MessageBlockRouteKey? {
        return when (this) {
            WorkflowGroupState.Empty -> null
            is WorkflowGroupState.Single -> MessageBlockRouteKey.Single(block.blockKey())
            is WorkflowGroupState.Group -> MessageBlockRouteKey.Workflow(workflowKey)
        }
    }

    /**
     * Groupable contents are reduced to a Boolean; changes inside a groupable state are handled
     * through bindings, not rebuilds.
     */
    private fun BlockPresentationState.routingKey(): RoutingKey {
        return RoutingKey(
            workflowPlacement = workflow.placement,
            workflowGroupable = workflow.groupable != null,
            phase = phase,
            workingGroupId = workingGroup?.id,
        )
    }

    private data class IndexedPresentationState(
        val index: Int,
        val state: BlockPresentationState,
    )

    private data class BlockPresentationState(
        val workflow: BlockWorkflowState,
        val phase: ThreadGuiAgentMessagePhase?,
        val workingGroup: ThreadGuiWorkingGroup?,
    )

    private data class BlockWorkflowState(
        val placement: BlockWorkflowPlacement,
        val groupable: GroupableBlockModelState?,
    ) {
        /**
         * Fixed states for blocks that expose no groupable state.
         */
        companion object {
            val promptUngrouped: BlockWorkflowState =
                BlockWorkflowState(BlockWorkflowPlacement.Prompt, null)

            val transcriptUngrouped: BlockWorkflowState =
                BlockWorkflowState(BlockWorkflowPlacement.Transcript, null)
        }
    }

    /** The parts of a presentation state that decide how blocks are grouped into routes. */
    private data class RoutingKey(
        val workflowPlacement: BlockWorkflowPlacement,
        val workflowGroupable: Boolean,
        val phase: ThreadGuiAgentMessagePhase?,
        val workingGroupId: String?,
    )

    /**
     * Handle for one grouped workflow sequence. [update] replaces the state of one block
     * and refreshes the shared view model.
     */
    private inner class WorkflowBinding(
        private val blocks: List<AgentMessageBlockViewModel<*>>,
        private val states: MutableList<GroupableBlockModelState>,
        private val viewModel: WorkflowGroupViewModel,
        val routeKey: MessageBlockRouteKey?,
    ) {
        /**
         * toMutableList gives the binding its own list, and every call resends all sequence states
         * to the view model.
         */
        fun update(position: Int, state: GroupableBlockModelState) {
            states[position] = state
            viewModel.update(blocks, states)
        }

        /**
         * Derived from the view model's current state, unlike the routeKey property, which keeps
         * the key from build time.
         */
        fun routeKey(): MessageBlockRouteKey? {
            return viewModel.state.value.toRouteKey(blocks.first().blockKey())
        }
    }

    /** Binding of a single block to its position within a workflow sequence. */
    private inner class WorkflowBindingSlot(
        private val binding: WorkflowBinding,
        private val position: Int,
    ) {
        /**
         * Build-time key of the sequence's route, shared by all slots of one binding.
         */
        val routeKey: MessageBlockRouteKey?
            get() = binding.routeKey

        fun update(state: GroupableBlockModelState) {
            binding.update(position, state)
        }

        fun routeKey(): MessageBlockRouteKey? = binding.routeKey()
    }

    /**
     * A null state means the block cannot join a workflow sequence and gets a single route.
     */
    private data class BlockItem(
        val index: Int,
        val block: AgentMessageBlockViewModel<*>,
        val state: GroupableBlockModelState?,
    )
}

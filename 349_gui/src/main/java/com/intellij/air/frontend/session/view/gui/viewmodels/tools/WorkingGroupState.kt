/*
 * Keeps one live state for a single working group that several message-block sources can show at
 * once. Each bound block supplies a flow of the group, and the state follows the block bound last,
 * falling back to the initial flow when none is bound. Only values with this group's id pass.
 * Every source gets its own view model from model(); all of them share this state and one
 * expansion state, and only one shows the header. remove() reports when the last model is gone so
 * the caller can call dispose(), which stops all collection.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.MessageBlocksSource
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import com.intellij.openapi.application.UI
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn

class WorkingGroupState(initialState: ThreadGuiWorkingGroup, initialSource: StateFlow<ThreadGuiWorkingGroup>, scope: CoroutineScope, private val settings: () -> AirThreadGuiSettings = { AirThreadGuiSettings.getInstance() }) {
    // Runs on the UI dispatcher; cancelling it in dispose() stops both the shared state and the
    // settings collector.
    private val lifeScope = scope.childScope("Working group ${initialState.id}", context = Dispatchers.UI)
    private val models = HashMap<MessageBlocksSource, WorkingGroupViewModel>()
    // Copies in bind() keep insertion order, so the last key is the most recently added source;
    // rebinding an existing source keeps its place.
    private val sources = MutableStateFlow<Map<MessageBlocksSource, StateFlow<ThreadGuiWorkingGroup>>>(emptyMap())
    private val boundBlocks = HashMap<MessageBlocksSource, ThreadGuiChatEventId>()

    // Starts expanded unless the group is already finished and collapses at finish, for example
    // when it is finished with a final message while the collapse setting is on.
    val expansion = GroupExpansionState(isExpandedByDefault = initialState.finishedAt == null || !collapsesAtFinish(initialState))

    // If srcA and then srcB are bound, this follows srcB's flow; removing srcB falls back to srcA,
    // and removing both falls back to initialSource. runningFold compares each value with the
    // previous one, so the expansion reset fires once, on the first unfinished-to-finished step.
    val state: StateFlow<ThreadGuiWorkingGroup> = sources
        .flatMapState { blockSnapshot ->
            blockSnapshot
                .values
                .lastOrNull()
                ?: initialSource
        }
        .filterNotNull()
        .filter { it.id == initialState.id }
        .runningFold(initialState) { previous, group ->
            if (previous.finishedAt == null && group.finishedAt != null) {
                expansion.reset(!collapsesAtFinish(group))
                // This logs whether the frontend group state itself observed the terminal event.
                LOG.info("[AIR_WORKING_GROUP] frontend group state got its end: group=${group.id}, outcome=${group.outcome}, followedBlock=${followedBlock()?.value}")
            }
            group
        }
        .stateIn(lifeScope, SharingStarted.Eagerly, initialState)

    init {
        lifeScope.launch {
            // drop(1) skips the value the flow holds now, so only later changes of the setting
            // re-apply the default, and only for finished groups.
            settings().collapseReasoningWhenFinishedUpdates
                .drop(1)
                .collect {
                    state.value.takeIf { it.finishedAt != null }?.let { group ->
                        expansion.applyDefault(expandedByDefault = !collapsesAtFinish(group))
                    }
                }
        }
    }

    fun model(source: MessageBlocksSource, messages: StateFlow<List<ChatMessageViewModel>>): WorkingGroupViewModel =
        models.getOrPut(source) {
            WorkingGroupViewModel(
                groupState = this,
                showsHeader = sources.combineState(messages) { blockSnapshot, messagesSnapshot ->
                    val blockId = messagesSnapshot.firstOrNull { it is MessageBlocksSource && blockSnapshot.containsKey(it) } ?:
                                  blockSnapshot.keys.firstOrNull()

                    blockId === source
                },
            )
        }

    fun bind(source: MessageBlocksSource, block: AgentMessageBlockViewModel<*>) {
        // Publishes a new map so the flow emits and re-picks the followed source.
        sources.value = LinkedHashMap(sources.value).apply { put(source, block.workingGroup) }
        boundBlocks[source] = block.eventId
    }

    /**
     * Unbinds [source] from this state and tells whether no block is bound to it anymore.
     * Once the state is not bound to any block, it would not be needed and its life ends.
     */
    fun remove(source: MessageBlocksSource): Boolean {
        // A source that never got a model stays in sources and is reported as not the last.
        models.remove(source) ?: return false

        sources.value -= source
        // boundBlocks is cleared only while other models remain; after the last one it is kept, so
        // dispose() can still list it.
        if (models.isNotEmpty()) {
            boundBlocks.remove(source)
            return false
        }

        return true
    }

    /**
     * Its life ends here.
     */
    fun dispose() {
        state.value.takeIf { it.finishedAt == null }
            ?.let { group ->
                // This marks that the frontend working-group state and its GUI bindings end before the group produced
                // its terminal event.
                LOG.info("[AIR_WORKING_GROUP] frontend group state is disposed before its end: group=${group.id}, boundBlocks=${boundBlocks.values.map { it.value }}")
            }
        lifeScope.cancel()
    }

    // Collapses only when the group has a final message and the setting is on.
    private fun collapsesAtFinish(group: ThreadGuiWorkingGroup): Boolean =
        group.hasFinalMessage && settings().collapseReasoningWhenFinishedUpdates.value

    // Event id of the block whose flow state currently follows.
    private fun followedBlock(): ThreadGuiChatEventId? =
        sources.value.keys.lastOrNull()?.let { boundBlocks[it] }
}

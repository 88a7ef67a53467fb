/*
 * Keeps one WorkingGroupState per group id and hands out per-source view models. model() creates
 * the state on first use and binds the block before asking for the model, so a later remove() can
 * see it. retain() ends groups that a source no longer shows, and disposes a state once its last
 * model is removed.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.MessageBlocksSource
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class WorkingGroupsState(
    private val scope: CoroutineScope,
    private val messages: StateFlow<List<ChatMessageViewModel>>,
    private val settings: () -> AirThreadGuiSettings = { AirThreadGuiSettings.getInstance() },
) {
    private val groups = HashMap<String, WorkingGroupState>()

    internal fun model(group: ThreadGuiWorkingGroup, source: MessageBlocksSource, block: AgentMessageBlockViewModel<*>): WorkingGroupViewModel {
        val state = groups.getOrPut(group.id) {
            WorkingGroupState(
                initialState = group,
                initialSource = block.workingGroup,
                scope = scope,
                settings = settings
            )
        }

        state.bind(source, block)

        return state.model(source, messages)
    }

    // Only rebinds an existing group; unknown ids are ignored and no model is made.
    internal fun bind(id: String, source: MessageBlocksSource, block: AgentMessageBlockViewModel<*>) {
        val state = groups[id] ?: return

        state.bind(source, block)
    }

    internal fun retain(source: MessageBlocksSource, ids: Set<String>) {
        val i = groups.iterator()

        while (i.hasNext()) {
            val (blockId, state) = i.next()

            // The key is the group id. For example, with groups {a, b}, retain(src, {a}) makes b
            // drop src; if src held b's last model, b is disposed and removed through the
            // iterator.
            if (blockId !in ids && state.remove(source)) {
                state.dispose()
                i.remove()
            }
        }
    }
}

/*
 * Presents a subagent tool block by mirroring its output into a nested SubagentMessageViewModel.
 * The init block collects outputPage in the given scope and, on each emission, rewrites the nested
 * message from the full output. Child blocks are forwarded to that nested message as well.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.SubagentMessageViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubagentViewModel private constructor(
    eventId: String,
    event: ThreadGuiToolBlock,
    coroutineScope: CoroutineScope,
    chatSessionContext: ChatSessionContext
) : ToolViewModel(eventId, event, coroutineScope, chatSessionContext, showContextMenu = false) {

    /**
     * Created with no event and no input callback, so its content comes only from the collector
     * below.
     */
    val message = SubagentMessageViewModel(
        eventId = eventId,
        event = null,
        chatSessionContext = chatSessionContext,
        onInputValueChanged = null
    )

    init {
        coroutineScope.launch {
            outputPage.collect {
                // The emitted page value is ignored; the whole accumulated output is copied
                // instead, and a null output leaves the previous message in place.
                val fullOutput = output
                if (fullOutput != null) {
                    message.message = AgentMessageModelState(header = humanReadableToolName, content = fullOutput)
                }
            }
        }
    }

    override fun update(updateEvent: ThreadGuiToolBlock) {
        super.update(updateEvent)
    }

    fun updateChildBlocks(blocks: List<AgentMessageBlockViewModel<*>>) {
        message.updateChildBlocks(blocks)
    }
}

/*
 * Bridges session notes into the prompt composer by streaming the current note items for a target
 * and deleting the backing notes once their chips leave. Both paths build their request from the
 * same target fields: project id, project path, thread id and session address. Leaving items are
 * reduced to distinct file paths so a single delete call covers the whole batch.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItemExit
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwnerBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDeleteRequest
import com.intellij.air.shared.sessionNotes.AgentSessionNotesRequest
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class AgentSessionNoteContextOwner : AgentPromptContextOwnerBridge {
    override val contextSource: String
        get() = "sessionNotes"

    /**
     * Each collection builds its own request, and noteItems runs as an extension of the
     * channelFlow producer scope inside durable.
     */
    override fun observeCurrentItems(target: AgentPromptContextTarget): Flow<List<AgentPromptContextItem>> = channelFlow {
        val request = AgentSessionNotesRequest(
            target.project.projectId(),
            target.projectPath,
            target.threadId,
            target.address,
        )
        durable {
            noteItems(request)
        }
    }

    override suspend fun itemsLeavingComposer(
        target: AgentPromptContextTarget,
        items: List<AgentPromptContextItem>,
        exit: AgentPromptContextItemExit,
    ) {
        val filePaths = sessionNotedFilePaths(items)
        // Items whose path can't be recovered from the id or body are skipped, so a batch
        // containing only such items makes no remote call.
        if (filePaths.isEmpty()) {
            return
        }

        val request = AgentSessionNotesDeleteRequest(
            projectId = target.project.projectId(),
            projectPath = target.projectPath,
            threadId = target.threadId,
            filePaths = filePaths,
            sessionAddress = target.address,
        )
        val deleted = AgentSessionNotesApi.getInstance().deleteNotesInFiles(request)
        // A false result only logs a warning. Nothing is retried or thrown, so the chips are gone
        // even though their notes remain.
        if (!deleted) {
            LOG.warn("Notes of $filePaths in thread '${target.threadId}' outlived their chips leaving as $exit")
        }
    }
}

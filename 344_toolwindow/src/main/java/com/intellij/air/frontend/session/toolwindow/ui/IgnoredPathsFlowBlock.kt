/*
 * Builds the channelFlow body that streams ignored paths for one project and tree path, forwarding
 * each list from the remote model API into the producer channel.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.platform.project.ProjectId
import fleet.rpc.client.durable
import kotlinx.coroutines.channels.ProducerScope

/** The `channelFlow` block for `ignoredPaths`. */
internal fun ignoredPathsFlowBlock(
    projectId: ProjectId,
    treePath: String,
): suspend ProducerScope<List<AgentSessionDiffIgnoredPathDto>>.() -> Unit = {
    durable {
        val api = AgentThreadsToolWindowModelApi.getInstance()
        val flow = api.ignoredPaths(projectId, treePath)
        // send suspends while the channel cannot accept more, so upstream collection waits for the
        // consumer.
        flow.collect { send(it) }
    }
}

/*
 * Serves the remote operation that opens an agent thread from a reference, passing each request's
 * thread, project, entry point, open mode, surface and destination unchanged to the sessions
 * object and returning its result DTO as the operation's answer.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.session.toolwindow.AGENT_THREAD_OPEN_BY_REF
import com.intellij.air.shared.session.toolwindow.AgentThreadOpenByRefRequest
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOpenThreadResultDto

internal class AgentThreadOpenByRefHandler :
    RemoteOperationHandler<AgentThreadOpenByRefRequest, Unit, AgentThreadsToolWindowOpenThreadResultDto> {
    /**
     * The descriptor ties this handler to the AGENT_THREAD_OPEN_BY_REF operation, whose request
     * and result types match the generic parameters.
     */
    override val descriptor = AGENT_THREAD_OPEN_BY_REF

    override suspend fun run(
        request: AgentThreadOpenByRefRequest,
        progress: RemoteOperationProgressSink<Unit>,
    ): AgentThreadsToolWindowOpenThreadResultDto =
        AgentThreadsToolWindowModelRemoteApiCompositionRoot.createSessions()
            .openThreadByRef(
                threadRef = request.thread,
                invokingProjectId = request.invokingProjectId,
                entryPoint = request.entryPoint,
                mode = request.openMode,
                requestedInteractionSurfaceId = request.requestedInteractionSurfaceId,
                destination = request.destination,
            )
}

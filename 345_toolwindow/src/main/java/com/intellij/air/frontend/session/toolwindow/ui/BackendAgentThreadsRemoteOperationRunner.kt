/*
 * Runs a remote operation by passing the descriptor and request to the RemoteOperations instance
 * and suspending until its result comes back.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor

internal object BackendAgentThreadsRemoteOperationRunner : AgentThreadsRemoteOperationRunner {
    override suspend fun <Request, Progress, Result> run(
        descriptor: RemoteOperationDescriptor<Request, Progress, Result>,
        request: Request,
    ): Result = RemoteOperations.getInstance().run(descriptor, request)
}

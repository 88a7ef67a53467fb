/*
 * Suspends to run a typed remote operation descriptor with a request and return its result.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor

interface AgentThreadsRemoteOperationRunner {
  suspend fun <Request, Progress, Result> run(
    descriptor: RemoteOperationDescriptor<Request, Progress, Result>,
    request: Request,
  ): Result
}

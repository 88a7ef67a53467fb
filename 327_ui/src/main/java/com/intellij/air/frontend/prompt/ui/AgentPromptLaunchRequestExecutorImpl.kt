/*
 * Launches an agent prompt request by handing it to an injected suspend resolver, which returns
 * the launch result and gets a callback for reporting acceptance. The secondary constructor builds
 * that resolver from a supplier of RemoteOperations. Remote operation failures become an
 * internal-error failure result, except cancellations, which propagate.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.core.operation.RemoteOperationEventKind
import com.intellij.air.shared.core.operation.RemoteOperationFailedException
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal class AgentPromptLaunchRequestExecutorImpl internal constructor(
  private val awaitResolution: suspend (
    AgentPromptLaunchRequest,
    suspend () -> Unit,
  ) -> AgentPromptLaunchResult?,
) : AgentPromptLaunchRequestExecutor {
  constructor(operations: suspend () -> RemoteOperations) : this(
    OperationsResolutionAwaiter(operations)
  )

  override suspend fun launch(
    request: AgentPromptLaunchRequest,
    progress: AgentPromptLaunchProgress,
  ): AgentPromptLaunchResult? =
    awaitLaunchResolution { awaitResolution(request) { progress.accepted() } }
}

internal suspend fun awaitLaunchResolution(
  operation: suspend () -> AgentPromptLaunchResult?,
): AgentPromptLaunchResult? =
  try {
    operation()
  }
  catch (exception: RemoteOperationFailedException) {
    // A cancellation is rethrown so the caller is cancelled rather than shown an error. Every
    // other failure kind is reported as INTERNAL_ERROR, and other exception types are not caught
    // here.
    if (exception.kind == RemoteOperationEventKind.CANCELLED) {
      throw exception
    }
    AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
  }

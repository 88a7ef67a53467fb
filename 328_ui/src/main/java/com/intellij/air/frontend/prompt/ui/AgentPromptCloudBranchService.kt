/*
 * Connects a shared selection state to a backend client: two coroutines watch the state's read and
 * write request flows, send each non-null request to the client, and pass the result back through
 * completeRead or completeWrite. Because collectLatest is used, a newer request cancels the
 * backend call still running for an older one. A failed call is completed with a null state.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class AgentPromptCloudBranchService(
  private val project: Project,
  private val client: AgentPromptCloudBranchClient,
  private val state: AgentPromptCloudBranchSelectionState,
) {
  fun start(scope: CoroutineScope) {
    // UNDISPATCHED runs the coroutine right away until its first suspension, so collection has
    // begun before start returns.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      state.readRequest.collectLatest { request ->
        if (request == null) return@collectLatest
        state.completeRead(request, backendState(request.workingProjectPath) {
          client.branchState(project, request.workingProjectPath)
        })
      }
    }
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      state.writeRequest.collectLatest { request ->
        if (request == null) return@collectLatest
        state.completeWrite(request, backendState(request.workingProjectPath) {
          client.selectBranch(project, request.workingProjectPath, request.branchId)
        })
      }
    }
  }

  // Runs the backend call; a failure is logged and reported as a null state.
  private suspend fun backendState(
    workingProjectPath: String?,
    call: suspend () -> AgentPromptCloudBranchState,
  ): AgentPromptCloudBranchState? {
    return try {
      call()
    }
    catch (failure: Throwable) {
      // Cancellation, including cancellation from collectLatest, is rethrown here instead of being
      // logged and turned into null.
      rethrowControlFlowException(failure)
      logger<AgentPromptCloudBranchService>().warn(
        "Could not read the cloud branch state of ${workingProjectPath ?: "the project root"}",
        failure,
      )
      null
    }
  }
}

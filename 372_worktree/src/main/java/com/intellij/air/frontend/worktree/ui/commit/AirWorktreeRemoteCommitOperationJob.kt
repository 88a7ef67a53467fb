/*
 * Runs the state's operation on the IO dispatcher while holding the state's operation mutex, so
 * one runs at a time, then clears the in-progress flag and stores the given error.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AirWorktreeRemoteCommitOperationJob(
  private val state: AirWorktreeRemoteCommitState,
  private val error: String?,
) {
  suspend operator fun invoke() {
    try {
      state.operationMutex.withLock {
        withContext(Dispatchers.IO) { state.runOperation() }
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions propagate; only the remaining failures are
      // logged.
      rethrowControlFlowException(e)
      AirWorktreeRemoteCommitState.LOG.warn("Cannot refresh Commit after an interrupted operation", e)
    }
    finally {
      // The operation is over even when it failed or was cancelled
      state.mutableData.update { data ->
        data.copy(
          operationInProgress = false,
          error = error,
        )
      }
    }
  }
}

/*
 * Keeps a frontend copy of the VCS Log selection context that the backend pushes for one project.
 * When the service is created, it starts a coroutine on Dispatchers.Default that subscribes to the
 * commit-context RPC stream and writes each snapshot into a StateFlow. Readers either observe
 * `snapshots` or take the latest value through `snapshot()`.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.prompt.AgentPromptVcsCommitContextApi
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextRequest
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextSnapshot
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Service(Service.Level.PROJECT)
internal class AgentPromptVcsLogContextMirror(
  private val project: Project,
  serviceScope: CoroutineScope,
) {
  /**
   * Only collectBackendUpdates writes here; until the first update arrives, readers see this
   * default-constructed snapshot rather than null.
   */
  private val mutableSnapshots = MutableStateFlow(AgentPromptVcsLogContextSnapshot())

  internal val snapshots: StateFlow<AgentPromptVcsLogContextSnapshot> = mutableSnapshots.asStateFlow()

  init {
    // Launched in the service scope so construction never waits for the backend, and collection
    // ends when that scope is cancelled.
    serviceScope.launch(Dispatchers.Default) {
      collectBackendUpdates()
    }
  }

  fun snapshot(): AgentPromptVcsLogContextSnapshot = snapshots.value

  private suspend fun collectBackendUpdates() {
    try {
      durable {
        val api = AgentPromptVcsCommitContextApi.getInstance()
        // Each snapshot replaces the previous one whole; StateFlow skips a value equal to the
        // current one, so duplicates do not re-notify observers.
        api.selectedLogContextUpdates(AgentPromptVcsLogContextRequest(project.projectId())).collect { snapshot ->
          mutableSnapshots.value = snapshot
        }
      }
    }
    catch (e: CancellationException) {
      // Rethrown ahead of the Throwable catch so coroutine cancellation propagates instead of
      // being handled as an RPC failure.
      throw e
    }
    catch (error: Throwable) {
      // Only a missing remote API is tolerated, and the mirror then keeps its last value; any
      // other error propagates to the service scope.
      if (!error.isMissingRemoteApi()) {
        throw error
      }
      LOG.debug("Air VCS Log context snapshot RPC stream is unavailable", error)
    }
  }
}

private val LOG: Logger = logger<AgentPromptVcsLogContextMirror>()

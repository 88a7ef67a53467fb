/*
 * Keeps a map of cloud repository refs for the project candidates of the current routing snapshot
 * and exposes it through refsState. While the cloud gate is open, a loop on the default dispatcher
 * waits for a non-null snapshot, resolves its candidate directories through the service, and then
 * waits for a new snapshot number before resolving again. A result is published only if its
 * revision is still current when the call returns.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.startOnGate
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.session.AirCloudRepositoryRef
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * [AgentPromptProjectRepositoryState] implementation that resolves cloud repository refs for the
 * project candidates of the current routing snapshot while the selected launch route runs in the cloud.
 */
internal class AgentPromptProjectRepositoryStateImpl(
  scope: CoroutineScope,
  private val routing: AgentPromptProjectRoutingModel,
  route: AgentPromptSelectedLaunchRouteModel,
  private val service: AgentPromptProjectRepositoryService,
) : AgentPromptProjectRepositoryState {
  /**
   * Starts empty and keeps its previous value when a resolution fails or is superseded.
   */
  private val refs = MutableStateFlow<Map<String, AirCloudRepositoryRef>>(emptyMap())
  override val refsState: StateFlow<Map<String, AirCloudRepositoryRef>> = refs.asStateFlow()

  private val routingSnapshot: StateFlow<AgentPromptProjectRoutingData?> = routing.state.mapState {
    it.snapshot
  }

  init {
    // Runs only while the selected launch route runs in the cloud.
    scope.startOnGate(route.route.mapState { it?.runsInCloud() ?: false }) {
      withContext(Dispatchers.Default) {
        while (true) {
          // Suspends until a snapshot exists, so a null snapshot never starts a resolution.
          val revision = routingSnapshot.first { current -> current != null } ?: error("gated on a non-null routing snapshot")
          resolve(revision)
          // Waits for a different snapshot number, so a repeated number or a null snapshot does
          // not trigger another resolution.
          routingSnapshot.first { current -> current !== null && current.number != revision.number }
        }
      }
    }
  }

  private suspend fun resolve(revision: AgentPromptProjectRoutingData) {
    val paths = revision.snapshot.candidates.map(AgentPromptProjectPathCandidate::projectDirectory)
    val resolved = try {
      service.resolve(paths)
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions propagate, while any other failure is only
      // logged and leaves the current refs in place.
      rethrowControlFlowException(e)
      LOG.debug("Cloud project-repository resolution failed for ${paths.size} paths", e)
      return
    }
    // Stops here if the coroutine was cancelled while the service call was running.
    currentCoroutineContext().ensureActive()

    // Publish only when the routing snapshot is still at this revision.
    if (routingSnapshot.value?.number == revision.number) {
      refs.value = resolved.toMap()
    }
  }
}

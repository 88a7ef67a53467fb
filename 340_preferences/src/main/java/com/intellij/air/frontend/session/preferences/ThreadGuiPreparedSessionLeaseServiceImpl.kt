/*
 * Turns a prepared-session request into a lease StateFlow that starts as Starting and then becomes
 * Ready or Failed, following the prepared-session stream. On each Ready state it seeds a metadata
 * flow with placeholder values and launches a child coroutine that keeps it current from the
 * thread event stream. It then exposes that flow through a live preferences source. Both streams
 * run in the caller's scope, so cancelling that scope stops them.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class ThreadGuiPreparedSessionLeaseServiceImpl(
  private val preparedSessionApi: suspend () -> ThreadGuiPreparedSessionApi = { ThreadGuiPreparedSessionRpcService.instance.service() },
  private val threadGuiApi: suspend () -> ThreadGuiApi = { ThreadGuiApiService.instance.service() },
) : ThreadGuiPreparedSessionLeaseService {
  override fun open(
    scope: CoroutineScope,
    request: ThreadGuiPreparedSessionRequest,
  ): StateFlow<PreparedSessionLease> {
    val lease = MutableStateFlow<PreparedSessionLease>(PreparedSessionLease.Starting)
    // UNDISPATCHED runs this body at once on the caller's thread until its first suspension, so
    // the open call starts before open returns.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        // Each Ready state replaces the lease and launches its own metadata collector, and earlier
        // collectors keep running.
        preparedSessionApi().open(request).collect { state ->
          when (state) {
            // still starting: the lease stays as it is
            ThreadGuiPreparedSessionState.Starting -> Unit
            is ThreadGuiPreparedSessionState.Failed -> lease.value = PreparedSessionLease.Failed(state.error)
            is ThreadGuiPreparedSessionState.Ready -> {
              val metadata = MutableStateFlow(state.ref.initialMetadata())
              // This is a child of the lease coroutine, so it is cancelled with it, and
              // collectMetadata catches its own failures so they never fail the lease.
              launch {
                collectMetadata(state.ref, metadata)
              }
              lease.value = PreparedSessionLease.Ready(
                ref = state.ref,
                preferencesSource = LiveThreadPreferencesSource(
                  ref = state.ref,
                  metadata = metadata.asStateFlow(),
                  api = threadGuiApi,
                ),
              )
            }
          }
        }
      }
      catch (error: CancellationException) {
        // Cancellation is rethrown so that stopping the scope is not reported as a Failed lease.
        throw error
      }
      catch (error: Throwable) {
        LOG.warn("the prepared session lease of ${request.route.targetId.value} failed", error)
        // Any other error, including one from obtaining the API, becomes INTERNAL_ERROR.
        lease.value = PreparedSessionLease.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    }
    return lease.asStateFlow()
  }

  private suspend fun collectMetadata(
    ref: ThreadGuiRef,
    metadata: MutableStateFlow<ThreadGuiSessionMetadata>,
  ) {
    try {
      threadGuiApi().events(ref).collect { event ->
        metadata.value = when (event) {
          is SessionProjectionUpdate.Snapshot -> event.value.projection.metadata.toSessionMetadata()
          is SessionProjectionUpdate.Change -> event.value.metadata.toSessionMetadata()
        }
      }
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      // After a failure the metadata flow keeps its last value and the lease stays Ready.
      LOG.warn("[${ref.threadId}] prepared session metadata stream failed", error)
    }
  }

  // This placeholder is used until the first event arrives: an empty title, Starting status and no
  // workspace root.
  private fun ThreadGuiRef.initialMetadata(): ThreadGuiSessionMetadata = ThreadGuiSessionMetadata(
    id = threadId,
    title = "",
    status = ThreadGuiStatus.Starting,
    workspaceRoot = null,
  )

  private companion object {
    private val LOG = logger<ThreadGuiPreparedSessionLeaseServiceImpl>()
  }
}

package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRuntimeLaunchOwnerAction
import com.intellij.air.shared.session.view.tui.AgentThreadTuiRuntimeLaunchOwnerRequest
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

/**
 * Keeps a backend runtime launch owner alive with periodic heartbeats once it is committed,
 * and releases it on request.
 */
@ApiStatus.Internal
class AgentThreadTuiRuntimeLaunchOwner(
  private val ownerId: String,
  private val updateOwner: suspend (AgentThreadTuiRuntimeLaunchOwnerRequest) -> Boolean = { request ->
    AgentThreadTuiBackendApi.getInstance().updateRuntimeLaunchOwner(request)
  },
  private val heartbeatInterval: Duration = RUNTIME_LAUNCH_OWNER_HEARTBEAT_INTERVAL,
  private val retryDelay: Duration = RUNTIME_LAUNCH_OWNER_RPC_RETRY_DELAY,
) {
  private enum class State {
    PREPARED,
    COMMITTED,
    RELEASED,
  }

  private val mutex = Mutex()

  private var state = State.PREPARED
  private var heartbeatJob: Job? = null

  /**
   * Transfers ownership of `ownerId` to the backend.
   *
   * @return `true` when ownership is committed, either by this call or by a previous successful
   * commit. Returns `false` when the owner was already released or the backend did not confirm the commit.
   */
  suspend fun commit(runtimeScope: CoroutineScope): Boolean {
    // The lock is held through the commit RPC and its retries, so a concurrent release waits, then
    // cancels the heartbeat started here.
    mutex.withLock {
      return when (state) {
        State.COMMITTED -> true
        State.RELEASED -> false
        State.PREPARED -> {
          // A null result, where every attempt threw, counts as not committed.
          val committed = updateWithRetry(AgentThreadTuiRuntimeLaunchOwnerAction.COMMIT) == true
          if (committed) {
            state = State.COMMITTED
            heartbeatJob = runtimeScope.launch { heartbeat() }
          }
          committed
        }
      }
    }
  }

  private suspend fun heartbeat() {
    while (true) {
      delay(heartbeatInterval)
      // Only an explicit rejection stops the loop; null from exhausted retries keeps heartbeating.
      if (updateWithRetry(AgentThreadTuiRuntimeLaunchOwnerAction.HEARTBEAT) == false) {
        // Stop sending heartbeats for an owner the backend rejects.
        LOG.warn("The backend refused the heartbeat of terminal runtime launch owner $ownerId; its launch resources will expire")
        return
      }
    }
  }

  /**
   * Stops local renewals and asks the backend to release this owner immediately.
   *
   * @return `true` if the backend accepted the release request.
   */
  suspend fun release(): Boolean {
    val currentHeartbeat = mutex.withLock {
      // Released is final even from PREPARED, so a later commit returns false.
      state = State.RELEASED
      heartbeatJob.also { heartbeatJob = null }
    }
    // The release request is sent even if nothing was ever committed.
    currentHeartbeat?.cancel()
    return updateWithRetry(AgentThreadTuiRuntimeLaunchOwnerAction.RELEASE) == true
  }

  private suspend fun updateWithRetry(action: AgentThreadTuiRuntimeLaunchOwnerAction): Boolean? {
    val request = AgentThreadTuiRuntimeLaunchOwnerRequest(ownerId = ownerId, action = action)
    // At most three attempts with two retryDelay waits; null only when all three throw.
    repeat(3) { attempt ->
      try {
        return updateOwner(request)
      }
      catch (t: Throwable) {
        // Cancellation propagates instead of being retried, so cancelling the heartbeat job stops
        // it.
        rethrowControlFlowException(t)
        if (attempt == 2) {
          LOG.warn("Failed to $action terminal runtime launch owner $ownerId", t)
        }
        else {
          LOG.debug("Failed to $action terminal runtime launch owner $ownerId; retrying", t)
          delay(retryDelay)
        }
      }
    }
    return null
  }
}

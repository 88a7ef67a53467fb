package com.intellij.air.acp.pool

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.ElicitationMode
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

internal class AcpAgentClient(
  private val key: AcpClientKey,
) {

  @Volatile
  private lateinit var state: State
  private val stateMutex: Mutex = Mutex()

  /**
   * Insertion order is kept, so peers are notified in registration order.
   */
  private val registry: LinkedHashMap<SessionId, LeaseRegistration> = LinkedHashMap()

  private val sessionCallbackSlots: LinkedHashMap<com.agentclientprotocol.model.SessionId, AcpClientSessionOperationsSlot> =
    LinkedHashMap()

  // Current authentication round: its success signal and the route used to present auth URLs.
  private var activeAuthRound: ActiveAuthRound? = null

  enum class State { Active, Quarantined, Closing, Closed }

  /**
   * Signal that the user has authenticated outside ACP. Completes the active auth round and fires
   * [AcpPoolSessionListener.onAuthCompleted] on every registered listener except the one belonging
   * to [initiatorThreadId]. Returns false if the client is not active.
   */
  suspend fun authenticationCompletedExternally(initiatorThreadId: SessionId? = null): Boolean {
    // When the client is active, peers are notified and true is returned even if no auth round is
    // in progress.
    val fired = stateMutex.withLock {
      if (state != State.Active) return@withLock false
      activeAuthRound?.success?.complete(Unit)
      true
    }
    if (!fired) return false
    notifyPeersAuthCompleted(initiatorThreadId, " (external)")
    return true
  }

  /**
   * Handle a session-less (global) `elicitation/create` request. Only URL-mode with an available
   * auth-URL route is honored; everything else is rejected with `Cancel`.
   */
  internal suspend fun handleGlobalElicitation(
    request: CreateElicitationRequest,
  ): CreateElicitationResponse {
    val mode = request.mode
    // Read the round and its route together under the lock, then show the URL outside it.
    val (hasAuthRound, urlRoute) = stateMutex.withLock {
      val round = activeAuthRound
      (round != null) to (round?.urlRoute ?: AcpAuthUrlRoute.Unavailable)
    }
    return when {
      // Accept is returned as soon as the URL is shown; it does not wait for the user to finish
      // authenticating.
      mode is ElicitationMode.Url && urlRoute is AcpAuthUrlRoute.Available -> {
        urlRoute.presenter.showUrl(request.message, mode.url)
        CreateElicitationResponse(ElicitationAction.Accept())
      }
      else -> {
        LOG.info(
          "client ${keyShort}: cancelling session-less elicitation from agent ${key.agentId.fullId} " +
            "(mode=${mode::class.simpleName}, authRound=$hasAuthRound, urlRoute=${urlRoute is AcpAuthUrlRoute.Available})"
        )
        CreateElicitationResponse(ElicitationAction.Cancel)
      }
    }
  }

  /**
   * Notify every registered session listener (except [initiatorThreadId] when non-null) that
   * authentication has completed. The [context] suffix is appended to the warning logged when a
   * listener throws.
   */
  private suspend fun notifyPeersAuthCompleted(initiatorThreadId: SessionId?, context: String) {
    // Copy the listeners under the lock and call them after releasing it, because the Mutex is not
    // reentrant and a listener that calls back into this client would otherwise deadlock.
    val peers = stateMutex.withLock {
      registry.values
        .map { it.listener }
        .filter { l -> l.threadId != initiatorThreadId }
    }
    for (l in peers) {
      try {
        l.onAuthCompleted()
      }
      catch (ce: CancellationException) {
        throw ce
      }
      catch (t: Throwable) {
        // A failing listener must not keep the others from being notified.
        LOG.warn(
          "client ${keyShort}: onAuthCompleted$context callback threw for thread=${l.threadId}",
          t
        )
      }
    }
  }

  /** All currently-registered threadIds. */
  suspend fun registrySnapshot(): List<SessionId> = stateMutex.withLock { registry.keys.toList() }

  /** True if any of the owned sessions has [acpSessionId] as its agent-side identifier. */
  suspend fun ownsAcpSession(acpSessionId: String): Boolean = stateMutex.withLock {
    // This is a linear scan over the agent-side ids by string value.
    sessionCallbackSlots.keys.any { it.value == acpSessionId }
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(AcpAgentClient::class.java)
  }
}

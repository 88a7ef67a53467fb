package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.intellij.air.backend.session.log.models.SessionId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AcpAgentClient(
  internal val client: Client,
  private val supervisorScope: CoroutineScope,
) {
  enum class State { Active, Quarantined, Closing, Closed }

  private val stateMutex = Mutex()

  @Volatile
  private var state: State = State.Active

  /**
   * Read and replaced only under stateMutex.
   */
  private var activeAuthRound: ActiveAuthRound? = null

  /**
   * Authentication round shared by every thread that authenticates while it is pending.
   *
   * This object is mutated under [stateMutex].
   *
   * @property urlRoute current auth URL route for the round; starts as the route of the thread
   * that created the round and is replaced by any later [AcpAuthUrlRoute.Available] route.
   */
  private class ActiveAuthRound(
    var urlRoute: AcpAuthUrlRoute,
  ) {
    /**
     * Number of times each thread has currently joined this round.
     */
    val participants: HashMap<SessionId?, Int> = HashMap()

    /**
     * The completion signal for this round, completed once the authentication succeeded.
     */
    val success: CompletableDeferred<Unit> = CompletableDeferred()
  }

  /**
   * Authenticates this client with the agent for the provided [authMethodId].
   *
   * @param authMethodId the agent auth method to use.
   * @param initiatorThreadId the current thread that initiated the authentication.
   * @param urlRoute the route attached to this authentication attempt.
   */
  private suspend fun authenticate(
    authMethodId: String,
    initiatorThreadId: SessionId?,
    urlRoute: AcpAuthUrlRoute,
  ) {
    supervisorScope {
      val round = joinAuthRound(initiatorThreadId, urlRoute)

      // UNDISPATCHED runs the request in this coroutine up to its first suspension, so it is
      // already sent before select starts waiting.
      val request = async(start = CoroutineStart.UNDISPATCHED) {
        agentRequest.pendingResponseWaiter {
          authRequest(authMethodId)
        }
      }
      try {
        // Either this request finishes first, or another participant completes the round.
        val completedHere = select<Boolean> {
          request.onAwait { true }
          round.success.onAwait { false }
        }
        if (!completedHere) return@supervisorScope

        // complete returns true only for the first caller. A participant whose own request also
        // finished later skips the peer notification.
        val firstSuccess = round.success.complete(Unit)
        if (firstSuccess) {
          notifyPeersAuthCompleted(
            initiatorThreadId = initiatorThreadId,
            context = "",
          )
        }
      } finally {
        // Cancels the request when another participant completed the round or when select threw.
        // Without this, supervisorScope would wait for the pending request before returning.
        request.cancel()
        // Leave the round even when this coroutine is being cancelled.
        withContext(NonCancellable) {
          leaveAuthRound(round, initiatorThreadId)
        }
      }
    }
  }

  /**
   * Joins or creates the shared authentication round.
   *
   * @param threadId the participant thread, or `null`.
   * @param urlRoute the current thread's URL route.
   * @return active round after the participant has been registered.
   * @throws IllegalStateException client is not active.
   */
  private suspend fun joinAuthRound(
    threadId: SessionId?,
    urlRoute: AcpAuthUrlRoute,
  ): ActiveAuthRound = stateMutex.withLock {
    // Throws IllegalStateException before registering anything, so a failed join leaves nothing to
    // undo.
    check(state == State.Active) {
      "cannot authenticate non-active client (state=$state)"
    }
    // Join the current round if it is still pending; otherwise create a new one.
    val round = activeAuthRound
      ?.takeUnless { it.success.isCompleted }
      ?: ActiveAuthRound(urlRoute).also { activeAuthRound = it }
    if (urlRoute is AcpAuthUrlRoute.Available) {
      round.urlRoute = urlRoute
    }

    // join the current round.
    round.participants[threadId] = (round.participants[threadId] ?: 0) + 1
    round
  }

  /**
   * Leaves the provided authentication round and finalizes it when it is no longer in use.
   *
   * @param round round returned from [AcpAgentClient.joinAuthRound].
   * @param threadId thread leaving the round, or `null`.
   * @throws IllegalStateException if no participant slot exists for [threadId].
   */
  private suspend fun leaveAuthRound(round: ActiveAuthRound, threadId: SessionId?) {
    stateMutex.withLock {
      val count = checkNotNull(round.participants[threadId]) {
        "authentication round participant underflow"
      }
      if (count == 1) {
        round.participants.remove(threadId)
      } else {
        round.participants[threadId] = count - 1
      }

      // If the thread owning the round's URL route has left, that route is no longer usable.
      val currentRoute = round.urlRoute
      // The route is dropped only when the owning thread's last join leaves, not on an earlier
      // nested leave.
      if (count == 1 &&
          currentRoute is AcpAuthUrlRoute.Available &&
          currentRoute.threadId == threadId
      ) {
        round.urlRoute = AcpAuthUrlRoute.Unavailable
      }

      // If we have run out of participants, we are done with this round.
      if (activeAuthRound === round && round.participants.isEmpty()) {
        activeAuthRound = null
      }
    }
  }

  /**
   * Route through which an auth URL can be requested.
   */
  private sealed interface AcpAuthUrlRoute {
    /** No thread is available to request an auth URL. */
    object Unavailable : AcpAuthUrlRoute

    /**
     * Thread that can request an auth URL.
     *
     * @property threadId identifier of the thread used by `loginWithUrl`.
     */
    data class Available(
      val threadId: SessionId,
    ) : AcpAuthUrlRoute
  }
}

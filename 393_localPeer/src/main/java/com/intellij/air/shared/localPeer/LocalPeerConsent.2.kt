package com.intellij.air.shared.localPeer

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Clock
import kotlin.time.ComparableTimeMark
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * The consent mechanism for local peers: the consent dialog, grant checks, and rate limiting.
 *
 * [decide] consults the [policy] and asks the [dialog]; grants kept only for this IDE run are held in [runGrants].
 *
 * ## Consent outcomes
 * These results of a dialog are passed to [LocalPeerConsentPolicy.dialogEnded]:
 * - [ALLOWED][LocalPeerConsentOutcome.ALLOWED] - the user allowed the client.
 * - [DENIED][LocalPeerConsentOutcome.DENIED] - the user denied the client.
 *    The denial cooldown starts, if [limits] are set.
 * - [TIMED_OUT][LocalPeerConsentOutcome.TIMED_OUT] - the user did not answer within the [timeout].
 *    The denial cooldown starts, if [limits] are set.
 * - [CLIENT_GONE][LocalPeerConsentOutcome.CLIENT_GONE] - the client disconnected while the dialog was shown.
 *    No denial cooldown starts.
 * - [CLOSED][LocalPeerConsentOutcome.CLOSED] - the user closed the dialog without an answer.
 *    The denial cooldown starts, if [limits] are set.
 *
 * After [ALLOWED][LocalPeerConsentOutcome.ALLOWED], the grant is kept in [runGrants] for this IDE run on an
 * `Allow once` answer, for a non-storable grant, or when the policy has no grant store; otherwise it is stored
 * via the [policy].
 *
 * @property policy The consent policy for the clients.
 * @property dialog Shows the dialog to the user for a [decide] call.
 * @property limits Optional rate limiting of the consent dialogs and the denial cooldown, see [LocalPeerConsentLimits].
 * @property timeout How long the [dialog] waits for the user's answer.
 * @property clock The clock for the grant timestamps. Inject a fake clock in tests.
 * @property timeSource The clock for the [limits] rate limiting and the denial cooldown.
 */
@ApiStatus.Internal
class LocalPeerConsent(
  private val policy: LocalPeerConsentPolicy,
  internal val dialog: LocalPeerConsentDialog,
  private val limits: LocalPeerConsentLimits? = null,
  private val timeout: Duration = 30.seconds,
  private val clock: Clock = Clock.System,
  private val timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic,
) {
  private val dialogMutex = Mutex()

  /**
   * The user's consents kept for this IDE run only, keyed by the policy's grant key.
   */
  private val runGrants = ConcurrentHashMap<String, LocalPeerRunGrant>()

  /**
   * The end of the denial cooldown per client key.
   *
   * An entry is dropped when it is read after its end.
   */
  private val deniedUntil = ConcurrentHashMap<String, ComparableTimeMark>()

  /** Sliding window dialog limiters per client key, see [limits]. */
  private val dialogLimiters = ConcurrentHashMap<String, SlidingWindowRateLimiter>()

  /**
   * The global dialog limiter for all clients, see [limits].
   *
   * It is reallocated, not reset, on [forgetDenials].
   */
  @Volatile
  private var totalDialogLimiter: SlidingWindowRateLimiter? = newTotalLimiter()

  /**
   * Decides the client's consent: through the [policy], the stored grants, [the run grants][runGrants],
   * or the consent [dialog], with the sliding-window [limits].
   *
   * @param peer The client asking for consent.
   * @param isConnected Checked before the dialog, while the user is at the dialog, and after the answer:
   *   once the client is gone, the client is denied.
   */
  suspend fun decide(peer: PeerIdentity, isConnected: () -> Boolean): LocalPeerConsentDecision {
    // Auto-allowed peers skip grants, the cooldown, the dialog and the rate limits.
    if (policy.autoAllows(peer)) return LocalPeerConsentDecision.ALLOWED

    val key = policy.grantKey(peer)
    val storable = policy.isStorable(peer)
    if (key != null) {
      if (key in runGrants) return LocalPeerConsentDecision.ALLOWED
      // Grant checks come before the cooldown check, so a granted client is allowed even during a
      // denial cooldown.
      if (storable && policy.storedGrants()?.has(key) == true) return LocalPeerConsentDecision.ALLOWED
    }
    val clientKey = policy.clientKey(peer)
    if (isDenied(clientKey)) return LocalPeerConsentDecision.DENIED_EARLIER

    // Ask only when possible and needed: the dialog must be available, the client connected,
    // and no other consent dialog shown.
    if (!dialog.isAvailable) return LocalPeerConsentDecision.UNAVAILABLE
    // A client gone before the dialog is denied without a cooldown.
    if (!isConnected()) return LocalPeerConsentDecision.DENIED
    // tryLock rather than lock: while any consent dialog is open, a second decide call returns
    // BUSY at once instead of queueing, so only one dialog is shown at a time across all clients.
    if (!dialogMutex.tryLock()) return LocalPeerConsentDecision.BUSY
    try {
      // The rate limits are checked only after the mutex is taken, so a call rejected as BUSY uses
      // no dialog slot.
      if (!acquireDialog(clientKey)) {
        LOG.info(
          "The ${policy.clientKind} ${peerClientName(peer)} is rate limited: " +
          "too many consent dialogs in ${limits?.dialogWindow}",
        )
        return LocalPeerConsentDecision.RATE_LIMITED
      }
      val outcome = ask(peer, storable, isConnected)
      // The policy hears the dialog's result even when the client leaves after an Allow answer and
      // the call still ends as DENIED.
      policy.dialogEnded(outcome.result)
      when (outcome.result) {
        LocalPeerConsentOutcome.ALLOWED -> Unit
        else -> {
          deny(peer, clientKey, outcome.result)
          return LocalPeerConsentDecision.DENIED
        }
      }
      // The client could have gone while the user was answering.
      if (!isConnected()) return LocalPeerConsentDecision.DENIED

      // An `Allow once` answer or a non-storable grant is kept only for this IDE run.
      val thisRunOnly = outcome.answer == LocalPeerConsentAnswer.ALLOW_ONCE || !storable
      if (key != null) {
        // ask() returns LocalPeerConsentOutcome.ALLOWED in case of the Allow or AllowOnce answer.
        val grantedAt = clock.now().toEpochMilliseconds()
        val store = policy.storedGrants()
        if (thisRunOnly || store == null) {
          // Keep in memory only, without writing to the policy's store.
          runGrants[key] = LocalPeerRunGrant(key, peer, grantedAt)
        }
        else {
          store.add(key, peer, grantedAt)
        }
      }
      val kept = when {
        // Without a grant key nothing is kept, so the client's next request shows the dialog
        // again.
        key == null -> "for this request, the client has no grant key"
        !storable -> "for this IDE run, its grant is not storable"
        thisRunOnly -> "for this IDE run"
        else -> "stored"
      }
      LOG.info("The user allowed the ${policy.clientKind} ${peerClientName(peer)}: $kept")
      return LocalPeerConsentDecision.ALLOWED
    }
    finally {
      // The mutex is released on every path, including a cancelled dialog or a failing store.
      dialogMutex.unlock()
    }
  }

  /** The Allow answers in memory only, for this IDE run. */
  fun runGrants(): List<LocalPeerRunGrant> = runGrants.values.toList()

  /**
   * Revokes the client's rights, both in memory and, via the policy, in the storage.
   *
   * It does not close already allowed connections.
   */
  fun revoke(key: String) {
    runGrants.remove(key)
    policy.storedGrants()?.remove(key)
  }

  /** Drops the memory-only Allow answers; after it the client has to ask again. */
  fun clearRunGrants() {
    runGrants.clear()
  }

  /** Drops the denial cooldowns, the per-client dialog limits, and the global one. */
  fun forgetDenials() {
    deniedUntil.clear()
    dialogLimiters.clear()
    // The @Volatile field makes the new limiter visible to later acquireDialog calls.
    totalDialogLimiter = newTotalLimiter()
  }

  private class Asked(
    val result: LocalPeerConsentOutcome,
    /** An [answer][LocalPeerConsentDialog.ask], or null when the client is gone, or the user has not answered. */
    val answer: LocalPeerConsentAnswer?,
  )

  /**
   * Asks the consent [dialog] within [timeout], cancelling it once the client is gone.
   *
   * The connection check runs concurrently with the dialog.
   */
  private suspend fun ask(
    peer: PeerIdentity,
    storable: Boolean,
    isConnected: () -> Boolean,
  ): Asked {
    var clientGone = false
    /**
     * On timeout the coroutineScope is cancelled together with the async dialog, and the result is
     * null.
     */
    val answer = withTimeoutOrNull(timeout) {
      coroutineScope {
        val asking = async { dialog.ask(peer, storable) }
        // Polls the connection every CLIENT_CHECK_INTERVAL until the dialog finishes or the client
        // is gone.
        while (asking.isActive && isConnected()) delay(CLIENT_CHECK_INTERVAL)
        if (asking.isActive) {
          // The client is gone while the dialog is still open: close it.
          clientGone = true
          asking.cancel()
          null
        }
        else {
          asking.await()
        }
      }
    }
    val result = when {
      // This must be checked before answer == null: a gone client also leaves the answer null, and
      // would otherwise be reported as TIMED_OUT and start a cooldown.
      clientGone -> LocalPeerConsentOutcome.CLIENT_GONE
      answer == null -> LocalPeerConsentOutcome.TIMED_OUT
      else -> when (answer) {
        LocalPeerConsentAnswer.ALLOW,
        LocalPeerConsentAnswer.ALLOW_ONCE,
        -> LocalPeerConsentOutcome.ALLOWED

        LocalPeerConsentAnswer.DENY -> LocalPeerConsentOutcome.DENIED
        LocalPeerConsentAnswer.CLOSED -> LocalPeerConsentOutcome.CLOSED
      }
    }
    return Asked(result, answer)
  }

  private fun deny(peer: PeerIdentity, clientKey: String, outcome: LocalPeerConsentOutcome) {
    if (limits == null || outcome == LocalPeerConsentOutcome.CLIENT_GONE) {
      LOG.info("The ${policy.clientKind} ${peerClientName(peer)} is denied: $outcome")
      return
    }
    // A later denial replaces the earlier end, so the cooldown always runs from the latest denial.
    val until = timeSource.markNow() + limits.denialCooldown
    deniedUntil[clientKey] = until
    LOG.info("The ${policy.clientKind} ${peerClientName(peer)} is denied for ${limits.denialCooldown}: $outcome")
  }

  private fun isDenied(clientKey: String): Boolean {
    val until = deniedUntil[clientKey] ?: return false
    if (until.hasPassedNow()) {
      // The two-argument remove drops the entry only if it still holds this expired mark, so a
      // newer cooldown written meanwhile by deny survives.
      deniedUntil.remove(clientKey, until)
      return false
    }
    return true
  }

  private fun acquireDialog(clientKey: String): Boolean {
    if (limits == null) return true
    // One limiter per client key; the entries are dropped only by forgetDenials.
    val limiter = dialogLimiters.computeIfAbsent(clientKey) {
      SlidingWindowRateLimiter(limits.dialogLimit, limits.dialogWindow, timeSource)
    }
    // The per-client limit is checked first; the global limit is consulted only if it passes.
    if (!limiter.tryAcquire()) return false
    val total = totalDialogLimiter
    if (total != null && !total.tryAcquire()) return false
    return true
  }

  private fun newTotalLimiter(): SlidingWindowRateLimiter? {
    val limits = this.limits ?: return null
    return SlidingWindowRateLimiter(limits.totalDialogLimit, limits.dialogWindow, timeSource)
  }
}

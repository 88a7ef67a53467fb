package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.air.shared.localPeer.LocalPeerConsentDecision
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.SlidingWindowRateLimiter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Handles a pair request and issues the pairing token.
 *
 * One request at a time goes from admission to reply: it is rate-limited,
 * passed through the [LocalPeerConsent] gate and, when allowed, given a token
 * as long as the connection is still alive. A request that arrives while
 * another one is in flight is rejected with `busy`.
 */
class PairingController(
  private val tokens: SessionTokenStore,
  private val consent: LocalPeerConsent,
  private val rateLimiter: SlidingWindowRateLimiter = SlidingWindowRateLimiter(
    maxTokens = 10,
    window = 60.toDuration(DurationUnit.SECONDS),
  ),
  private val maxPairingTokens: Int = 16,
  private val peerExit: PeerExitWatcher = ProcessPeerExitWatcher,
) {
  // Guards [inFlight]; at most one pairing goes through the consent gate at a time.
  private val gate = Any()
  /**
   * True from a successful tryAdmit until finishAdmit, and read or written only under gate.
   */
  private var inFlight = false

  /**
   * Processes a parsed pair request under the in-flight slot and returns the
   * resulting [PairReply].
   */
  suspend fun pair(
    hello: PairHello,
    peer: PeerIdentity,
    connectionAlive: () -> Boolean,
  ): PairReply {
    // Admit here too so direct callers keep the slot balanced.
    val rejected = tryAdmit()
    // A rejected request returns without finishAdmit because it never claimed the slot, and
    // releasing it would free another request's slot.
    if (rejected != null) return rejected
    return try {
      decide(peer, connectionAlive)
    }
    finally {
      finishAdmit()
    }
  }

  /**
   * The slice of work after the successful [tryAdmit]; the caller MUST call
   * [finishAdmit] after it (including on error/cancel).
   */
  internal suspend fun pairAdmitted(
    peer: PeerIdentity,
    connectionAlive: () -> Boolean,
  ): PairReply = decide(peer, connectionAlive)

  /** Drops every in-memory run-scope consent grant. */
  fun clearSessionGrants() = consent.clearRunGrants()

  /**
   * Does not touch the slot; the caller must already hold it from tryAdmit.
   */
  private suspend fun decide(
    peer: PeerIdentity,
    connectionAlive: () -> Boolean,
  ): PairReply {
    // A capacity guard before consent is asked: a fast no if the pairing
    // tokens are already saturated.
    if (tokens.count(SessionTokenKind.PAIRING) >= maxPairingTokens) {
      // This check comes before consent so the user is not prompted when issuance would fail
      // anyway; issue enforces the same cap again.
      return PairReply.busy()
    }
    // The when must cover every decision, so a new decision value fails to compile until it is
    // mapped.
    return when (consent.decide(peer, connectionAlive)) {
      LocalPeerConsentDecision.ALLOWED -> issueIfConnected(peer, connectionAlive)
      LocalPeerConsentDecision.DENIED,
      LocalPeerConsentDecision.DENIED_EARLIER -> PairReply.denied()
      LocalPeerConsentDecision.UNAVAILABLE -> PairReply.unavailable()
      LocalPeerConsentDecision.BUSY -> PairReply.busy()
      LocalPeerConsentDecision.RATE_LIMITED -> PairReply.rateLimited()
    }
  }

  /**
   * Claims the in-flight slot for a pairing request. Returns the rejection
   * [PairReply] ([rate-limited][PairReply.rateLimited] / [busy][PairReply.busy])
   * if the request must not proceed, or null if it may proceed **and the caller
   * must call [finishAdmit]**.
   */
  internal fun tryAdmit(): PairReply? {
    synchronized(gate) {
      // Busy is checked before the limiter, so requests that collide with the active one do not
      // use up its quota.
      if (inFlight) return PairReply.busy()
      // The rate limiter is consumed only by the request that really entered the gate.
      if (!rateLimiter.tryAcquire()) return PairReply.rateLimited()
      inFlight = true
      return null
    }
  }

  internal fun finishAdmit() {
    // Must follow exactly one successful tryAdmit; an extra call frees a slot held by another
    // request.
    synchronized(gate) { inFlight = false }
  }

  private fun issueIfConnected(
    peer: PeerIdentity,
    connectionAlive: () -> Boolean,
  ): PairReply {
    // Guards against a disconnect between the consent decision and issuance.
    if (!connectionAlive()) return PairReply.denied()
    // Null means the pairing cap is full, e.g. a sixteenth token issued since the earlier count.
    val token = tokens.issue(SessionTokenKind.PAIRING, maxPairingTokens) ?: return PairReply.busy()
    // One more liveness check after issuance, so a connection that dropped
    // meanwhile does not keep a working token.
    if (!connectionAlive()) {
      tokens.revoke(token)
      return PairReply.denied()
    }
    // Revoke the token when the pairing peer process exits.
    if (peer.grantable && peer.pid > 0) {
      val pid = peer.pid
      peerExit.onExit(pid) { tokens.revoke(token) }
    }
    return PairReply.allowed(token)
  }

}

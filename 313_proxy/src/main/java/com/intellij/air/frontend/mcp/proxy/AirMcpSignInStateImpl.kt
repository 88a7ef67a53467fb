/*
 * Keeps sign-in facts per resource in one table guarded by a single lock, and every fact method
 * ends in update, which runs a transform under that lock, adds the reporting server id, writes
 * hasTokens changes to the store and republishes entries. OAuth challenges sit in a separate
 * concurrent map outside the lock. The table is built lazily, with each resource in the store's
 * signedIn set seeded as having tokens. needSignIn wraps update so the listener hears only a move
 * into NeedsSignIn, and challenge returns whatever unauthorized or signInDetected stored last.
 */
package com.intellij.air.frontend.mcp.proxy

import com.intellij.air.frontend.mcp.proxy.oauth.AirMcpOAuthChallenge
import com.intellij.air.shared.mcp.AirMcpServerId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-resource sign-in facts, published as [AirMcpSignInEntry] summaries.
 *
 * @param signInNeeded notified when a resource turns to needing sign-in.
 * @param store        the persisted `signedIn` set (`AirMcpSignInStore`);
 *                     consulted lazily and written on a `hasTokens` edge.
 */
internal class AirMcpSignInStateImpl(
  private val signInNeeded: AirMcpSignInNeededListener,
  store: () -> AirMcpSignInStore,
) : AirMcpSignInState {

  /**
   * The default listener publishes synchronously on the application message bus, and the store is
   * looked up as a service only when first needed.
   */
  constructor() : this(
    AirMcpSignInNeededListener { resource ->
      ApplicationManager.getApplication().messageBus.syncPublisher(AirMcpSignInNeededListener.TOPIC).signInNeeded(resource)
    },
    { service<AirMcpSignInStore>() },
  )

  private val store: AirMcpSignInStore by lazy(store)

  /**
   * The first read of entries forces the table and therefore the store lookup.
   */
  override val entries: StateFlow<Map<String, AirMcpSignInEntry>> by lazy {
    table.entries.asStateFlow()
  }

  /**
   * With signedIn = {"a"}, the table starts as {"a" -> facts with hasTokens = true}; any other
   * resource is absent and reads as default facts.
   */
  private val table: AirMcpSignInFactsTable by lazy {
    AirMcpSignInFactsTable(
      this.store.signedIn.associateWithTo(HashMap<String, AirMcpSignInFacts>()) { AirMcpSignInFacts(hasTokens = true) }
    )
  }

  /**
   * The challenge is written before update runs, so challenge() can return it while entries still
   * shows the older status.
   */
  private val challenges = ConcurrentHashMap<String, AirMcpOAuthChallenge>()

  // Makes the read-modify-write in [update] atomic.
  private val lock = Any()

  override fun challenge(resource: String): AirMcpOAuthChallenge? = challenges[resource]

  override fun hasTokens(resource: String): Boolean = factsOf(resource).hasTokens

  /**
   * A resource with tokens never blocks upstream, whatever status was observed.
   */
  override fun blocksUpstream(resource: String): Boolean {
    val current = factsOf(resource)
    return !current.hasTokens && blocksUpstream(current.observed)
  }

  // Tunnel-health facts

  override fun unauthorized(resource: String, serverId: AirMcpServerId, challenge: AirMcpOAuthChallenge) {
    challenges[resource] = challenge
    // The identity block changes only observed, which needSignIn forces to NeedsSignIn.
    needSignIn(resource, serverId) { it }
  }

  override fun signInDetected(resource: String, serverId: AirMcpServerId, challenge: AirMcpOAuthChallenge) {
    challenges[resource] = challenge
    reportReachability(resource, serverId, AirMcpSignInStatus.NeedsSignIn())
  }

  override fun unreachable(resource: String, serverId: AirMcpServerId, message: String) {
    reportReachability(resource, serverId, AirMcpSignInStatus.Unreachable(message))
  }

  override fun agentRequestBlocked(resource: String) {
    // This checks the published snapshot instead of the table under the lock, and notifies again
    // only while the resource already shows NeedsSignIn.
    if (entries.value[resource]?.status is AirMcpSignInStatus.NeedsSignIn) {
      signInNeeded.signInNeeded(resource)
    }
  }

  override fun tokensLost(resource: String) {
    // A null server id leaves serverIds as they are.
    needSignIn(resource, null) { it.copy(hasTokens = false) }
  }

  override fun served(resource: String, serverId: AirMcpServerId) {
    reportReachability(resource, serverId, AirMcpSignInStatus.NoSignInNeeded)
  }

  override fun configurationRejected(resource: String, serverId: AirMcpServerId) {
    reportReachability(resource, serverId, AirMcpSignInStatus.ConfigurationRejected)
  }

  // Sign-in facts

  override fun signInStarted(resource: String): Boolean {
    var started = false
    // The block runs under the lock, so of two concurrent callers only one sees signingIn false
    // and gets true back.
    update(resource, null) { current ->
      if (current.signingIn) return@update current  // already in flight — coalesce
      started = true
      current.copy(signingIn = true)
    }
    return started
  }

  override fun signInEnded(resource: String) {
    update(resource, null) { it.copy(signingIn = false) }
  }

  override fun signInFailed(resource: String, error: String, blocking: Boolean) {
    update(resource, null) {
      // The checks run in order: an observed status that does not block upstream gives
      // SignInUnavailable, even when blocking is true.
      it.copy(
        observed = when {
          // Nothing observed blocks upstream: sign-in is reported as unavailable.
          !blocksUpstream(it.observed) -> AirMcpSignInStatus.SignInUnavailable(error)
          // A blocking failure is a problem; otherwise sign-in is still needed.
          blocking -> AirMcpSignInStatus.Problem(error)
          else -> AirMcpSignInStatus.NeedsSignIn(error)
        }
      )
    }
  }

  override fun signedIn(resource: String) {
    update(resource, null) { it.copy(hasTokens = true, observed = null) }
  }

  override fun signInNotNeeded(resource: String) {
    update(resource, null) { it.copy(observed = AirMcpSignInStatus.NoSignInNeeded) }
  }

  override fun signedOut(resource: String) {
    update(resource, null) { it.copy(hasTokens = false, observed = null) }
  }

  /**
   * Unknown resources get default facts without being added to the table.
   */
  private fun factsOf(resource: String): AirMcpSignInFacts = synchronized(lock) { table.byResource[resource] } ?: AirMcpSignInFacts()

  /**
   * Marks [resource] as needing sign-in (keeping an already observed `NeedsSignIn`);
   * `signInNeeded` fires only on a transition to "needs sign-in".
   */
  private fun needSignIn(resource: String, serverId: AirMcpServerId?, block: (AirMcpSignInFacts) -> AirMcpSignInFacts) {
    // If observed was Unreachable, it becomes NeedsSignIn() and the listener fires; if it was
    // already NeedsSignIn(error), that instance and its message are kept.
    val (beforeStatus, afterStatus) = update(resource, serverId) { current ->
      block(current).copy(
        observed = current.observed as? AirMcpSignInStatus.NeedsSignIn ?: AirMcpSignInStatus.NeedsSignIn()
      )
    }
    if (beforeStatus !is AirMcpSignInStatus.NeedsSignIn && afterStatus is AirMcpSignInStatus.NeedsSignIn) {
      signInNeeded.signInNeeded(resource)
    }
  }

  /** An `Unreachable` report doesn't override an observed status that blocks upstream. */
  private fun reportReachability(resource: String, serverId: AirMcpServerId, observed: AirMcpSignInStatus) {
    update(resource, serverId) { current ->
      if (observed is AirMcpSignInStatus.Unreachable && blocksUpstream(current.observed)) current
      else current.copy(observed = observed)
    }
  }

  /** Applies [block] to the facts of [resource] and returns the status before and after. */
  private fun update(
    resource: String,
    serverId: AirMcpServerId?,
    block: (AirMcpSignInFacts) -> AirMcpSignInFacts,
  ): Pair<AirMcpSignInStatus, AirMcpSignInStatus> {
    // The table is read before taking the lock, so its lazy setup, which reads the store, happens
    // outside the lock.
    val table = this.table
    return synchronized(lock) {
      val before = table.byResource[resource] ?: AirMcpSignInFacts()
      // Server ids build up over reports; a null id adds nothing.
      val after = block(before).let { it.copy(serverIds = it.serverIds + listOfNotNull(serverId)) }
      table.byResource[resource] = after
      // The store is written only when hasTokens flips, not on every update.
      if (after.hasTokens != before.hasTokens) store.setSignedIn(resource, after.hasTokens)
      // The whole view is republished after every update, even when the block returns the facts
      // unchanged.
      table.entries.value = entriesView(table.byResource)
      before.status to after.status
    }
  }
}

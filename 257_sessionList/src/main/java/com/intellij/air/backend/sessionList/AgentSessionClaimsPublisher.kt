/*
 * Turns provider states and session claims into one publication per workspace and agent, and hands
 * the changed ones to the sink. Every change in the claims, states or extra changes flow queues a
 * null request. A single loop drains the requests and rebuilds all publications. It compares each
 * one with the last published one and holds loading or refreshing back until the loading delay has
 * passed. send then merges publications that are still waiting and starts a lane job to deliver
 * them. published and loadingTimers are touched only from that loop, while the concurrent sets,
 * waiting and laneRuns are shared with lane jobs, timers and callers of republish.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionListCoverage
import com.intellij.air.shared.core.concurrency.SessionStateLoopRegistry
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentSessionClaimsPublisher>()

/**
 * Publishes the session row claims of every shown workspace to the [AgentSessionClaimsSink], one publication per agent.
 */
@ApiStatus.Internal
class AgentSessionClaimsPublisher(
  private val scope: CoroutineScope,
  private val claims: AgentSessionClaimsState,
  private val states: StateFlow<AgentSessionProviderStates>,
  private val knownWorkspaces: () -> Set<SessionWorkspaceId>,
  /** Any further changes that require recomputing the publications. */
  changes: Flow<Unit>,
  private val sink: AgentSessionClaimsSink,
  private val loadingDelay: Duration,
  private val confirmationOnlyWorkspaces: () -> Set<SessionWorkspaceId> = { emptySet() },
  private val awaitsRead: (SessionWorkspaceId, AgentId) -> Boolean = { _, _ -> true },
) {
  // Last publication handed to send per key; a key missing here counts as new, so it is sent with
  // rowsChanged set.
  private val published = HashMap<AgentPublicationKey, AgentSessionAgentPublication>()
  // At most one active delay job per key; it is cancelled when the key disappears or is neither
  // loading nor refreshing.
  private val loadingTimers = HashMap<AgentPublicationKey, Job>()
  /** Keys whose loading delay has elapsed, so their loading state may be published. */
  private val loadingDue = ConcurrentHashMap.newKeySet<AgentPublicationKey>()

  // A null element only asks for a recomputation; a deferred is completed once the publisher is idle.
  private val requests = Channel<CompletableDeferred<Unit>?>(capacity = Channel.UNLIMITED)

  // One lane per agent and workspace, so that a slow sink call does not hold up the others.
  private val lanes = SessionStateLoopRegistry<AgentPublicationKey>(
    scope = scope,
    name = { key -> "Session rows of ${key.agentId.value} in ${key.workspace.value}" },
    shutdown = { CancellationException("The publisher of the session row claims is shut down") },
  )
  // The latest publication per key that a lane has not picked up yet.
  internal val waiting = ConcurrentHashMap<AgentPublicationKey, WaitingPublication>()
  // Lane jobs launched by send and not yet finished; awaitIdle waiters are held while this is
  // above zero.
  private val laneRuns = AtomicInteger()
  // Keys passed to republish; each is consumed by the next publishChanges round, or dropped if the
  // key is not built then.
  private val republishRequested = ConcurrentHashMap.newKeySet<AgentPublicationKey>()
  @Volatile private var republishAll = false

  init {
    scope.launch {
      // The emitted values are discarded; only the fact that something changed matters.
      merge(
        claims.claims.map { }, claims.superseded.map { }, claims.unlisted.map { },
        claims.coverageChanges.map { }, claims.listingChanges.map { },
        states.map { }, changes,
      ).collect {
        // On the unlimited channel this fails only once the channel is closed.
        requests.trySend(null)
      }
    }
    scope.launch {
      publishOnRequest()
    }.invokeOnCompletion {
      // Once the loop has ended, later awaitIdle calls return at once and queued ones are released.
      requests.close()
      // Buffered elements can still be received after close, so this drains the queue until
      // tryReceive fails.
      while (true) {
        val next = requests.tryReceive()
        if (!next.isSuccess) break
        next.getOrNull()?.complete(Unit)
      }
    }
  }

  /** Forces the next publication of the agent's rows in the workspace. */
  fun republish(workspace: SessionWorkspaceId, agentId: AgentId) {
    // The key goes into the set before the request is sent, so the round that request starts will
    // see it.
    republishRequested.add(AgentPublicationKey(workspace, agentId))
    requests.trySend(null)
  }

  /** Forces the next publication of all rows. */
  fun republishAll() {
    republishAll = true
    requests.trySend(null)
  }

  /**
   * Suspends until the publisher has processed the pending changes and no publication is in flight.
   */
  suspend fun awaitIdle() {
    val published = CompletableDeferred<Unit>()
    // If the loop has ended and the channel is closed, trySend fails and this returns without
    // waiting.
    if (requests.trySend(published).isSuccess) published.await()
  }

  private suspend fun publishOnRequest() {
    val waiters = mutableListOf<CompletableDeferred<Unit>>()
    try {
      while (true) {
        // Blocks for one request, then drains the rest, so a burst of changes costs a single
        // round.
        requests.receive()?.let { waiters.add(it) }
        while (true) {
          val next = requests.tryReceive()
          if (!next.isSuccess) break
          next.getOrNull()?.let { waiters.add(it) }
        }
        try {
          publishChanges()
          // Waiters are released only once nothing is left to publish.
          if (republishAll || republishRequested.isNotEmpty() || laneRuns.get() > 0) continue
        }
        catch (e: Throwable) {
          rethrowControlFlowException(e)
          // After a failure the waiters are still released below, so awaitIdle does not hang on a
          // broken round.
          LOG.error("Failed to publish the session row claims", e)
        }
        waiters.forEach { it.complete(Unit) }
        waiters.clear()
      }
    }
    finally {
      // Waiters collected but not yet released when the loop is cancelled are completed here.
      waiters.forEach { it.complete(Unit) }
    }
  }

  private suspend fun publishChanges() {
    if (republishAll) {
      republishAll = false
      // With published empty, every key has no previous publication and is sent again with
      // rowsChanged true.
      published.clear()
    }
    val publications = buildPublications()
    // Keys that are no longer built are forgotten without a final send, and their timers and due
    // marks are dropped too.
    published.keys.retainAll(publications.keys)
    republishRequested.retainAll(publications.keys)
    loadingTimers.keys.filter { it !in publications }.forEach { key -> loadingTimers.remove(key)?.cancel() }
    loadingDue.retainAll(publications.keys)
    publications.forEach { (key, fresh) ->
      val demanded = republishRequested.remove(key)
      var next = fresh
      // Loading that is not yet due publishes nothing, so the previous publication stays visible
      // until the timer fires and a later round finds the key in loadingDue.
      if (next.loading) {
        // The loading state is published once and only after the loading delay.
        if (published[key]?.loading == true && !demanded) return@forEach
        if (key !in loadingDue && loadingDelay.isPositive()) {
          scheduleLoading(key)
          return@forEach
        }
      }
      else if (next.refreshing) {
        // Refreshing is shown only after the loading delay.
        if (key !in loadingDue && loadingDelay.isPositive()) {
          scheduleLoading(key)
          // Until the delay has passed, the other changes are still published, but refreshing is
          // reported as false.
          next = next.copy(refreshing = false)
        }
      }
      else {
        // Clearing the due mark means the next loading or refreshing phase waits the full delay
        // again.
        loadingTimers.remove(key)?.cancel()
        loadingDue.remove(key)
      }
      val prev = published[key]
      // Publications equal after withoutReadStarts are skipped when fully equal, or when
      // awaitsRead is false for this workspace and agent.
      if (!demanded && prev?.withoutReadStarts() == next.withoutReadStarts() &&
          (prev == next || !awaitsRead(key.workspace, key.agentId))) {
        return@forEach
      }
      // rowsChanged ignores refreshing and what withoutReadStarts strips. For example, going from
      // refreshing true to false with nothing else different sends rowsChanged false.
      val rowsChanged = demanded || prev == null || prev.loading || prev.copy(refreshing = false).withoutReadStarts() != next.copy(refreshing = false).withoutReadStarts()
      published[key] = next
      send(key, next, rowsChanged)
    }
  }

  private fun send(key: AgentPublicationKey, publication: AgentSessionAgentPublication, rowsChanged: Boolean) {
    // A publication the lane has not picked up yet is replaced by the newer one.
    var newFlight = false
    // The update is atomic, and rowsChanged is ORed, so replacing a waiting publication never
    // loses a pending rows change.
    waiting.compute(key) { _, prev ->
      newFlight = prev == null
      WaitingPublication(publication, rowsChanged || prev?.rowsChanged == true)
    }
    // A lane job is already pending for this key and will pick up the newest publication.
    if (!newFlight) return
    // The counter is raised before launch, so the publish loop cannot treat itself as idle before
    // this job runs.
    laneRuns.incrementAndGet()
    scope.launch {
      try {
        lanes.state(key) {
          // Removing the entry when the lane picks it up lets a later send start a fresh job.
          waiting.remove(key)?.let { sink.publish(it.publication, it.rowsChanged) }
        }
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Failed to publish the session rows of ${key.agentId.value} in ${key.workspace.value}", e)
      }
      finally {
        laneRuns.decrementAndGet()
        // Wakes the loop so it can check again whether waiters may be released.
        requests.trySend(null)
      }
    }
  }

  private fun scheduleLoading(key: AgentPublicationKey) {
    // An active timer is kept, so repeated rounds do not restart the delay.
    if (loadingTimers[key]?.isActive == true) return
    loadingTimers[key] = scope.launch {
      delay(loadingDelay)
      loadingDue.add(key)
      requests.trySend(null)
    }
  }

  internal class WaitingPublication(val publication: AgentSessionAgentPublication, val rowsChanged: Boolean)

  internal data class AgentPublicationKey(val workspace: SessionWorkspaceId, val agentId: AgentId)

  private fun buildPublications(): Map<AgentPublicationKey, AgentSessionAgentPublication> {
    val current = states.value
    /**
     * Without a selection nothing is built, so publishChanges forgets all keys and cancels every
     * timer.
     */
    val selection = current.selection ?: return emptyMap()
    val confirmationOnly = current.shown.intersect(confirmationOnlyWorkspaces())
    /**
     * Only shown workspaces are used: those that are also known, plus those that are
     * confirmation-only.
     */
    val targets = (current.shown.intersect(knownWorkspaces())) + confirmationOnly
    if (targets.isEmpty()) return emptyMap()
    val allClaims = claims.claims.value
    val allSuperseded = claims.superseded.value
    val allUnlisted = claims.unlisted.value
    val result = LinkedHashMap<AgentPublicationKey, AgentSessionAgentPublication>()
    for (workspace in targets) {
      val claimsByProvider = HashMap<AgentId, MutableMap<AgentSessionRowProviderId, MutableSet<AgentSessionVisibleClaim>>>()
      // Claims are grouped by agent and then by provider, keeping their order.
      allClaims[workspace].orEmpty().values.forEach { claim ->
        claimsByProvider
          .getOrPut(claim.agentId) { linkedMapOf() }
          .getOrPut(claim.providerId) { linkedSetOf() }
          .add(claim)
      }
      val superseded = allSuperseded[workspace].orEmpty()
      // Agents that have claims but are not in the selection still get a publication.
      for (agentId in selection.agents.keys + claimsByProvider.keys) {
        val agentSelection = selection.agents[agentId]
        val selectedProviders = agentSelection?.selected.orEmpty()
        val alwaysConnected = agentSelection?.alwaysConnected.orEmpty()
        val providerClaims = claimsByProvider[agentId].orEmpty()
        val providers = linkedSetOf<AgentSessionProviderPublication>()
        for (providerId in (selectedProviders + providerClaims.keys)) {
          val observation = current.observations[AgentSessionSubscription(providerId, workspace)]
          providers.add(AgentSessionProviderPublication(
            providerId = providerId,
            rows = providerClaims[providerId].orEmpty(),
            listed = observation?.listed == true,
            failure = observation?.failure,
            listedReadStartedAt = claims.listedReadStartedAt(workspace, providerId),
            kind = selection.kindOf(providerId) ?: claims.claimedKind(workspace, providerId),
            listedCoverage = claims.listedCoverage(workspace, providerId) is AgentSessionListCoverage.Prefix,
          ))
        }
        val selectionWaiting = agentSelection?.reason == AgentSessionSelectionReason.WAITING
        // Always-connected providers are not waited for; a provider without an observation counts as reading.
        val reading = selectionWaiting || (selectedProviders - alwaysConnected).any { provider ->
          current.observations[AgentSessionSubscription(provider, workspace)]?.reading != false
        }
        // Loading only while no other provider has rows or a failure to show.
        val loading = reading && providers.none {
          it.providerId !in alwaysConnected && (it.rows.isNotEmpty() || it.failure != null)
        }
        val refreshing = !loading && (selectedProviders - alwaysConnected).any {
          current.observations[AgentSessionSubscription(it, workspace)]?.refreshing == true
        }
        val key = AgentPublicationKey(workspace, agentId)
        // While loading, the providers, superseded and unlisted sets are emptied. Unlisted keeps
        // only the session ids mapped to this agent, and superseded applies to the whole
        // workspace.
        result[key] = AgentSessionAgentPublication(
          workspace = workspace,
          agentId = agentId,
          loading = loading,
          providers = if (loading) emptySet() else providers,
          supersededAvailableSessionIds = if (loading) emptySet() else superseded,
          unlistedSessionIds = if (loading) emptySet()
          else allUnlisted[workspace].orEmpty().filterValues { it == agentId }.keys,
          refreshing = refreshing,
          confirmationOnly = workspace in confirmationOnly,
        )
      }
    }
    return result
  }
}

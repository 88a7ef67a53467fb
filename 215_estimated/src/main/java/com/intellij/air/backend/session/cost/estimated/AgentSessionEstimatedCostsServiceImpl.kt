/*
 * Keeps an estimated cost per local session in a keyed channel store and fills it in only while
 * the cost policy is enabled. Callers record session versions through seen and drop sessions
 * through forget, and the reaction registered with the store calls estimatePending.
 * estimatePending resolves a shared pricing revision, reprices the records, batches the stale ones
 * per estimator and writes the results back. Turning the policy off clears every record. The
 * policy flag and the revision are checked again after each suspension, so results from a disabled
 * policy or an old revision are dropped.
 */
package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.channel.ChannelReaction
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.channel.ChannelUpdate
import com.intellij.air.shared.session.channel.KeyedChange
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AgentSessionEstimatedCostsServiceImpl @NonInjectable constructor(
  private val scope: CoroutineScope,
  private val costPolicy: AgentEstimatedCostPolicy,
  private val identities: () -> SessionIdentityRegistryService,
  publishInline: Boolean,
) : AgentSessionEstimatedCostsService {
  /**
   * The policy is fetched once here, but the identity registry is looked up through the lambda on
   * every estimatePending call.
   */
  @Suppress("unused")
  constructor(scope: CoroutineScope) : this(
    scope,
    service(),
    { service() },
    publishInline = false,
  )

  /**
   * Guards the one-time resolution of pricingRevision, which stays null until estimatePending
   * first gets past its early returns.
   */
  private val pricingRevisionLock = Mutex()
  private var pricingRevision: StateFlow<Int>? = null

  private val store = ChannelStore<LocalSessionIdentity, SessionCostEstimateRecord, SessionCostEstimateAction, Unit>(
    scope = scope,
    reduce = ::reduceSessionCostEstimate,
    reactions = listOf(EstimateReaction()),
    logger = { message, error -> LOG.warn(message, error) },
    publishInline = publishInline,
  )

  init {
    // UNDISPATCHED starts collecting before init returns. collectLatest cancels an estimatePending
    // or clear still running when the flag flips.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      costPolicy.isEnabled().collectLatest { enabled ->
        if (enabled) estimatePending() else clear()
      }
    }
  }

  suspend fun seen(rows: Map<LocalSessionIdentity, AgentSessionEstimateVersion>) {
    if (rows.isEmpty() || !costPolicy.isEnabled().value) return
    store.write {
      // Checked again inside the write because the policy may have been turned off while waiting
      // for the store, which would bring back records just cleared.
      if (costPolicy.isEnabled().value) {
        for ((session, version) in rows) dispatch(session, SessionCostEstimateAction.Seen(version))
      }
    }
  }

  suspend fun forget(sessions: Set<LocalSessionIdentity>) {
    if (sessions.isEmpty()) return
    store.write {
      for (session in sessions) dispatch(session, SessionCostEstimateAction.Forget)
    }
  }

  override fun observe(): Flow<AgentSessionCostEstimatesChange> = store.observeAll().map {
    when (it) {
      is ChannelUpdate.Snapshot -> AgentSessionCostEstimatesChange.Snapshot(costs(it.state.orEmpty()))
      is ChannelUpdate.Change -> AgentSessionCostEstimatesChange.Change(it.delta.key, it.delta.delta?.cost)
    }
  }

  internal suspend fun clear() {
    // Keys are taken before the write, so sessions added in between are not cleared here.
    val sessions = store.states().orEmpty().keys.toList()
    if (sessions.isEmpty()) return
    store.write {
      for (session in sessions) dispatch(session, SessionCostEstimateAction.Clear)
    }
  }

  internal suspend fun estimatePending() {
    if (!costPolicy.isEnabled().value) return

    val initialRecords = store.states().orEmpty()
    // all() is true on an empty store, so nothing is resolved then. For example, a record at
    // version 2 estimated at version 1 fails the check and goes on.
    if (initialRecords.values.all { it.estimatedVersion == it.version && it.pricingRevision != null }) return

    val revisions = resolvePricingRevision()
    if (!costPolicy.isEnabled().value) return

    val revision = revisions.value
    reprice(revision)
    // If the revision moved during reprice, this pass stops and the collector reprices with the
    // newer value.
    if (!costPolicy.isEnabled().value || revisions.value != revision) return

    // Records not yet estimated for their current version under the current pricing revision.
    val records = store.states().orEmpty()
      .filterValues { it.estimatedVersion != it.version || it.pricingRevision != revision }
    if (records.isEmpty()) return

    // Only the first estimator in extension order serves a namespace; later ones for the same
    // namespace are ignored.
    val estimatorsByNamespace = LinkedHashMap<AgentSessionNamespaceId, AgentSessionCostEstimator>()
    for (estimator in AgentSessionCostEstimator.EP_NAME.extensionList) {
      for (namespaceId in estimator.namespaceIds) {
        estimatorsByNamespace.putIfAbsent(namespaceId, estimator)
      }
    }

    val pendingByEstimator = LinkedHashMap<AgentSessionCostEstimator, MutableList<PendingEstimate>>()
    val registry = identities()
    for ((session, record) in records) {
      // Sessions with no registry identity or no matching estimator are skipped and stay pending
      // for a later pass.
      val identity = registry.get(session)?.currentAgentIdentity ?: continue
      val estimator = estimatorsByNamespace[identity.namespaceId] ?: continue
      pendingByEstimator.getOrPut(estimator, ::mutableListOf).add(PendingEstimate(session, record.version, identity))
    }

    for ((estimator, pending) in pendingByEstimator) {
      val estimated = try {
        // One batched call per estimator. A session whose identity is missing from the result map
        // is written with a null cost.
        estimator.estimate(pending.map { AgentSessionEstimateTarget(it.identity, it.version.updatedAt) })
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation propagate. Any other failure skips only
        // this estimator's batch, leaving its records pending.
        rethrowControlFlowException(error)
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Failed to estimate ${pending.size} session costs of ${estimator.namespaceIds.joinToString { it.value }}",
            error,
          )
        }
        continue
      }

      // Checked before the write and again inside it, since estimate suspends and the write may
      // wait.
      if (!costPolicy.isEnabled().value || revisions.value != revision) return
      store.write {
        if (costPolicy.isEnabled().value && revisions.value == revision) {
          for (pending in pending) {
            dispatch(pending.session, SessionCostEstimateAction.Estimated(pending.version, revision, estimated[pending.identity]))
          }
        }
      }
    }
  }

  /**
   * The lock makes sure only one revision flow is resolved and only one collector is launched. A
   * StateFlow replays its current value, so the collector reprices once right away.
   */
  private suspend fun resolvePricingRevision(): StateFlow<Int> = pricingRevisionLock.withLock {
    pricingRevision ?: AgentThreadUsageCostCalculators.resolvePricingRevision().also {
      pricingRevision = it
      scope.launch { it.collect(::reprice) }
    }
  }

  internal suspend fun reprice(revision: Int) {
    if (!costPolicy.isEnabled().value) return
    val sessions = store.states().orEmpty().keys.toList()
    if (sessions.isEmpty()) return
    store.write {
      if (costPolicy.isEnabled().value) {
        for (session in sessions) dispatch(session, SessionCostEstimateAction.Reprice(revision))
      }
    }
  }

  /**
   * Runs a full estimatePending for any store change, whatever the changed key.
   */
  private inner class EstimateReaction : ChannelReaction<LocalSessionIdentity, SessionCostEstimateRecord> {
    override suspend fun changed(change: KeyedChange<LocalSessionIdentity, SessionCostEstimateRecord, SessionCostEstimateRecord>) {
      estimatePending()
    }
  }
}

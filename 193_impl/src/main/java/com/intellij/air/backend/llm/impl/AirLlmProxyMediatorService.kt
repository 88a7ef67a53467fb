/*
 * Brokers LLM proxy setup between backend callers and a frontend that serves them. Callers add
 * configuration and lease requests to two mutex-guarded maps, and each change republishes a
 * snapshot list into a state flow that the frontend collects. The frontend answers through
 * publishConfiguration, respond and publishAccessState, which complete or update the waiting
 * entries. Each IDE feature has its own demand flag and published proxy info. While any request is
 * pending and no frontend collection is active, a background loop broadcasts a topic at a fixed
 * interval.
 */
package com.intellij.air.backend.llm.impl

import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AIR_LLM_PROXY_REQUESTED_TOPIC
import com.intellij.air.shared.llm.AirIdeFeature
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationRequest
import com.intellij.air.shared.llm.AirLlmProxyConfigurationRequestId
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.air.shared.llm.AirLlmProxyLeaseId
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyRequested
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.components.Service
import com.intellij.platform.rpc.topics.broadcast
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The primary constructor is private and takes the announce interval and announcer as parameters;
 * the public secondary constructor takes only the scope and supplies the interval constant and the
 * topic broadcast.
 */
@Service(Service.Level.APP)
internal class AirLlmProxyMediatorService private constructor(
    cs: CoroutineScope,
    private val announceInterval: kotlin.time.Duration,
    private val announceRequests: () -> Unit,
) {
  /**
   * Guards both maps; the publish*Locked helpers read the maps and must run while this lock is
   * held.
   */
  private val mutex: Mutex = Mutex()

  /**
   * Insertion-ordered, so the published list keeps requests in the order callers made them.
   */
  private val configurationRequests: LinkedHashMap<AirLlmProxyConfigurationRequestId, ConfigurationRequestEntry> =
      LinkedHashMap<AirLlmProxyConfigurationRequestId, ConfigurationRequestEntry>()

  private val leases: LinkedHashMap<AirLlmProxyLeaseId, LeaseEntry> =
      LinkedHashMap<AirLlmProxyLeaseId, LeaseEntry>()

  private val mutableConfigurationRequests: MutableStateFlow<List<AirLlmProxyConfigurationRequest>> =
      MutableStateFlow<List<AirLlmProxyConfigurationRequest>>(emptyList())

  private val mutableRequests: MutableStateFlow<List<AirLlmProxyLeaseRequest>> =
      MutableStateFlow<List<AirLlmProxyLeaseRequest>>(emptyList())

  val requestedConfigurations: StateFlow<List<AirLlmProxyConfigurationRequest>> =
      mutableConfigurationRequests.asStateFlow()

  val requests: StateFlow<List<AirLlmProxyLeaseRequest>> =
      mutableRequests.asStateFlow()

  private val ideFeatureDemands: Map<AirIdeFeature, IdeFeatureDemand> =
      AirIdeFeature.entries.associateWith { IdeFeatureDemand() }

  /**
   * Counts the flows from collectedByFrontend that are being collected right now; zero means no
   * frontend is listening, which is one of the two conditions that start the announce loop.
   */
  private val frontendCollections: MutableStateFlow<Int> =
      MutableStateFlow<Int>(0)

  init {
    // The announce loop runs for the lifetime of the given scope.
    cs.launch { announceUnservedRequests() }
  }

  constructor(cs: CoroutineScope) : this(
    cs = cs,
    announceInterval = UNSERVED_ANNOUNCE_INTERVAL,
    announceRequests = { broadcast(AIR_LLM_PROXY_REQUESTED_TOPIC, AirLlmProxyRequested) },
  )

  fun configurationRequests(): Flow<List<AirLlmProxyConfigurationRequest>> = collectedByFrontend(requestedConfigurations)

  fun leaseRequests(): Flow<List<AirLlmProxyLeaseRequest>> = collectedByFrontend(requests)

  fun ideFeatureProxy(feature: AirIdeFeature): StateFlow<AirLlmProxyInfo?> =
      ideFeatureDemands.getValue(feature).proxy.asStateFlow()

  fun requestIdeFeatureProxy(feature: AirIdeFeature) {
    val demand: IdeFeatureDemand =
        ideFeatureDemands.getValue(feature)
    // getAndUpdate returns the old flag, so only the change from false to true is logged; repeated
    // calls leave the flag true.
    val prevValue: Boolean = demand.requested.getAndUpdate { true }
    if (!prevValue) {
      LOG.info("requested the frontend ${feature.label} proxy")
    }
  }

  fun ideFeatureRequests(feature: AirIdeFeature): Flow<Boolean> {
    val demand: IdeFeatureDemand =
        ideFeatureDemands.getValue(feature)
    // When a frontend starts collecting, a pending request is cleared first, so the collector
    // first sees false and sees true only for requests made after that.
    return collectedByFrontend(demand.requested.onStart {
      demand.requested.compareAndSet(expect = true, update = false)
    })
  }

  fun publishIdeFeatureProxy(feature: AirIdeFeature, state: AirLlmProxyState) {
    // Uses the binding whose provider matches the feature's provider; a state that is not
    // Available, or one with no matching binding, yields null and clears the published proxy.
    val info: AirLlmProxyInfo? =
        (state as? AirLlmProxyState.Available)
            ?.bindings
            ?.firstOrNull { it.provider == feature.provider }
            ?.info
    val prevValue: AirLlmProxyInfo? =
        ideFeatureDemands.getValue(feature).proxy.getAndUpdate { info }
    if (prevValue != info) {
      LOG.info("updated the ${feature.label} proxy: state=$state")
    }
  }

  private fun <T> collectedByFrontend(source: Flow<T>): Flow<T> = flow {
    // The counter is lowered in finally, so a cancelled or failed collection also stops counting
    // as a listener.
    frontendCollections.update { it + 1 }
    try {
      emitAll(source)
    } finally {
      frontendCollections.update { it - 1 }
    }
  }

  private suspend fun announceUnservedRequests() {
    // The map from associateWith keeps AirIdeFeature.entries order, so each index in the combined
    // array maps back to its feature.
    val ideFeaturesRequested: Flow<List<AirIdeFeature>> =
        combine(ideFeatureDemands.values.map { demand -> demand.requested }) { requests ->
          requests.mapIndexedNotNull { index, requested ->
            AirIdeFeature.entries[index].takeIf { requested }
          }
        }
    combine(
      mutableConfigurationRequests,
      mutableRequests,
      ideFeaturesRequested,
    ) { configurationRequests, leaseRequests, ideFeatureRequests ->
      configurationRequests.isNotEmpty() || leaseRequests.isNotEmpty() || ideFeatureRequests.isNotEmpty()
    }
      .combine(frontendCollections) { hasRequests, collectors -> hasRequests && collectors == 0 }
      .distinctUntilChanged()
      .collectLatest { unserved ->
        if (!unserved) return@collectLatest
        LOG.info("an LLM proxy request waits, and no frontend collects the requests; announcing them")
        while (true) {
          announceRequests()
          delay(announceInterval)
        }
      }
  }

  /**
   * Registers a fresh request id and suspends until the frontend publishes a configuration id for
   * it.
   */
  suspend fun configurationId(agentId: String): AirLlmProxyConfigurationId {
    val request: AirLlmProxyConfigurationRequest =
        AirLlmProxyConfigurationRequest(
          requestId = AirLlmProxyConfigurationRequestId(UUID.randomUUID().toString()),
          agentId = agentId,
        )
    val result: CompletableDeferred<AirLlmProxyConfigurationId> =
        CompletableDeferred()
    mutex.withLock {
      configurationRequests[request.requestId] =
          ConfigurationRequestEntry(
            request = request,
            result = result,
          )
      publishConfigurationRequestsLocked()
    }
    try {
      return result.await()
    } finally {
      // Removal runs even when the caller is cancelled; NonCancellable lets the lock be taken
      // inside a cancelled coroutine, so no orphaned request stays published.
      withContext(NonCancellable) {
        mutex.withLock {
          configurationRequests.remove(request.requestId)
          publishConfigurationRequestsLocked()
        }
      }
    }
  }

  /**
   * The lock only covers the lookup; if the same id is published twice, complete returns false the
   * second time and changes nothing.
   */
  suspend fun publishConfiguration(requestId: AirLlmProxyConfigurationRequestId, configurationId: AirLlmProxyConfigurationId) {
    val result: CompletableDeferred<AirLlmProxyConfigurationId>? =
        mutex.withLock {
          configurationRequests[requestId]?.result
        }
    if (result == null) {
      LOG.debug("ignoring publication for completed LLM proxy configuration request=$requestId")
      return
    }
    result.complete(configurationId)
  }

  suspend fun lease(
    agentId: String,
    configurationId: AirLlmProxyConfigurationId,
    source: AirLlmProxySource? = null,
    agentMachineDirectory: Path? = null,
  ): AirLlmBackendProxyLease {
    val request =
        AirLlmProxyLeaseRequest(
          leaseId = AirLlmProxyLeaseId(UUID.randomUUID().toString()),
          agentId = agentId,
          configurationId = configurationId,
          source = source,
          agentMachineDirectory = agentMachineDirectory?.toString(),
        )
    // response completes once with the first state, while responseUpdates carries that state and
    // every later one.
    val response = CompletableDeferred<AirLlmProxyState>()
    val accessState = MutableStateFlow<AirLlmProxyAccessState>(AirLlmProxyAccessState.Ready)
    val entry = LeaseEntry(request, response, accessState)
    mutex.withLock {
      leases[request.leaseId] = entry
      publishRequestsLocked()
    }
    LOG.info("requested frontend LLM proxy lease=${request.leaseId} agent=$agentId")
    // The lease stays in the published list until close is called on it.
    return Lease(request.leaseId, response, accessState, entry.responseUpdates)
  }

  suspend fun respond(leaseId: AirLlmProxyLeaseId, responseState: AirLlmProxyState) {
    val initialResponse = mutex.withLock {
      leases[leaseId]?.let { entry ->
        val initial = entry.response.complete(responseState)
        // Emitting under the lock keeps updates in the order the respond calls took the lock; with
        // DROP_OLDEST, tryEmit does not fail.
        entry.responseUpdates.tryEmit(responseState)
        initial
      }
    }
    if (initialResponse == null) {
      LOG.debug("ignoring response for released LLM proxy lease=$leaseId")
      return
    }
    val operation = if (initialResponse) "respond" else "update"
    LOG.info("$operation(lease=$leaseId, state=$responseState)")
  }

  /**
   * The lookup is under the lock, but the state is written after it is released; an unknown lease
   * id is ignored.
   */
  suspend fun publishAccessState(leaseId: AirLlmProxyLeaseId, state: AirLlmProxyAccessState) {
    mutex.withLock {
      leases[leaseId]?.accessState
    }?.value = state
  }

  /**
   * Raising retryGeneration makes the copied request unequal to the old one, so the republished
   * list counts as a new value for the state flow and collectors see the retry.
   */
  private suspend fun retryAccess(leaseId: AirLlmProxyLeaseId) {
    mutex.withLock {
      val entry = leases[leaseId] ?: return
      leases[leaseId] = entry.copy(
        request = entry.request.copy(retryGeneration = entry.request.retryGeneration + 1L),
      )
      publishRequestsLocked()
    }
  }

  /**
   * Closing a lease twice is harmless; the second removal finds nothing, does not republish and
   * does not log.
   */
  private suspend fun release(leaseId: AirLlmProxyLeaseId) {
    val removed = mutex.withLock {
      (leases.remove(leaseId) != null)
        .also { if (it) publishRequestsLocked() }
    }
    if (removed) {
      LOG.info("released frontend LLM proxy lease=$leaseId")
    }
  }

  private fun publishRequestsLocked() {
    // map builds a new list, so the published snapshot is not affected by later changes to the
    // map.
    mutableRequests.value = leases.values.map { entry -> entry.request }
  }

  private fun publishConfigurationRequestsLocked() {
    mutableConfigurationRequests.value = configurationRequests.values.map { entry -> entry.request }
  }

  private data class ConfigurationRequestEntry(
    val request: AirLlmProxyConfigurationRequest,
    val result: CompletableDeferred<AirLlmProxyConfigurationId>,
  )

  private class IdeFeatureDemand {
    val requested: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    val proxy: MutableStateFlow<AirLlmProxyInfo?> = MutableStateFlow<AirLlmProxyInfo?>(null)
  }

  private inner class Lease(
    private val id: AirLlmProxyLeaseId,
    private val response: CompletableDeferred<AirLlmProxyState>,
    override val accessState: StateFlow<AirLlmProxyAccessState>,
    private val updates: Flow<AirLlmProxyState>,
  ) : AirLlmBackendProxyLease {
    override suspend fun awaitResponse(): AirLlmProxyState = response.await()

    override suspend fun retryAccess() {
      this@AirLlmProxyMediatorService.retryAccess(id)
    }

    override fun responseUpdates(): Flow<AirLlmProxyState> = updates

    override suspend fun close() {
      this@AirLlmProxyMediatorService.release(id)
    }
  }

  /**
   * With replay 1, a late collector of responseUpdates still gets the latest state, and the extra
   * buffer slot with DROP_OLDEST keeps the newest value when emits outpace collectors.
   */
  private data class LeaseEntry(
    val request: AirLlmProxyLeaseRequest,
    val response: CompletableDeferred<AirLlmProxyState>,
    val accessState: MutableStateFlow<AirLlmProxyAccessState>,
    val responseUpdates: MutableSharedFlow<AirLlmProxyState> =
        MutableSharedFlow(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST),
  )
}

/*
 * Pools ACP agent clients per client key as deferred builds, and keeps concurrent registries of
 * launches, server processes, live and unresponsive clients, client facts and capability answers.
 * Capabilities known per client are stamped with a rising sequence number and published per agent
 * through a StateFlow; a repeat answer can be requested and is consumed by the next check for that
 * agent. When the service scope's job completes, every map and set shown in the completion handler
 * is cleared, the build state is closed and the pool's child scope is cancelled. Test hooks swap
 * the LLM provider configurator for one backed by local state flows.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Application service that pools ACP agent clients by [AcpClientKey] and tracks their launches and
 * server processes.
 */
@ApiStatus.Internal
@Service(Service.Level.APP)
class AcpAgentClientPool(serviceScope: CoroutineScope) : AcpProcessTracker {
  var launcherProvider: AcpLauncherProvider = AcpLauncherProvider.Default

  /**
   * Starts as the shared instance; publishLlmProxyStateForTest replaces it with
   * testLlmProviderConfigurator and nothing here switches it back.
   */
  internal var llmProviderConfigurator: AcpLlmProviderConfigurator = AcpLlmProviderConfigurator.getInstance()
  /**
   * Stays Unavailable until a test publishes another state.
   */
  private val testLlmProxyState = MutableStateFlow<AirLlmProxyState>(
    AirLlmProxyState.Unavailable("The test proxy is not configured")
  )
  private val testLlmProxyAccess = MutableStateFlow<AirLlmProxyAccessState>(AirLlmProxyAccessState.Ready)
  private var testLlmProxyConfigurationId: AirLlmProxyConfigurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION
  /**
   * Ignores its arguments: the configuration id is read from testLlmProxyConfigurationId at each
   * call, and each lease wraps the two test flows.
   */
  private val testLlmProviderConfigurator = createAcpLlmProviderConfigurator(
    configurationIdProvider = { _ -> testLlmProxyConfigurationId },
    leaseProvider = { _, _ -> TestProxyLease(testLlmProxyState, testLlmProxyAccess) },
  )

  /**
   * Read once in milliseconds from a system property; absent, non-numeric, zero or negative values
   * give Duration.INFINITE, so "1500" means 1.5 seconds and "0" means no limit.
   */
  var initializeTimeout: Duration = System.getProperty("air.acp.initialize.timeout.ms")
    ?.toLongOrNull()
    ?.takeIf { it > 0 }
    ?.toDuration(DurationUnit.MILLISECONDS)
    ?: Duration.INFINITE

  internal var idleTimeout: Duration = 2.minutes
  var timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic

  /**
   * A child of the service scope, cancelled explicitly by the completion handler in init.
   */
  private val poolScope = serviceScope.childScope("ACP agent client pool")
  internal var buildContext: CoroutineContext = EmptyCoroutineContext

  /**
   * Values are Deferred, so a key can map to a client whose build has not finished.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()
  private val launches = ConcurrentHashMap<Job, AcpProcessTarget>()
  private val processes = ConcurrentHashMap<AcpServerProcessHandler, AcpProcessTarget>()
  /**
   * Used only as a monitor object; artifactReplacements below is a plain LinkedHashMap, not a
   * concurrent map like its neighbours.
   */
  private val artifactAccessLock = Any()
  private val artifactReplacements = LinkedHashMap<AcpArtifactReplacementTarget, CompletableDeferred<Unit>>()
  private val liveProcesses: MutableSet<AcpAgentClient> = ConcurrentHashMap.newKeySet<AcpAgentClient>()
  private val unresponsiveProcesses: MutableSet<AcpAgentClient> = ConcurrentHashMap.newKeySet<AcpAgentClient>()

  private val mutableClientFacts = MutableStateFlow(emptyMap<AcpClientKey, AcpClientFacts>())
  val clientFacts: StateFlow<Map<AcpClientKey, AcpClientFacts>> = mutableClientFacts.asStateFlow()
  private val latestAirCapabilities = MutableStateFlow(emptyMap<AcpAgentId, AcpCapabilitiesAnswer>())
  /**
   * incrementAndGet gives each answer a strictly increasing number, starting at 1 for the first.
   */
  private val capabilityAnswers = AtomicLong()
  private val airCapabilitiesByClient = ConcurrentHashMap<AcpAirCapabilitiesKey, AcpAgentCapabilities>()
  /**
   * Agent ids flagged by requestCapabilitiesAnswer; asking twice before the next check still
   * yields one repeat answer.
   */
  private val capabilitiesToAnswerAgain: MutableSet<AcpAgentId> = ConcurrentHashMap.newKeySet<AcpAgentId>()
  val airCapabilities: StateFlow<Map<AcpAgentId, AcpCapabilitiesAnswer>> = latestAirCapabilities.asStateFlow()
  private val accountEventBuffer = AcpAccountEvents()
  val accountEvents: Flow<AcpAccountEvent> = accountEventBuffer.events
  /**
   * History size is fixed at MAX_RECONNECT_HISTORY, 256 entries.
   */
  private val reconnectHistory = AcpReconnectHistory<AcpClientKey>(MAX_RECONNECT_HISTORY)
  private val buildState = AcpClientBuildState(serviceScope)
  /**
   * Limits concurrent holders to OPERATION_CLIENT_BUDGET permits, 16.
   */
  private val operationBudget = Semaphore(OPERATION_CLIENT_BUDGET)
  private val operationBackoff = ConcurrentHashMap<AcpOperationBackoffKey, AcpOperationBackoff>()
  private val operationStats = AcpOperationStats()

  /**
   * Registered only if the scope carries a Job; the handler runs on normal completion,
   * cancellation or failure alike.
   */
  init {
    // Releases the pool state once the service scope completes.
    serviceScope.coroutineContext[Job]?.invokeOnCompletion { cause ->
      entries.clear()
      launches.clear()
      processes.clear()
      liveProcesses.clear()
      unresponsiveProcesses.clear()
      capabilitiesToAnswerAgain.clear()
      // Reset through update so collectors of the public flows observe an empty map.
      mutableClientFacts.update { emptyMap() }
      latestAirCapabilities.update { emptyMap() }
      airCapabilitiesByClient.clear()
      buildState.close(cause)
      // A non-null cause is passed along, so the pool scope's cancellation records why the service
      // scope ended.
      cause?.let { poolScope.cancel("Platform ACP cache scope completed exceptionally", it) }
        ?: poolScope.cancel("Platform ACP cache scope completed")
    }
  }

  @TestOnly
  fun publishLlmProxyAccessStateForTest(state: AirLlmProxyAccessState) {
    testLlmProxyAccess.value = state
  }

  @TestOnly
  fun publishLlmProxyStateForTest(
    state: AirLlmProxyState,
    configurationId: AirLlmProxyConfigurationId = testLlmProxyConfigurationId,
  ) {
    // The id is set before the state, and the configurator is swapped last; the default argument
    // keeps the current id.
    testLlmProxyConfigurationId = configurationId
    testLlmProxyState.value = state
    llmProviderConfigurator = testLlmProviderConfigurator
  }

  /**
   * Null when no answer has been published for this agent since the last reset.
   */
  fun airCapabilitiesOf(agentId: AcpAgentId): AcpAgentCapabilities? =
    latestAirCapabilities.value[agentId]?.capabilities

  private fun answerCapabilities(agentId: AcpAgentId, capabilities: AcpAgentCapabilities) {
    val answer = AcpCapabilitiesAnswer(capabilities, capabilityAnswers.incrementAndGet())
    // update retries its compare-and-set, so concurrent answers for different agents are both
    // kept.
    latestAirCapabilities.update { current -> current + (agentId to answer) }
  }

  fun requestCapabilitiesAnswer(agentId: AcpAgentId) {
    capabilitiesToAnswerAgain.add(agentId)
  }

  private fun answerCapabilitiesAgainIfRequested(key: AcpAirCapabilitiesKey) {
    // The request is consumed by remove even when no capabilities are known yet; in that case
    // nothing is published and a new request is needed.
    if (!capabilitiesToAnswerAgain.remove(key.agentId)) return
    val known = airCapabilitiesByClient[key] ?: return
    answerCapabilities(key.agentId, known)
  }

  @TestOnly
  suspend fun buildAcquirerCountForTest(): Int? = buildState.acquirerCount()

  // Acquires a lease without requesting any connection kind.
  suspend fun acquire(
    sourceAgentId: AgentId,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    requestCwd: Path,
    eelDescriptor: EelDescriptor,
    listener: AcpPoolSessionListener,
  ): AcpClientLease =
    acquireWithConnectionKind(
      sourceAgentId, agentId, startConfig, requestCwd, eelDescriptor, listener,
      emptyList(),
    ).lease

  companion object {
    internal val LOG = logger<AcpAgentClientPool>()
    private const val MAX_RECONNECT_HISTORY = 256
    private val STOPPING_PROCESS_TIMEOUT = 5.seconds

    // Permit count of the operation budget semaphore.
    const val OPERATION_CLIENT_BUDGET = 16

    /**
     * Initial and maximum operation backoff durations: 10 seconds and 5 minutes.
     */
    private val OPERATION_BACKOFF_INITIAL = 10.seconds
    private val OPERATION_BACKOFF_MAX = 5.minutes
  }
}

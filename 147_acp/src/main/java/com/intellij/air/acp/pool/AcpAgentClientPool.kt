/*
 * An application-level pool that builds, shares and retires ACP agent clients. Each client is
 * keyed by agent, start config, working directory, environment descriptor and LLM proxy
 * configuration id. acquireWithConnectionKind either reuses a live entry in entries or installs a
 * new CompletableDeferred in one atomic compute call, starts the build in poolScope, awaits it and
 * takes a lease on the client. acquireOperation wraps that path with a 16-permit semaphore and a
 * per-agent/config/cwd exponential backoff. A client that terminates removes its own entry and is
 * recorded in reconnectHistory, so the next acquire for that key reports RECONNECTED.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.backend.session.api.AgentSessionProcessStats
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AcpAgentClientPool(
  serviceScope: CoroutineScope,
) {
  companion object {
    private val LOG = logger<AcpAgentClientPool>()

    /**
     * Capacity handed to AcpReconnectHistory for the keys of clients that have died.
     */
    private const val MAX_RECONNECT_HISTORY = 256
    const val OPERATION_CLIENT_BUDGET = 16
    /**
     * Operation clients use the shorter of idleTimeout and this value, so with the default
     * two-minute idleTimeout they idle out after 10 seconds.
     */
    private val OPERATION_IDLE_TIMEOUT = 10.seconds
    internal val OPERATION_BACKOFF_INITIAL: Duration = 10.seconds

    internal val OPERATION_BACKOFF_MAX: Duration = 5.minutes

    val instance: AcpAgentClientPool
      get() = service<AcpAgentClientPool>()
  }

  /**
   * Read at each build by buildClient, so replacing it affects only builds started afterwards.
   */
  internal var launcherProvider: AcpLauncherProvider = AcpLauncherProvider.Default

  /**
   * Used to compute the proxy configuration id that becomes part of each key, and is also handed
   * to every client built. publishLlmProxyStateForTest swaps it for the test configurator.
   */
  internal var llmProviderConfigurator: AcpLlmProviderConfigurator =
    AcpLlmProviderConfigurator.getInstance()

  private var testLlmProxyState: AirLlmProxyState =
    AirLlmProxyState.Unavailable("The test proxy is not configured")

  private var testLlmProxyConfigurationId: AirLlmProxyConfigurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION

  /**
   * Its lambdas read the two test fields on every call, so later calls to
   * publishLlmProxyStateForTest change what it reports without rebuilding it. The lease it returns
   * has nothing to close.
   */
  private val testLlmProviderConfigurator =
    createAcpLlmProviderConfigurator(
      idProvider = { testLlmProxyConfigurationId },
      secretProvider = { _, _ ->
        object : AirLlmBackendProxyLease {
          override val state: AirLlmProxyState get() = testLlmProxyState
          override fun close() = Unit
        }
      },
    )

  @TestOnly
  internal fun publishLlmProxyStateForTest(
    state: AirLlmProxyState,
    configurationId: AirLlmProxyConfigurationId = testLlmProxyConfigurationId,
  ) {
    // The configuration id is part of AcpClientKey, so publishing a different id makes later
    // acquires compute a new key and build a fresh client instead of reusing an old one.
    testLlmProxyConfigurationId = configurationId
    testLlmProxyState = state
    llmProviderConfigurator = testLlmProviderConfigurator
  }

  /**
   * Taken from the system property in milliseconds, for example "5000" gives 5 seconds. A missing,
   * non-numeric, zero or negative value falls back to 60 seconds.
   */
  internal var initializeTimeout: Duration =
    System.getProperty("air.acp.initialize.timeout.ms")?.toLongOrNull()?.takeIf { it > 0 }
      ?.milliseconds ?: 60.seconds

  /**
   * Default idle timeout for acquireWithConnectionKind, and the upper bound for operation clients.
   */
  internal var idleTimeout: Duration = 2.minutes

  /**
   * Source of the marks stored as backoff retry times. Comparable marks are what allow
   * hasNotPassedNow to be checked.
   */
  internal var timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic

  /**
   * Long-lived owner scope for the clients built by the pool, independent of the callers' scopes.
   *
   * Cancelled by [closeAllOnDispose] once the service scope completes.
   */
  private val poolScope: CoroutineScope = serviceScope.childScope("ACP agent client pool")
  /**
   * Extra context added to every build coroutine launched by startBuild.
   */
  internal var buildContext: CoroutineContext = EmptyCoroutineContext

  /**
   * Holds one deferred per key. The deferred is inserted before its build starts, so concurrent
   * acquirers await the same build. Removals use the two-argument form, so they only drop the
   * exact deferred they saw.
   */
  private val entries = ConcurrentHashMap<AcpClientKey, Deferred<AcpAgentClient>>()
  private val reconnectHistory = AcpReconnectHistory<AcpClientKey>(MAX_RECONNECT_HISTORY)
  /**
   * Bounds concurrent operation leases from acquireOperation. acquireOperationForOwnedSession does
   * not take a permit.
   */
  private val operationBudget = Semaphore(OPERATION_CLIENT_BUDGET)
  /**
   * Failure count and retry time per backoff key. An entry is removed on a successful
   * acquireOperation.
   */
  private val operationBackoff = ConcurrentHashMap<AcpOperationBackoffKey, AcpOperationBackoff>()
  private val operationStats = AcpOperationStats()
  private val operationIdleTimeout: Duration get() = minOf(idleTimeout, OPERATION_IDLE_TIMEOUT)

  init {
    // Runs when the service scope's job completes, whether normally, by failure or by
    // cancellation. If the context has no Job, nothing is registered.
    serviceScope.coroutineContext[Job]?.invokeOnCompletion {
      closeAllOnDispose()
    }
  }

  /**
   * Same path as acquireWithConnectionKind with the default listeners and idle timeout, but the
   * connection kind is dropped.
   */
  suspend fun acquire(
    sourceAgentId: AgentId,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    eelDescriptor: EelDescriptor,
    listener: AcpPoolSessionListener,
  ): AcpClientLease =
    acquireWithConnectionKind(
      sourceAgentId = sourceAgentId,
      agentId = agentId,
      startConfig = startConfig,
      cwd = cwd,
      eelDescriptor = eelDescriptor,
      listener = listener,
    ).lease

  /**
   * Only completed entries are checked. Failed entries and inactive clients are skipped, and an
   * exception from ownsAcpSession counts as not owning. If several clients own the session, map
   * iteration order decides which one is returned.
   */
  suspend fun findClientOwningSession(acpSessionId: String): AcpAgentClient? =
    entries.values.firstNotNullOfOrNull { deferred ->
      if (!deferred.isCompleted) return@firstNotNullOfOrNull null
      val client = runCatching { deferred.getCompleted() }.getOrNull() ?: return@firstNotNullOfOrNull null
      if (!client.isActive) return@firstNotNullOfOrNull null
      client.takeIf { runCatching { it.ownsAcpSession(acpSessionId) }.getOrDefault(false) }
    }

  /** Opportunistically leases the same client that owns a provider session. */
  suspend fun acquireOperationForOwnedSession(
      agentId: AcpAgentId,
      sessionId: String,
  ): AcpClientOperationLease? {
    // Scans completed, non-cancelled entries for this agent. The first client owning the session
    // is leased if it is active. If it is inactive, or refuses the lease as not active, the scan
    // waits for that owner to stop and moves on. Returns null when nothing usable is found.
    for (deferred in entries.values) {
      if (!deferred.isCompleted || deferred.isCancelled) continue
      val client = try {
        deferred.getCompleted()
      } catch (t: Throwable) {
        // Control-flow throwables such as cancellation propagate. Any other failure only skips
        // this entry.
        rethrowControlFlowException(t)
        continue
      }
      if (client.key.agentId != agentId) continue
      val owns = try {
        client.ownsAcpSession(sessionId)
      } catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.debug("Failed to check whether the client owns $sessionId", error)
        false
      }
      if (!owns) continue
      if (!client.isActive) {
        awaitProviderOwnerTermination(client, sessionId)
        continue
      }
      try {
        // Built without a release action, because this path never took a budget permit.
        return AcpClientOperationLease(client.acquireLease(newOperationListener()))
      } catch (_: AcpClientNotActiveException) {
        awaitProviderOwnerTermination(client, sessionId)
      }
    }
    return null
  }

  private suspend fun awaitProviderOwnerTermination(
      client: AcpAgentClient,
      sessionId: String,
  ) {
    // A 5-second timeout yields null, which is treated as not stopped.
    val stopped = withTimeoutOrNull(5.seconds) { client.providerOwnerTerminated() } ?: false
    if (!stopped) {
      LOG.warn("The provider owner did not stop before archive fallback: $sessionId")
    }
  }

  suspend fun acquireOperation(
      sourceAgentId: AgentId,
      agentId: AcpAgentId,
      startConfig: AcpAgentStartConfig,
      cwd: Path,
      eelDescriptor: EelDescriptor,
      lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
  ): AcpClientOperationLease {
    // The key covers agent, start-config fingerprint and cwd but not the source agent or proxy id,
    // so failures back off every caller that uses the same agent, config and directory.
    val backoffKey =
        AcpOperationBackoffKey(agentId, StartConfigFingerprint.of(startConfig), cwd)
    // An expired entry is left in place, so the next failure counts on from its previous total.
    operationBackoff[backoffKey]?.let { backoff ->
      if (backoff.retryAt.hasNotPassedNow()) {
        operationStats.skipped.incrementAndGet()
        throw AcpClientBackoffException(agentId, cwd, backoff.failures)
      }
    }
    // tryAcquire comes first so that only callers that actually have to wait are counted as
    // deferred.
    if (!operationBudget.tryAcquire()) {
      operationStats.deferred.incrementAndGet()
      operationBudget.acquire()
    }
    try {
      val acquisition = acquireWithConnectionKind(
        sourceAgentId = sourceAgentId,
        agentId = agentId,
        startConfig = startConfig,
        cwd = cwd,
        eelDescriptor = eelDescriptor,
        listener = newOperationListener(),
        lifecycleListeners = lifecycleListeners,
        idleTimeout = operationIdleTimeout,
      )
      operationBackoff.remove(backoffKey)
      when (acquisition.connectionKind) {
        AcpConnectionKind.REUSED -> operationStats.reused.incrementAndGet()
        AcpConnectionKind.NEW, AcpConnectionKind.RECONNECTED -> operationStats.started.incrementAndGet()
      }
      // The permit passes to the lease together with its release action, so this method does not
      // release it on success.
      return AcpClientOperationLease(acquisition.lease, operationBudget::release)
    } catch (t: Throwable) {
      // Every failure returns the permit here, because no lease took ownership of it.
      operationBudget.release()
      // Only these types add to the backoff. acquireWithConnectionKind wraps unexpected errors in
      // AcpClientFailureException, so those count too. Cancellation and
      // AcpClientNotActiveException do not.
      when (t) {
        is AcpClientFailureException, is AcpInitializeTimeoutException, is AcpProtocolVersionMismatchException -> {
          operationStats.failed.incrementAndGet()
          recordOperationFailure(backoffKey)
        }
        else -> {}
      }
      throw t
    }
  }

  private fun recordOperationFailure(key: AcpOperationBackoffKey) {
    // compute serialises concurrent failures on the same key, so none of them is lost.
    operationBackoff.compute(key) { _, previous ->
      val failures = (previous?.failures ?: 0) + 1
      // The delay doubles per failure from 10 seconds. Failures 1, 2 and 3 give 10s, 20s and 40s.
      // The sixth would give 320s and is capped at 300s. The shift is capped at 16, so large
      // failure counts cannot overflow it.
      val delay = minOf(
          OPERATION_BACKOFF_INITIAL * (1 shl minOf(failures - 1, 16)),
          OPERATION_BACKOFF_MAX,
      )
      AcpOperationBackoff(failures, timeSource.markNow() + delay)
    }
  }

  fun takeOperationStats(): AgentSessionProcessStats = operationStats.take()

  private fun newOperationListener(): AcpPoolSessionListener {
    // A random id per operation gives every operation lease its own thread identity on the client.
    val operationThreadId = SessionId("acp-operation:${UUID.randomUUID()}")
    return object : AcpPoolSessionListener {
      override val threadId: SessionId get() = operationThreadId
    }
  }

  suspend fun acquireWithConnectionKind(
    sourceAgentId: AgentId,
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    eelDescriptor: EelDescriptor,
    listener: AcpPoolSessionListener,
    lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
    idleTimeout: Duration = this.idleTimeout,
  ): AcpClientAcquisition {
    val threadId = listener.threadId
    // The loop repeats only after a pooled client rejects the lease as not active. Each pass
    // recomputes the proxy id and key, so a changed configuration leads to a different entry.
    while (true) {
      val proxyConfigurationId = llmProviderConfigurator.configurationId(
        sourceAgentId,
        agentId,
        "pool acquire",
      )
      val key = AcpClientKey.create(
        sourceAgentId = sourceAgentId,
        agentId = agentId,
        startConfig = startConfig,
        cwd = cwd,
        eelDescriptor = eelDescriptor,
        llmProxyConfigurationId = proxyConfigurationId,
      )

      var connectionKind = AcpConnectionKind.NEW
      var buildToStart: CompletableDeferred<AcpAgentClient>? = null
      // The check and insert happen atomically. A still-building entry counts as live and is
      // shared. A cancelled or dead entry is replaced, which reports RECONNECTED, as does a
      // missing key that reconnectHistory.consume confirms. Otherwise the result is NEW.
      val deferred = entries.compute(key) { _, existing ->
        if (existing != null && !existing.isCancelled && !existing.isCompletedWithDead()) {
          connectionKind = AcpConnectionKind.REUSED
          existing
        } else {
          connectionKind =
            if (existing == null && !reconnectHistory.consume(key)) {
              AcpConnectionKind.NEW
            } else {
              AcpConnectionKind.RECONNECTED
            }
          newBuildEntry().also { buildToStart = it }
        }
      }!!

      // Only the caller whose compute installed the new entry starts the build, and it does so
      // outside the map operation.
      buildToStart?.let { startBuild(key, it, lifecycleListeners, idleTimeout) }

      LOG.debug("pool: acquiring client for key=$key, connectionKind=${connectionKind}, threadId=$threadId")
      val measurement = startConnectionAcquireMeasurement(agentId, connectionKind, lifecycleListeners)
      // Each failure drops exactly this deferred, so the next acquire starts a fresh build rather
      // than reusing a failed one.
      val client = try {
        deferred.await()
      } catch (c: CancellationException) {
        // The two-argument remove only drops this exact deferred, so it never evicts a newer build
        // that another caller already put under the key. A still-pending shared build stays pooled.
        if (deferred.isCancelled) entries.remove(key, deferred)
        measurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
        throw c
      } catch (t: AcpInitializeTimeoutException) {
        entries.remove(key, deferred)
        measurement.finish(AcpClientLifecycleOutcome(
          AcpClientLifecycleResult.TIMEOUT,
          AcpClientLifecycleFailure.INITIALIZE_FAILED,
        ))
        throw t
      } catch (t: AcpProtocolVersionMismatchException) {
        entries.remove(key, deferred)
        measurement.finish(AcpClientLifecycleOutcome(
          AcpClientLifecycleResult.FAILURE,
          AcpClientLifecycleFailure.INITIALIZE_FAILED,
        ))
        throw t
      } catch (t: AcpClientFailureException) {
        entries.remove(key, deferred)
        measurement.finish(AcpClientLifecycleOutcome(
          AcpClientLifecycleResult.FAILURE,
          t.toLifecycleFailure(),
        ))
        throw t
      } catch (t: Throwable) {
        entries.remove(key, deferred)
        measurement.finish(AcpClientLifecycleOutcome(
          AcpClientLifecycleResult.FAILURE,
          AcpClientLifecycleFailure.OTHER,
        ))
        throw AcpClientFailureException(AcpClientFailure.OTHER, t)
      }

      try {
        val lease = client.acquireLease(listener)
        measurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
        LOG.debug("pool: acquired client for key=$key, connectionKind=${connectionKind}, threadId=$threadId")
        return AcpClientAcquisition(lease, connectionKind)
      } catch (ie: AcpClientNotActiveException) {
        // Drops the stale entry and records the key, so the next pass builds a fresh client and
        // reports RECONNECTED. The loop then retries.
        entries.remove(key, deferred)
        reconnectHistory.record(key)
        measurement.finish(AcpClientLifecycleOutcome(
          AcpClientLifecycleResult.FAILURE,
          AcpClientLifecycleFailure.DISCONNECTED,
        ))
        LOG.info("client for key=$key was not Active on acquireLease, retrying: ${ie.message}")
      } catch (c: CancellationException) {
        measurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
        throw c
      } catch (t: Throwable) {
        measurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.FAILURE, AcpClientLifecycleFailure.OTHER))
        throw t
      }
    }
  }

  /**
   * Compares a caller's remembered proxy id with the one the configurator reports now. This lets a
   * caller see that a client it holds was built under an older configuration.
   */
  suspend fun isProxyConfigurationCurrent(
    sourceAgentId: AgentId,
    agentId: AcpAgentId,
    expectedConfigurationId: AirLlmProxyConfigurationId,
  ): Boolean {
    val current = llmProviderConfigurator.configurationId(
      sourceAgentId,
      agentId,
      "pool reuse check",
    )
    return expectedConfigurationId == current
  }

  /**
   * Detailed snapshot of every pooled entry.
   */
  suspend fun snapshotStructured(): List<PoolClientSnapshot> =
    entries.entries.map { (key, def) ->
      if (def.isCompleted) {
        // A failed entry shows its error as "SimpleName: message". A pending entry shows the
        // status "building".
        val res = runCatching { def.getCompleted() }
        val err = res.exceptionOrNull()
        if (err != null) {
          PoolClientSnapshot(key, null, null, null, emptyList(), null, "${err.javaClass.simpleName}${err.message?.let { ": $it" } ?: ""}")
        } else {
          val client = res.getOrThrow()
          // If the registry snapshot fails, the entry is shown with an empty session list instead
          // of failing the whole snapshot.
          val ids = runCatching { client.registrySnapshot() }.getOrDefault(emptyList())
          PoolClientSnapshot(
            key,
            client.stateForDiagnostics(),
            client.pid,
            client.createdAt.elapsedNow().inWholeMilliseconds,
            ids.map { it.toString() },
            null,
            null,
          )
        }
      } else {
        PoolClientSnapshot(key, null, null, null, emptyList(), "building", null)
      }
    }

  /**
   * Counts every entry, including builds still pending and failures not yet removed.
   */
  internal val clientCount: Int
    get() = entries.size

  /**
   * agentId full id -> count of currently attached pool sessions.
   * Sums across all AcpClientKeys that share the same agentId.
   */
  suspend fun sessionsPerClient(): Map<String, Int> =
    entries.entries.mapNotNull { (key, def) ->
      if (!def.isCompleted) return@mapNotNull null
      // Pending and failed entries are skipped. Counts from different keys of the same agent are
      // added up, so two keys with 2 and 3 sessions give 5.
      val client = runCatching { def.getCompleted() }.getOrNull() ?: return@mapNotNull null
      val n = runCatching { client.registrySnapshot().size }.getOrDefault(0)
      key.agentId.fullId to n
    }.groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }

  /**
   * Removes every pooled client: pending builds are cancelled, built clients are quarantined.
   */
  internal suspend fun evictAll() {
    // Goes through restartAll, so built clients are quarantined rather than force-stopped.
    restartAll("pool evicted for test")
  }

  /**
   * Removes the clients for [agentFullId]: pending builds are cancelled, built clients are force-stopped.
   */
  internal suspend fun evictAgent(agentFullId: String) {
    evictMatching { it.agentId.fullId == agentFullId }
  }

  private suspend fun evictMatching(predicate: (AcpClientKey) -> Boolean) {
    // The matching entries are copied first, so the map is not modified while it is being
    // iterated.
    val snapshot = entries.entries.filter { predicate(it.key) }
    for ((key, deferred) in snapshot) {
      entries.remove(key, deferred)
      if (!deferred.isCompleted) {
        // Cancelling a pending result also cancels its build job, through the completion handler
        // set up in startBuild.
        deferred.cancel(CancellationException("pool evicted for test"))
      } else {
        val client = runCatching { deferred.getCompleted() }.getOrNull() ?: continue
        // Errors from the forced stop are ignored, so one failing client does not stop the
        // eviction of the others.
        runCatching { client.forceStopForTest() }
      }
    }
  }

  /**
   * Removes every pooled client: pending builds are cancelled, built clients are quarantined.
   */
  private suspend fun restartAll(reason: String) {
    evictClientsMatching(reason) { true }
  }

  internal suspend fun evictClientsMatching(
      reason: String,
      predicate: suspend (AcpClientKey) -> Boolean,
  ) {
    // The predicate may suspend, so it runs over a copied list. Entries added after the copy are
    // not touched.
    val snapshot = entries.entries.toList()
    for ((key, deferred) in snapshot) {
      if (!predicate(key)) continue
      entries.remove(key, deferred)
      if (!deferred.isCompleted) {
        deferred.cancel(CancellationException(reason))
      } else {
        val client = runCatching { deferred.getCompleted() }.getOrNull() ?: continue
        // A built client is quarantined with the reason rather than stopped outright.
        client.quarantine(reason)
      }
    }
  }

  /**
   * Runs from a job completion handler and so cannot suspend. The map and reconnect history are
   * cleared first, so no later lookup finds an old entry. Pending builds are then cancelled, and
   * finally the pool scope is cancelled.
   */
  private fun closeAllOnDispose() {
    val snapshot = entries.values.toList()
    entries.clear()
    reconnectHistory.clear()
    for (def in snapshot) {
      if (!def.isCompleted) {
        def.cancel(CancellationException("pool disposed"))
      }
    }
    poolScope.coroutineContext[Job]?.cancel(CancellationException("pool disposed"))
  }

  // ==================== Internals ====================

  /** True for a completed entry that was cancelled, failed, or whose client is no longer active. */
  private fun Deferred<AcpAgentClient>.isCompletedWithDead(): Boolean =
    isCompleted && (isCancelled || runCatching { !getCompleted().isActive }.getOrDefault(true))

  /**
   * The entry's parent is the pool scope's job, so cancelling the pool also cancels entries that
   * are still pending.
   */
  private fun newBuildEntry(): CompletableDeferred<AcpAgentClient> =
    CompletableDeferred(poolScope.coroutineContext[Job])

  /**
   * Builds the client for [key] in [poolScope] and completes [result] with it.
   *
   * - success -> [result].complete(client)
   * - failure -> [result].completeExceptionally(cause)
   * Whenever [result] completes with a cause, the entry is removed from [entries];
   * a cancelled [result] also cancels the build. A built client that terminates later
   * removes its entry and is recorded for reconnect.
   */
  private fun startBuild(
    key: AcpClientKey,
    result: CompletableDeferred<AcpAgentClient>,
    lifecycleListeners: List<AcpClientLifecycleListener>,
    idleTimeout: Duration,
  ) {
    // The job is started lazily so that the completion handler below is registered before the
    // build can run. A result cancelled early therefore still cancels its job.
    val job = poolScope.launch(buildContext, start = CoroutineStart.LAZY) {
      try {
        // The termination callback removes only this result and records the key, so the next
        // acquire sees RECONNECTED.
        val client = buildClient(key, lifecycleListeners, idleTimeout) { _ ->
          entries.remove(key, result)
          reconnectHistory.record(key)
          LOG.info("pool: removed key=$key after client termination")
        }
        result.complete(client)
      } catch (c: CancellationException) {
        // The result is cancelled before the rethrow, so that waiters are released.
        result.cancel(c)
        throw c
      } catch (t: Throwable) {
        result.completeExceptionally(t)
      }
    }
    // Cancelling the result from outside, for example by eviction, cancels the build. Any failure
    // removes this exact entry from the map.
    result.invokeOnCompletion { cause ->
      if (cause is CancellationException) {
        job.cancel(cause)
      }
      if (cause != null) {
        entries.remove(key, result)
      }
    }
    job.start()
  }

  private suspend fun buildClient(
    key: AcpClientKey,
    lifecycleListeners: List<AcpClientLifecycleListener>,
    idleTimeout: Duration,
    onTerminated: (AcpAgentClient) -> Unit,
  ): AcpAgentClient {
    LOG.info("pool: building client for key=$key")

    // One gate instance is shared by the initialization step and the finished client.
    val sessionUpdateGate = AcpSessionUpdateGate()
    val initializedClient = try {
      AcpInitializedClientFactory(launcherProvider, lifecycleListeners).create(
        agentId = key.agentId,
        startConfig = key.startConfig,
        cwd = key.cwd,
        scope = poolScope,
        authenticateTimeout = 60.seconds,
        initializeTimeout = initializeTimeout,
        debugName = "pool key=$key",
        sessionUpdateGate = sessionUpdateGate,
      )
    } catch (e: TimeoutCancellationException) {
      // TimeoutCancellationException is a CancellationException. Converting it here makes
      // startBuild treat the timeout as a failure instead of a cancellation, so acquire reports it
      // as TIMEOUT.
      LOG.warn("pool: initialize timed out after $initializeTimeout for key=$key")
      throw AcpInitializeTimeoutException(key = key, timeout = initializeTimeout)
    }

    return try {
      AcpAgentClient.create(
        key = key,
        processHandler = initializedClient.processHandler,
        client = initializedClient.client,
        agentInfo = initializedClient.agentInfo,
        supportedLlmApiTypes = initializedClient.supportedLlmApiTypes,
        procId = initializedClient.procId,
        transportClosed = initializedClient.transportClosed,
        authStatus = initializedClient.authStatus,
        sessionUpdateGate = sessionUpdateGate,
        poolScope = poolScope,
        idleTimeout = idleTimeout,
        onTerminated = onTerminated,
        llmProviderConfigurator = llmProviderConfigurator,
        globalElicitationSlot = initializedClient.globalElicitationSlot,
      )
    } catch (t: Throwable) {
      // If wrapping the initialized client fails, its process is stopped and awaited before the
      // error propagates, so no process outlives a failed build.
      initializedClient.stopAndAwait()
      throw t
    }
  }
}

package com.intellij.air.acp

import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.AgentPromptAuthenticationOption
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Application-wide, in-memory cache of the agent identity observed for each
 * [AcpGenerationSettingsProbeProcessKey], together with the subscription-blocked and
 * authentication-required findings and the login options the process published.
 * Consumers observe the derived verdict through [identityVerdict].
 */
@Service(Service.Level.APP)
class AcpAgentIdentityState(serviceScope: CoroutineScope) {

  companion object {
    private val LOG = logger<AcpAgentIdentityState>()

    fun getInstance(): AcpAgentIdentityState = service()
  }

  private val serviceScope: CoroutineScope = serviceScope

  private inner class KeyState(@JvmField val key: AcpGenerationSettingsProbeProcessKey) {
    @JvmField
    val entries: MutableStateFlow<AcpAgentIdentityEntry> = MutableStateFlow(AcpAgentIdentityEntry())
    // Bumped on every live-session write; a probe snapshots it before starting and refuses to land
    // its result when it changed in between.
    @JvmField
    val generation: AtomicLong = AtomicLong()
    @JvmField
    val probeMutex: Mutex = Mutex()

    @JvmField
    @Volatile
    var probe: Deferred<Unit>? = null
  }

  private val keys: ConcurrentHashMap<AcpGenerationSettingsProbeProcessKey, KeyState> = ConcurrentHashMap()

  @TestOnly
  internal var clockOverride: (() -> Long)? = null

  /**
   * Tests override the clock to move entries across the TTL.
   */
  private fun now(): Long = clockOverride?.invoke() ?: System.currentTimeMillis()

  val isEnabled: Boolean
    get() = Registry.`is`("air.acp.agent.identity.cache.enabled", true)

  fun peek(key: AcpGenerationSettingsProbeProcessKey): AcpAgentIdentityEntry? {
    // Returns null for a key never registered or observed, without creating state for it.
    return keys[key]?.entries?.value
  }

  /**
   * Registers a writer for the process behind [key]; the identity is recorded through the returned
   * [AcpAgentIdentityWriter]. A LIVE writer counts towards the live authentication writers, and while
   * any of them is registered its authentication options win over those of other writers.
   * When the cache is disabled, a no-op writer is returned.
   */
  fun registerWriter(
    key: AcpGenerationSettingsProbeProcessKey,
    kind: AcpAgentIdentityWriterKind,
    authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
  ): AcpAgentIdentityWriter {
    // Nothing is counted and no key state is created.
    if (!isEnabled) return DisabledWriter
    val state = keyState(key)
    // update may rerun this lambda under contention, so it must stay free of side effects.
    state.entries.update { old ->
      old.copy(
        // A non-live writer keeps the options published by live writers while any of them is registered.
        authenticationOptions = if (kind != AcpAgentIdentityWriterKind.LIVE && old.liveAuthenticationWriters != 0) old.authenticationOptions else authenticationOptions,
        liveAuthenticationWriters = old.liveAuthenticationWriters + if (kind == AcpAgentIdentityWriterKind.LIVE) 1 else 0,
        liveWriters = old.liveWriters + 1,
      )
    }
    return Handle(state, kind)
  }

  /**
   * Emits the verdict derived from the cached entry for [key], starting [probe] first
   * when the entry is not fresh.
   */
  fun identityVerdict(
    key: AcpGenerationSettingsProbeProcessKey,
    probe: suspend () -> Unit,
  ): Flow<AgentPromptAgentIdentityVerdict> {
    // A single empty verdict is emitted, and the probe is never started.
    if (!isEnabled) return flowOf(AgentPromptAgentIdentityVerdict())
    val state = keyState(key)
    // Only verdict fields are compared. Changes to checkedAt or writer counts emit nothing, and
    // refresh runs each time collection starts.
    return state.entries
      .map { entry ->
        AgentPromptAgentIdentityVerdict(
          accountIdentity = entry.authStatus?.toIdentity(),
          subscriptionBlocked = entry.subscriptionBlocked,
          authenticationRequired = entry.authenticationRequired,
          authenticationOptions = entry.authenticationOptions,
        )
      }
      .distinctUntilChanged()
      .onStart { refresh(state, probe) }
  }

  @TestOnly
  internal suspend fun awaitProbeForTest(key: AcpGenerationSettingsProbeProcessKey) {
    keys[key]?.probe?.join()
  }

  @TestOnly
  internal fun entriesForTest(): Map<AcpGenerationSettingsProbeProcessKey, AcpAgentIdentityEntry> {
    return keys.mapValues { it.value.entries.value }
  }

  /**
   * computeIfAbsent keeps exactly one KeyState per key, so all writers and probes share one
   * generation and mutex.
   */
  private fun keyState(key: AcpGenerationSettingsProbeProcessKey): KeyState =
    keys.computeIfAbsent(key) { KeyState(it) }

  private fun isFresh(entry: AcpAgentIdentityEntry): Boolean {
    // An entry held by live writers is fresh unless it still needs proof; otherwise it ages out after the TTL.
    if (entry.liveWriters > 0 && !entry.needsProof) return true
    // Zero means never checked, or a new account was just recorded. Such an entry is always stale.
    if (entry.checkedAt == 0L) return false
    // Strict comparison: with checkedAt = 1000, the entry is stale from now = 1000 + TTL in
    // milliseconds onward.
    return now() - entry.checkedAt < ACP_AGENT_IDENTITY_ENTRY_TTL.inWholeMilliseconds
  }

  private suspend fun refresh(state: KeyState, probe: suspend () -> Unit) {
    // Cheap pre-check without taking the lock.
    if (isFresh(state.entries.value)) return
    state.probeMutex.withLock {
      // Checked again under the lock: another collector may have finished a probe or received a
      // live write while this one waited.
      if (isFresh(state.entries.value)) return
      val running = state.probe
      if (running != null && running.isActive) return
      // The probe runs in the service scope, so it outlives the collector that triggered it. The
      // mutex and the isActive check keep at most one probe running per key.
      state.probe = serviceScope.async { runProbe(state, probe) }
    }
  }

  private suspend fun runProbe(state: KeyState, probe: suspend () -> Unit) {
    // The entry is stamped when the probe ends, success or failure. Stamping through a PROBE handle
    // means the stamp is discarded when a live session wrote meanwhile.
    val stamp = Handle(state, AcpAgentIdentityWriterKind.PROBE)
    try {
      probe()
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown, so a cancelled probe skips markChecked and leaves the entry
      // stale for the next collector.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure is only logged. The entry is still stamped below, so a failing probe is
      // not retried until the TTL runs out.
      LOG.warn("Agent identity probe failed for ${state.key.agentFullId}", t)
    }
    stamp.markChecked()
  }

  /** A writer's handle into the cache entry of one process key.
   * A [AcpAgentIdentityWriterKind.LIVE] handle bumps the generation on every write so concurrent
   * probe results are discarded; a [AcpAgentIdentityWriterKind.PROBE] handle records only while no live write
   * happened since it was created. [unregister] is idempotent, and no writes land after it. */
  private inner class Handle(
    private val state: KeyState,
    private val kind: AcpAgentIdentityWriterKind,
  ) : AcpAgentIdentityWriter {
    /**
     * Snapshot taken when the handle is created. For a probe stamp this happens before probe()
     * runs, so any live write during the probe makes the two differ.
     */
    private val registeredGeneration: Long = state.generation.get()
    private val released = AtomicBoolean()

    override fun recordIdentity(status: AcpAuthStatus?) {
      write { entry ->
        // Switching from a known account to another one drops the subscription finding of the old
        // account; any new account resets checkedAt so the entry counts as unchecked.
        val newAccount = status != null && entry.authStatus?.sameIdentity(status) != true
        // The first identity seen (no previous authStatus) keeps existing findings, but still
        // resets checkedAt to 0.
        val invalidateAccountFindings = newAccount && entry.authStatus != null
        entry.copy(
          authStatus = status,
          subscriptionBlocked = if (invalidateAccountFindings) null else entry.subscriptionBlocked,
          authenticationRequired = if (kind == AcpAgentIdentityWriterKind.LIVE && status != null) status.authenticationRequired ?: entry.authenticationRequired else entry.authenticationRequired,
          checkedAt = if (newAccount) 0L else now(),
        )
      }
    }

    override fun recordSubscriptionBlocked(blocked: Boolean) {
      write { entry -> entry.copy(subscriptionBlocked = blocked, checkedAt = now()) }
    }

    override fun recordAuthenticationRequired() {
      // Only sets the flag. It is cleared only by a live recordIdentity whose status reports
      // false.
      write { entry -> entry.copy(authenticationRequired = true, checkedAt = now()) }
    }

    fun markChecked() {
      write { entry -> entry.copy(checkedAt = now()) }
    }

    override fun unregister() {
      // Only the first call releases. A repeated unregister must not decrement the writer counts a
      // second time.
      if (!released.compareAndSet(false, true)) return
      state.entries.update { entry ->
        val writers = (entry.liveWriters - 1).coerceAtLeast(0)
        entry.copy(
          liveWriters = writers,
          liveAuthenticationWriters = if (kind == AcpAgentIdentityWriterKind.LIVE) (entry.liveAuthenticationWriters - 1).coerceAtLeast(0) else entry.liveAuthenticationWriters,
          // When the last writer leaves, the TTL starts from the release.
          checkedAt = if (writers == 0) now() else entry.checkedAt,
        )
      }
    }

    private fun write(mutate: (AcpAgentIdentityEntry) -> AcpAgentIdentityEntry) {
      // Writes after unregister are dropped.
      if (released.get()) {
        return
      }
      // The generation is bumped before the entry changes, so a probe handle checking afterwards
      // always sees the bump.
      if (kind == AcpAgentIdentityWriterKind.LIVE) {
        // A live write supersedes any probe running for the same process.
        state.generation.incrementAndGet()
      }
      else if (state.generation.get() != registeredGeneration) {
        // A live write landed after this handle was created; its data is newer than the probe's.
        LOG.info("Agent identity probe result discarded for ${state.key.agentFullId}: a live session wrote first")
        return
      }
      state.entries.update(mutate)
    }
  }

  private object DisabledWriter : AcpAgentIdentityWriter {
    override fun recordIdentity(status: AcpAuthStatus?) {
    }
    override fun recordSubscriptionBlocked(blocked: Boolean) {
    }
    override fun recordAuthenticationRequired() {
    }
    override fun unregister() {
    }
  }
}

package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs one probe per lookup key and [support][AgentPromptLaunchSupport]. The first caller starts the
 * lookup and every concurrent caller for the same key waits for that one future.
 *
 * Misses and launch blocks are never reused. Only a hit is kept; a cached lookup returns it at once,
 * and once it is older than [GENERATION_SETTINGS_REVALIDATE_AFTER] the update starts or joins a new
 * live lookup. A failed lookup keeps the previous hit, and an entry with a different [support]
 * is replaced by a new generation.
 */
internal class AgentGenerationSettingsLookupServiceImpl(
  private val scope: CoroutineScope,
  private val timeSource: TimeSource,
) : AgentGenerationSettingsLookupService {
  private val entries = ConcurrentHashMap<LookupKey, Entry>()

  constructor(scope: CoroutineScope) : this(scope, TimeSource.Monotonic)

  override suspend fun lookupLive(
    route: AgentLaunchRoute,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult = checkNotNull(update(
    key = LookupKey(route, request),
    support = support,
    request = request,
    needsProbe = { true },
  ).probe).await()

  override suspend fun lookupCached(
    route: AgentLaunchRoute,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
    wait: Duration,
  ): AgentPromptGenerationSettingsLookupResult? {
    val entry = update(
      key = LookupKey(route, request),
      support = support,
      request = request,
      needsProbe = { it == null || it.at.elapsedNow() >= GENERATION_SETTINGS_REVALIDATE_AFTER },
    )
    // A kept hit is served at once, even while a revalidating probe runs.
    entry.kept?.let { return it.result }
    val probe = checkNotNull(entry.probe)
    // On timeout this returns null; the probe keeps running and still settles the entry.
    return withTimeoutOrNull(wait) {
      probe.await()
    }
  }

  /**
   * Installs a lazy probe when the old entry can no longer answer, and reuses it while it can.
   * [needsProbe] receives the kept hit of the same support inside the map's compute.
   */
  private fun update(
    key: LookupKey,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
    needsProbe: (Kept?) -> Boolean,
  ): Entry {
    var started: Deferred<AgentPromptGenerationSettingsLookupResult>? = null
    val entry = entries.compute(key) { _, current ->
      val sameGeneration = current?.takeIf { it.support === support }
      // A new probe starts only when none of this support is in flight. A different support drops
      // the whole entry, including its kept hit.
      if (sameGeneration?.probe == null && (sameGeneration == null || needsProbe(sameGeneration.kept))) {
        // LAZY keeps the probe from running before this entry is in the map and its completion
        // handler is attached, so settle always finds it. Both happen after compute returns, so
        // settle never updates the map from inside this compute.
        val probe = scope.async(start = CoroutineStart.LAZY) { runProbe(key, support, request) }
        started = probe
        Entry(support, sameGeneration?.kept, probe)
      }
      else {
        sameGeneration
      }
    }
    val probe = started
    if (probe != null) {
      probe.invokeOnCompletion { cause -> settle(key, probe, cause) }
      probe.start()
    }
    return checkNotNull(entry)
  }

  private suspend fun runProbe(
    key: LookupKey,
    support: AgentPromptLaunchSupport,
    request: AgentGenerationSettingsLookupRequest,
  ): AgentPromptGenerationSettingsLookupResult = try {
    support.lookupGenerationSettings(request)
  }
  catch (e: Throwable) {
    // Cancellation and other control-flow exceptions propagate without being logged.
    rethrowControlFlowException(e)
    LOG.warn("The generation settings probe of ${key.route.targetId} in ${key.projectDir} failed", e)
    throw e
  }

  /**
   * Keeps only a completed hit. Misses and launch blocks are consumed, failures and cancellations
   * keep the previous hit. [probe] identifies one generation, so an old completion cannot evict a newer
   * probe for the same key.
   */
  private fun settle(
    key: LookupKey,
    probe: Deferred<AgentPromptGenerationSettingsLookupResult>,
    cause: Throwable?,
  ) {
    entries.computeIfPresent(key) { _, entry ->
      if (entry.probe !== probe) return@computeIfPresent entry
      val kept = if (cause != null) {
        // A failed or cancelled probe keeps the previous hit.
        entry.kept
      }
      else {
        // cause is null only on normal completion, so getCompleted cannot throw here.
        when (val result = probe.getCompleted()) {
          is AgentPromptGenerationSettingsLookupResult.Hit -> {
            // Age counts from when the hit settled, not from when the probe started.
            Kept(result, timeSource.markNow())
          }
          AgentPromptGenerationSettingsLookupResult.Miss, is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> {
            null
          }
        }
      }
      // Without a hit to serve, the entry is removed.
      kept?.let { Entry(entry.support, kept = it, probe = null) }
    }
  }

  private class Entry(
    val support: AgentPromptLaunchSupport,
    val kept: Kept?,
    val probe: Deferred<AgentPromptGenerationSettingsLookupResult>?,
  )

  private class Kept(
    val result: AgentPromptGenerationSettingsLookupResult.Hit,
    val at: TimeMark,
  )

  private data class LookupKey(
    val route: AgentLaunchRoute,
    val sourceId: AgentPromptGenerationSettingsSourceId,
    val agentOptionId: String?,
    val projectDir: Path?,
  ) {
    /**
     * support is not part of the key. One key holds one support at a time.
     */
    constructor(route: AgentLaunchRoute, request: AgentGenerationSettingsLookupRequest) :
      this(route, request.sourceId, request.agentOptionId, request.projectDir)
  }
}

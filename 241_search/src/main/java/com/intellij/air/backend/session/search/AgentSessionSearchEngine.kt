/*
 * Searches the text of agent sessions for a query and decides, for each candidate, whether to skip
 * it, rule it out through the optional bloom index, or load and scan its text projection.
 * `evaluate` resolves a source, reads its fingerprint and checks the index, then gets a projection
 * through `projection`. `projection` reuses a cached snapshot whose fingerprint matches, or joins
 * or starts a load shared per address and fingerprint. Fingerprint reads and loads share one
 * four-permit semaphore. When the service scope's job completes, pending loads are cancelled, the
 * cache is emptied and the index is closed.
 */
package com.intellij.air.backend.session.search

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionSnapshot
import com.intellij.air.backend.session.search.api.AgentSessionTextSearchSource
import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.util.text.StringSearcher
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentSessionSearchEngine(
  private val serviceScope: CoroutineScope,
  private val sourceResolver: (AgentSessionAddress) -> AgentSessionTextSearchSource?,
  cacheMaxWeightBytes: Long = 64L * 1024 * 1024,
  internal val searchIndex: AgentSessionSearchBloomIndex? = null,
) {
  /**
   * Entries are bounded by the total weight from `ProjectionCacheWeigher` and expire after 15
   * minutes without access; only non-truncated snapshots are put here.
   */
  internal val projectionCache: Cache<AgentSessionAddress, AgentSessionTextProjectionSnapshot> = Caffeine.newBuilder()
    .maximumWeight(cacheMaxWeightBytes)
    .expireAfterAccess(Duration.ofMinutes(15))
    .weigher(ProjectionCacheWeigher)
    .build()
  /**
   * Keyed by address and fingerprint, so a changed source starts a new load instead of joining one
   * for older content; each entry removes itself when its load completes.
   */
  private val projectionLoads = ConcurrentHashMap<ProjectionLoadKey, Deferred<AgentSessionTextProjectionSnapshot?>>()
  /**
   * Caps concurrent fingerprint reads and projection loads at four across every search on this
   * engine.
   */
  private val projectionLoadSemaphore = Semaphore(4)

  init {
    // Cleanup is registered only when the scope carries a `Job`.
    serviceScope.coroutineContext[Job]?.invokeOnCompletion {
      projectionLoads.values.forEach(Deferred<AgentSessionTextProjectionSnapshot?>::cancel)
      projectionLoads.clear()
      projectionCache.invalidateAll()
      searchIndex?.close()
    }
  }

  /**
   * Does nothing without an index or when the index reports no maintenance is due; otherwise the
   * work runs in `serviceScope` and the caller does not wait.
   */
  fun scheduleIndexMaintenance(collectCandidates: () -> AgentSessionSearchCandidateCollection) {
    val index = searchIndex ?: return
    if (!index.shouldRunMaintenance()) return
    serviceScope.launch {
      indexMaintenance(collectCandidates, index)
    }
  }

  /**
   * Feeds all candidates as one batch and returns only the final update of the stream.
   */
  suspend fun search(
    query: String,
    candidates: List<AgentSessionSearchCandidate>,
    timeoutMillis: Long = 45_000,
    maxHits: Int = 200,
  ): AgentSessionSearchResponse =
    searchUpdates(
      query = query,
      candidateBatches = flowOf(AgentSessionSearchCandidateBatch(candidates)),
      timeoutMillis = timeoutMillis,
      maxHits = maxHits,
    ).last().toResponse()

  fun searchUpdates(
    query: String,
    candidateBatches: Flow<AgentSessionSearchCandidateBatch>,
    timeoutMillis: Long = 45_000,
    maxHits: Int = 200,
  ): Flow<AgentSessionSearchUpdate> =
    channelFlow {
      searchUpdatesBody(
        query = query,
        timeoutMillis = timeoutMillis,
        maxHits = maxHits,
        engine = this@AgentSessionSearchEngine,
        candidateBatches = candidateBatches,
      )
    }

  /**
   * Returns Skipped when the source or its fingerprint is gone, Searched with a hit or null
   * otherwise, and Failed on other exceptions.
   */
  internal suspend fun evaluate(candidate: AgentSessionSearchCandidate, query: String): CandidateEvaluation {
    return try {
      val source = sourceResolver(candidate.address)
      // A vanished source also drops its cache and index entries, so later searches cannot use
      // stale data.
      if (source == null) {
        projectionCache.invalidate(candidate.address)
        searchIndex?.remove(candidate.address)
        return CandidateEvaluation.Skipped
      }
      val providerProjectDirectory = searchProjectDirectory(candidate)
      var fingerprint = projectionLoadSemaphore.withPermit {
        source.sessionTextSourceFingerprint(providerProjectDirectory, candidate.address.sessionId)
      } ?: run {
        projectionCache.invalidate(candidate.address)
        searchIndex?.remove(candidate.address)
        return CandidateEvaluation.Skipped
      }
      // Queries under three characters, such as "ab", skip the index lookup, count as
      // MIGHT_CONTAIN, and are never stored in the index.
      val useBloom = query.length >= 3
      var bloomDecision = when {
        !useBloom -> AgentSessionSearchBloomDecision.MIGHT_CONTAIN
        searchIndex == null -> AgentSessionSearchBloomDecision.MISSING
        else -> searchIndex.lookup(candidate.address, fingerprint, query)
          ?: AgentSessionSearchBloomDecision.MISSING
      }
      if (bloomDecision == AgentSessionSearchBloomDecision.DEFINITELY_ABSENT) {
        // Trust the negative bloom answer only if the source has not changed since the lookup
        val confirmedFingerprint = projectionLoadSemaphore.withPermit {
          source.sessionTextSourceFingerprint(providerProjectDirectory, candidate.address.sessionId)
        } ?: run {
          projectionCache.invalidate(candidate.address)
          searchIndex?.remove(candidate.address)
          return CandidateEvaluation.Skipped
        }
        // The content is unchanged, so the absence holds and the candidate counts as searched with
        // no hit, without loading any text.
        if (confirmedFingerprint == fingerprint) {
          return CandidateEvaluation.Searched(null, truncated = false)
        }
        // The source changed after the lookup, so the new fingerprint is used and MISSING forces
        // the index entry to be rebuilt.
        fingerprint = confirmedFingerprint
        bloomDecision = AgentSessionSearchBloomDecision.MISSING
      }
      val snapshot = projection(candidate.address, source, providerProjectDirectory, fingerprint) ?: return CandidateEvaluation.Skipped
      val projection = snapshot.projection
      // An index entry built from truncated text is not kept.
      if (projection.truncated) {
        searchIndex?.remove(candidate.address)
      } else if (useBloom && (bloomDecision == AgentSessionSearchBloomDecision.MISSING || snapshot.fingerprint != fingerprint)) {
        searchIndex?.store(candidate.address, snapshot.fingerprint, projection)
      }
      CandidateEvaluation.Searched(findHit(projection, candidate, StringSearcher(query, false, true)), projection.truncated)
    }
    catch (ex: CancellationException) {
      // Rethrown so that cancellation is not reported as Failed.
      throw ex
    }
    catch (_: Exception) {
      // Drops the cached projection so the next search reloads it.
      projectionCache.invalidate(candidate.address)
      CandidateEvaluation.Failed
    }
  }

  private suspend fun projection(
    address: AgentSessionAddress,
    source: AgentSessionTextSearchSource,
    providerProjectDirectory: String,
    fingerprint: AgentSessionTextSourceFingerprint,
  ): AgentSessionTextProjectionSnapshot? {
    // A cached snapshot is reused only if its fingerprint equals the current one; otherwise the
    // old entry is evicted.
    projectionCache.getIfPresent(address)?.takeIf { it.fingerprint == fingerprint }?.let { return it }
    projectionCache.invalidate(address)
    val loadKey = ProjectionLoadKey(address, fingerprint)
    // Started lazily so that a duplicate load can be discarded before it runs.
    val nextLoad = serviceScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
      projectionLoadSemaphore.withPermit {
        source.loadSessionTextProjection(
          providerProjectDirectory = providerProjectDirectory,
          sessionId = address.sessionId,
        )
      }
    }
    // Share an in-flight load for the same source state; the lazily created one is dropped if another already exists
    val load = projectionLoads.putIfAbsent(loadKey, nextLoad)?.also { nextLoad.cancel() } ?: nextLoad.also {
      // The two-argument `remove` deletes only this load's entry and never a newer load stored
      // under the same key.
      it.invokeOnCompletion { projectionLoads.remove(loadKey, nextLoad) }
      it.start()
    }
    // A null load result returns null and caches nothing; truncated snapshots are returned but not
    // cached.
    return load.await()?.also { snapshot ->
      if (!snapshot.projection.truncated) projectionCache.put(address, snapshot)
    }
  }

}

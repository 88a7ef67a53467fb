/*
 * Finds the agent sessions a text search can scan, for every eligible source and every search
 * path, and streams them as candidate batches. discover launches one coroutine per source inside a
 * channelFlow, and each coroutine walks the paths in order. For each path it sends an active batch
 * and, when archived results are requested, an archived batch. Every listing route goes through
 * three layers in order: batch, which turns failures into a failed-batch marker; a semaphore
 * shared across the call; and cached, which reads a Caffeine cache keyed by agent, launch target,
 * normalized directory and archived flag.
 */
package com.intellij.air.backend.session.search

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.discoverSessionDescriptors
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.isListingCliUnavailable
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.backend.session.search.api.AgentSessionTextSearchSource
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path
import java.time.Duration

/**
 * Keeps enumeration results in one cache shared by all discover calls, so a later search within
 * cacheTtl can reuse earlier listings. parallelism limits how many listings run at once within a
 * single discover call.
 */
@ApiStatus.Internal
class AgentSessionSearchDiscovery(
  private val sourcesProvider: () -> List<AgentSessionTextSearchSource>,
  private val descriptorProvider: (AgentId) -> AgentDescriptor,
  private val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService = StructuredSessionCatalogService::getInstance,
  private val parallelism: Int = 4,
  cacheTtl: Duration = DISCOVERY_CACHE_TTL,
) {
  /**
   * Holds at most 512 entries, each expiring cacheTtl after its write. Entries are filled by an
   * explicit put rather than a loader, so two concurrent misses on one key both run the listing,
   * and the later put wins.
   */
  private val enumerationCache: Cache<EnumerationKey, List<AgentThread>> = Caffeine.newBuilder()
    .maximumSize(512)
    .expireAfterWrite(cacheTtl)
    .build()

  /**
   * Batches from different sources can interleave, but within one source they arrive in path
   * order, with active before archived. A failed listing is sent as a batch with hadFailure =
   * true, and the flow carries on.
   */
  fun discover(paths: List<AgentSessionSearchPath>, includeArchived: Boolean): Flow<AgentSessionSearchCandidateBatch> {
    if (paths.isEmpty()) return emptyFlow()
    return channelFlow {
      // Created once per call and shared by every source coroutine, so at most parallelism
      // listings run at once. Cache hits also take a permit, because cached runs inside
      // withPermit.
      val permits = Semaphore(parallelism)
      for (source in eligibleSources()) {
        launch {
          for (searchPath in paths) {
            send(discoverActive(source, searchPath, permits))
            if (includeArchived) {
              // Replicas read archived sessions from the structured catalog. Other sources send an
              // archived batch only if they implement AgentSessionArchivedSource; otherwise
              // nothing is sent.
              if (source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA) {
                send(discoverStructured(source, searchPath, archived = true, permits))
              }
              else if (source is AgentSessionArchivedSource) {
                send(discoverArchived(source, searchPath, permits))
              }
            }
          }
        }
      }
    }
  }

  // Only sources that can list sessions right now take part in the search.
  private suspend fun eligibleSources(): List<AgentSessionTextSearchSource> = sourcesProvider().filter { source ->
    source.isSessionDiscoveryEnabled && (
      source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA ||
        source is AgentSessionInventorySource
      ) && !source.isListingCliUnavailable(descriptorProvider = descriptorProvider)
  }

  private suspend fun discoverActive(
    source: AgentSessionTextSearchSource,
    searchPath: AgentSessionSearchPath,
    permits: Semaphore,
  ): AgentSessionSearchCandidateBatch {
    // Replicas list active sessions from the structured catalog, filtered with archived = false.
    if (source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA) {
      return discoverStructured(source, searchPath, archived = false, permits)
    }

    return batch(source, searchPath, archived = false) {
      permits.withPermit {
        cached(source, searchPath, archived = false) {
          val providerProjectDirectory = searchPath.providerProjectDirectory()
          val descriptorSource = source.activeDescriptorDiscoverySource()
          // Descriptor discovery is preferred. Without it, the code casts to
          // AgentSessionInventorySource, which holds for sources admitted by eligibleSources
          // because the only non-replica sources it keeps are inventory sources.
          if (descriptorSource != null) {
            discoverSessionDescriptors(
              source = descriptorSource,
              mode = AgentSessionDiscoveryMode.ACTIVE,
              target = AgentSessionDiscoveryTarget(Path.of(providerProjectDirectory)),
            ).map { descriptor ->
              descriptor.toAgentThread(
                source = descriptorSource,
                expectedMode = AgentSessionDiscoveryMode.ACTIVE,
              )
            }
          }
          else {
            (source as AgentSessionInventorySource).listThreads(
              path = providerProjectDirectory,
              archivedProjectDirectory = null,
            )
          }
        }
      }
    }
  }

  /**
   * The two bounds let one parameter be used both as a search source for the cache key and as an
   * archived source for listing.
   */
  private suspend fun <T> discoverArchived(
    source: T,
    searchPath: AgentSessionSearchPath,
    permits: Semaphore,
  ): AgentSessionSearchCandidateBatch
  where T : AgentSessionTextSearchSource, T : AgentSessionArchivedSource {
    return batch(source, searchPath, archived = true) {
      permits.withPermit {
        cached(source, searchPath, archived = true) {
          source.listArchivedThreads(
            path = searchPath.providerProjectDirectory(),
            archivedProjectDirectory = null,
          )
        }
      }
    }
  }

  private suspend fun discoverStructured(
    source: AgentSessionTextSearchSource,
    searchPath: AgentSessionSearchPath,
    archived: Boolean,
    permits: Semaphore,
  ): AgentSessionSearchCandidateBatch = batch(source, searchPath, archived) {
    permits.withPermit {
      cached(source, searchPath, archived) {
        val pathKey = SessionLogPathKey.ofProjectDirectory(searchPath.providerProjectDirectory())
        val catalog = structuredSessionCatalogServiceProvider()
        // Materialized and unbound summaries are concatenated without removing duplicates.
        val summaries = catalog.listMaterializedSessions(pathKey = pathKey, agentId = source.agentId) +
                        catalog.listUnboundSessions(pathKey, source.agentId)
        // Threads are resolved only against this source's own launch target.
        val availableLaunchTargetIds = setOf(source.launchTargetId)
        summaries.mapNotNull { summary ->
          // A summary without an archived flag counts as active.
          if ((summary.archived == true) == archived) {
            // For example, with archived = false, a summary whose archived is null gives false ==
            // false and is kept, while one with true is skipped.
            summary.toAgentThread(
              pathKey = pathKey,
              expectedAgentId = source.agentId,
              availableLaunchTargetIds = availableLaunchTargetIds,
            )
          }
          else {
            null
          }
        }
      }
    }
  }

  private suspend fun batch(
    source: AgentSessionTextSearchSource,
    searchPath: AgentSessionSearchPath,
    archived: Boolean,
    list: suspend () -> List<AgentThread>,
  ): AgentSessionSearchCandidateBatch {
    val sessions = try {
      list()
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown so the coroutine can still be
      // cancelled. Any other Throwable is logged at info level and reported as an empty, failed
      // batch.
      rethrowControlFlowException(t)
      LOG.info("Search discovery failed for ${source.agentId} under ${searchPath.path} (archived=$archived)", t)
      return AgentSessionSearchCandidateBatch(hadFailure = true)
    }
    // Each thread is tagged with the search path's path, project directory, project name and the
    // archived flag of this batch.
    return AgentSessionSearchCandidateBatch(sessions.map {
      it.toSearchCandidate(
        searchPath.path,
        searchPath.projectDirectory,
        searchPath.projectName,
        archived,
      )
    })
  }

  private suspend fun cached(
    source: AgentSessionTextSearchSource,
    searchPath: AgentSessionSearchPath,
    archived: Boolean,
    list: suspend () -> List<AgentThread>,
  ): List<AgentThread> {
    // The key uses only the provider project directory, not the search path's own path or name.
    // Two search paths that resolve to the same normalized directory therefore share one entry.
    val key = EnumerationKey(
      agentId = source.agentId.value,
      launchTargetId = source.launchTargetId.value,
      path = normalizeAirPath(searchPath.providerProjectDirectory()),
      archived = archived,
    )
    // A hit returns the stored list without calling list.
    enumerationCache.getIfPresent(key)?.let {
      if (LOG.isDebugEnabled) {
        LOG.debug("Search discovery cache hit for ${key.agentId} under ${key.path} (archived=$archived)", null)
      }
      return it
    }
    // If list throws, put is never reached, so a failed listing is not cached and is tried again
    // on the next call.
    val sessions = list()
    enumerationCache.put(key, sessions)
    return sessions
  }

  /**
   * Data-class equality over all four fields is what makes lookups match across calls.
   */
  private data class EnumerationKey(
    @JvmField val agentId: String,
    @JvmField val launchTargetId: String,
    @JvmField val path: String,
    @JvmField val archived: Boolean,
  )

}
